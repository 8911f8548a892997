/*
 * Hosts the bottom tab bar and swaps the matching fragment into the tb container when a tab is
 * touched. onCreate shows the shop-now tab first, initializes ShareSDK and starts
 * FirstIntentService's update check. The other tab fragments are created the first time they are
 * selected and then reused. Each touch-down calls deselect to reset every tab to its unselected
 * look, then highlights the touched tab and replaces the fragment. While started, the activity is
 * subscribed to EventBus and shows each Message as a toast. Back must be pressed twice within two
 * seconds to exit, and a successful login result refreshes the user fragment.
 */
package me.tornevan.songshuyouhuo.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.tornevan.songshuyouhuo.FragmentNine;
import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;
import me.tornevan.songshuyouhuo.model.Message;
import me.tornevan.songshuyouhuo.my.FragmentUser;
import me.tornevan.songshuyouhuo.shopcar.FragmentShopCar;
import me.tornevan.songshuyouhuo.shophome.FragmentHome;
import me.tornevan.songshuyouhuo.shopnow.FragmentShopNow;
import me.tornevan.songshuyouhuo.tool.FirstIntentService;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener {
    @BindView(R.id.tab_shopnow_l)
    TouchLineLayout mNowL;
    @BindView(R.id.tab_home)
    ImageButton mHome;
    @BindView(R.id.tab_shopnow)
    ImageButton mNow;
    @BindView(R.id.tab_nine)
    ImageButton mNine;
    @BindView(R.id.tab_nine_l)
    TouchLineLayout mNineL;
    @BindView(R.id.tab_shopcar)
    ImageButton mCar;
    @BindView(R.id.tab_shopcar_l)
    TouchLineLayout mCarL;
    @BindView(R.id.tab_my)
    ImageButton mMy;
    @BindView(R.id.tab_my_l)
    TouchLineLayout mMyL;
    @BindView(R.id.tab_shopnow_t)
    TextView mNowT;
    @BindView(R.id.tab_nine_t)
    TextView mNineT;
    @BindView(R.id.tab_shopcar_t)
    TextView mCarT;
    @BindView(R.id.tab_my_t)
    TextView mMyT;
    @BindView(R.id.bottomBar)
    LinearLayout mBottomBar;

    /**
     * Each fragment is created in onTouch on first use and kept, so switching back reuses the same
     * instance; mShopnowFragment is also created in onCreate.
     */
    private FragmentShopNow mShopnowFragment;
    private FragmentHome mHomeFragment;
    private FragmentNine mNineFragment;
    private FragmentShopCar mCarFragment;
    private FragmentUser mUserFragment;


    /**
     * Time of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mNowL.setOnTouchListener(this);
        mNineL.setOnTouchListener(this);
        // The home tab registers its button, while the other tabs register their layouts, and the
        // ids matched in onTouch follow this.
        mHome.setOnTouchListener(this);
        mCarL.setOnTouchListener(this);
        mMyL.setOnTouchListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The default tab is highlighted by hand because onTouch doesn't run at startup.
        mNow.setBackgroundResource(R.drawable.ic_qianggou);
        mNowT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
        mShopnowFragment = FragmentShopNow.newInstance();
        transaction.replace(R.id.tb, mShopnowFragment);
        transaction.commit();
        ShareSDK.initSDK(getApplicationContext(),"YOUR_SHARESDK_APP_KEY");
        FirstIntentService.startActionCheckUpdate(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keep the calls paired, so a stopped
        // activity shows no toasts and registration never happens twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets a Message posted from any thread still create the toast on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessage(Message message) {
        Toast.makeText(getApplicationContext(), message.getMsg(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press, or a press more than 2000 ms after the last hint, shows the hint
            // and records the time. A press within 2000 ms, for example at 1500 ms, ends the
            // process.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出松鼠优货", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Consuming the back key keeps the activity from finishing on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with logged=true refreshes the user tab. init is then called on
        // mUserFragment, which exists only once the my tab has been opened.
        if (resultCode == Activity.RESULT_OK) {
            boolean logged = data.getBooleanExtra("logged", false);
            if (logged) {
                mUserFragment.init();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Resets all five tab icons and the four label views to their unselected drawables and the
     * softblack colour.
     */
    public void deselect() {
        mNow.setBackgroundResource(R.drawable.ic_qianggou_g);
        mNine.setBackgroundResource(R.drawable.tab_nine);
        mHome.setBackgroundResource(R.drawable.tab_songshucang);
        mCar.setBackgroundResource(R.drawable.tab_shopcar);
        mMy.setBackgroundResource(R.drawable.tab_my);
        mNowT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.softblack));
        mNineT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.softblack));
        mCarT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.softblack));
        mMyT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.softblack));

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // One switch a touch: the rest of the gesture changes nothing.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every tab is reset first, so after the switch only the touched tab is highlighted.
        deselect();
        switch (view.getId()) {
            case R.id.tab_home:
                if (mHomeFragment == null) {
                    mHomeFragment = FragmentHome.newInstance();
                }
                // The home tab changes only its icon, since it has no label view to recolour.
                mHome.setBackgroundResource(R.drawable.ic_songshucang);
                // replace destroys the view of the fragment it removes. A reused instance
                // therefore runs onCreateView again when shown, so FragmentNine, for example,
                // starts again from its first page.
                transaction.replace(R.id.tb, mHomeFragment);
                break;

            case R.id.tab_shopnow_l:
                if (mShopnowFragment == null) {
                    mShopnowFragment = FragmentShopNow.newInstance();
                }
                mNow.setBackgroundResource(R.drawable.ic_qianggou);
                mNowT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                transaction.replace(R.id.tb, mShopnowFragment);
                break;
            case R.id.tab_nine_l:
                if (mNineFragment == null) {
                    mNineFragment = FragmentNine.newInstance();
                }
                mNine.setBackgroundResource(R.drawable.ic_tab_nine);
                mNineT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                transaction.replace(R.id.tb, mNineFragment);
                break;
            case R.id.tab_shopcar_l:

                if (mCarFragment == null) {
                    mCarFragment = FragmentShopCar.newInstance();
                }
                mCar.setBackgroundResource(R.drawable.ic_shopcar);
                mCarT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                transaction.replace(R.id.tb, mCarFragment);
                break;

            case R.id.tab_my_l:

                if (mUserFragment == null) {
                    mUserFragment = FragmentUser.newInstance();
                }
                mMy.setBackgroundResource(R.drawable.ic_my);
                mMyT.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.orange));
                transaction.replace(R.id.tb, mUserFragment);
                break;
            // An unmatched view commits an empty transaction after deselect, which leaves no tab
            // highlighted.
            default:
                break;
        }
        transaction.commit();
        // Returning true consumes the touch-down, so the views' own click handling doesn't run.
        return true;

    }

}
