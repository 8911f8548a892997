/*
 * Runs a three-page guide. A ViewPager shows one full-screen image per page, and a row of three
 * dots marks the current page. The pager holds one extra blank page. Selecting that page starts
 * MainActivity and closes the guide. Any other selection lights the matching dot.
 */
package me.tornevan.songshuyouhuo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.tornevan.songshuyouhuo.R;

/**
 * The launcher: three guide pages with a dot each, the shown page's dot lit. Swiping on past the
 * last page opens MainActivity.
 */
public class Guide extends AppCompatActivity {
    /**
     * Order matters: index i is drawn on page i and matched to dot i+1 in showDot. Adding a page
     * here also needs a fourth dot view.
     */
    private static final int[] PAGES = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};

    @BindView(R.id.GuideViewPager)
    ViewPager vp;
    @BindView(R.id.iv1)
    ImageView dot1;
    @BindView(R.id.iv2)
    ImageView dot2;
    @BindView(R.id.iv3)
    ImageView dot3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One empty page after the guide pages: reaching it leaves the guide.
                return PAGES.length + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key object that instantiateItem returns is the page view itself, so a plain
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(Guide.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The extra page at position PAGES.length (3) gets no image, so it shows blank
                // while the next screen starts.
                if (position < PAGES.length) {
                    page.setImageResource(PAGES[position]);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 3 is the blank page. Calling finish() removes the guide from the back
                // stack, so Back from MainActivity does not return here.
                if (position == PAGES.length) {
                    startActivity(new Intent(Guide.this, MainActivity.class));
                    finish();
                } else {
                    showDot(position);
                }
            }
        });
        // No page-change call arrives for the first page, so its dot is lit here.
        showDot(0);
    }

    private void showDot(int position) {
        // Every dot is set, not only the new one, so the dot of the page just left is turned off.
        // For example, position 1 lights dot2 and turns off dot1 and dot3.
        ImageView[] dots = {dot1, dot2, dot3};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i == position ? R.drawable.guide_dot_on : R.drawable.guide_dot_off);
        }
    }
}
