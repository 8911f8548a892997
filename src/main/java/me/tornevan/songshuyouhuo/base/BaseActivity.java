/*
 * A base for screens built on one shared layout, which holds a toolbar, a title TextView and a
 * FrameLayout content container. onCreate inflates the layout given by getLayoutResourceId, finds
 * these views, and installs the toolbar as the action bar with its own title hidden, so the text
 * comes from getActivityTitle. Helpers add a back button that finishes the activity or a small
 * view on the right of the toolbar. Content goes in either as a fragment that replaces the
 * container's contents or as a raw view added to it.
 */
package me.tornevan.songshuyouhuo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zhy.autolayout.AutoLayoutActivity;

import me.tornevan.songshuyouhuo.R;

public abstract class BaseActivity extends AutoLayoutActivity {
    public TextView mToolbar_Title;
    public Toolbar mToolbar;
    public FrameLayout mContentContainer;
    public Context mContext;

    /**
     * Called during the base onCreate, before a subclass's own onCreate code after super runs, so
     * it can't rely on fields the subclass sets there.
     */
    protected abstract String getActivityTitle();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An override of getLayoutResourceId must still contain the toolbar, mtoolbar_text and
        // container ids. Otherwise the lookups below return null and setText throws.
        setContentView(getLayoutResourceId());
        // Uses the application context rather than the activity, so holding it doesn't keep the
        // activity alive.
        mContext = getApplicationContext();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar_Title = (TextView) findViewById(R.id.mtoolbar_text);
        mToolbar_Title.setText(getActivityTitle());
        mContentContainer = (FrameLayout) findViewById(R.id.container);
        setSupportActionBar(mToolbar);
        // Hides the action bar's own title so only mToolbar_Title shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setToolbar_Title(String title) {
        mToolbar_Title.setText(title);
    }

    /**
     * Both overloads make the navigation icon close the activity. This one takes a custom icon,
     * while the other uses arrow_left.
     */
    public void setShowBack(@DrawableRes int resource) {
        mToolbar.setNavigationIcon(resource);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    public void setShowBack() {
        mToolbar.setNavigationIcon(R.drawable.arrow_left);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    public void setRight(View v) {
        // A 20dp square is converted to pixels for the screen density. At density 3.0, for
        // example, that is 60px, with a 10dp right margin of 30px.
        int width = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        Toolbar.LayoutParams layoutParams =
                new Toolbar.LayoutParams(width, height);

        layoutParams.gravity =
                Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        layoutParams.rightMargin =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());
        v.setLayoutParams(layoutParams);
        // Each call adds one more view; views added earlier stay.
        mToolbar.addView(v);
    }

    protected int getLayoutResourceId() {
        return R.layout.activity_my_base;
    }

    public void setFragment(Fragment frag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container. commit runs asynchronously and
        // throws if called after the activity has saved its state.
        transaction.replace(R.id.container, frag);
        transaction.commit();

    }

    public void setFragmentView(View fragView) {
        // The view is added alongside whatever the container already holds, including a fragment
        // set through setFragment.
        mContentContainer.addView(fragView);
    }
}
