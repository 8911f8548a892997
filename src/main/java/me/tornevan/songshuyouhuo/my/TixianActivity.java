/*
 * Host for the withdrawal screens. It sets a toolbar whose back arrow finishes the activity and
 * shows TixianGuide in fragment_container. Its fragments change the heading through
 * setToolbar_text. Callers start it with actionStart, which stores the user under "item";
 * TixianZhifuBao later reads that extra from this activity's intent.
 */
package me.tornevan.songshuyouhuo.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;

import me.tornevan.songshuyouhuo.R;

public class TixianActivity extends AppCompatActivity {

    private TixianGuide tixianGuide;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mtoolbar_text)
    TextView toolbar_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_info);
        ButterKnife.bind(this);
        toolbar_text.setText("选择提现方式");
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title so that only the toolbar_text view shows a heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A recreated screen keeps the fragments it restores.
        if (savedInstanceState == null) {
            setFragment();
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void setFragment() {
        tixianGuide = TixianGuide.newInstance();
        // replace is used without addToBackStack, so back from the guide leaves the activity
        // instead of emptying the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,tixianGuide).commit();
    }

    /**
     * The Serializable must be a User, because TixianZhifuBao casts the "item" extra to User.
     */
    public static void actionStart(Context context, Serializable user){
        Intent intent = new Intent(context,TixianActivity.class);
        intent.putExtra("item",user);
        context.startActivity(intent);
    }

    public void setToolbar_text(String toolbar_text) {
        this.toolbar_text.setText(toolbar_text);
    }
}
