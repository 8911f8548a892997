/*
 * Connects MainActivity to its bottom tab bar. The constructor finds each tab's views by id and
 * stores them in the activity's fields. The home tab is bound only as a button. The flash-sale,
 * nine, cart and my tabs are also bound by their TouchLineLayout row and their label. unbind
 * clears every field and drops the activity.
 */
package me.tornevan.songshuyouhuo.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Rows of type TouchLineLayout intercept every touch on their children, so touch handling for
    // these tabs has to sit on the row, not on the button inside it.
    target.mNowL = Utils.findRequiredViewAsType(source, R.id.tab_shopnow_l, "field 'mNowL'", TouchLineLayout.class);
    target.mHome = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'mHome'", ImageButton.class);
    target.mNow = Utils.findRequiredViewAsType(source, R.id.tab_shopnow, "field 'mNow'", ImageButton.class);
    target.mNine = Utils.findRequiredViewAsType(source, R.id.tab_nine, "field 'mNine'", ImageButton.class);
    target.mNineL = Utils.findRequiredViewAsType(source, R.id.tab_nine_l, "field 'mNineL'", TouchLineLayout.class);
    target.mCar = Utils.findRequiredViewAsType(source, R.id.tab_shopcar, "field 'mCar'", ImageButton.class);
    target.mCarL = Utils.findRequiredViewAsType(source, R.id.tab_shopcar_l, "field 'mCarL'", TouchLineLayout.class);
    target.mMy = Utils.findRequiredViewAsType(source, R.id.tab_my, "field 'mMy'", ImageButton.class);
    target.mMyL = Utils.findRequiredViewAsType(source, R.id.tab_my_l, "field 'mMyL'", TouchLineLayout.class);
    target.mNowT = Utils.findRequiredViewAsType(source, R.id.tab_shopnow_t, "field 'mNowT'", TextView.class);
    target.mNineT = Utils.findRequiredViewAsType(source, R.id.tab_nine_t, "field 'mNineT'", TextView.class);
    target.mCarT = Utils.findRequiredViewAsType(source, R.id.tab_shopcar_t, "field 'mCarT'", TextView.class);
    target.mMyT = Utils.findRequiredViewAsType(source, R.id.tab_my_t, "field 'mMyT'", TextView.class);
    // The bar holding all the tabs is bound as one layout as well, separate from the individual
    // tab views.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again after the fields are cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNowL = null;
    target.mHome = null;
    target.mNow = null;
    target.mNine = null;
    target.mNineL = null;
    target.mCar = null;
    target.mCarL = null;
    target.mMy = null;
    target.mMyL = null;
    target.mNowT = null;
    target.mNineT = null;
    target.mCarT = null;
    target.mMyT = null;
    target.mBottomBar = null;

    this.target = null;
  }
}
