/*
 * Connects FragmentShopNow to its toolbar, its title text, and its pager with tabs. It also routes
 * clicks on the special text view to the fragment's hotSell(). unbind clears the five fields,
 * removes the click listener, and drops the fragment.
 */
package me.tornevan.songshuyouhuo.shopnow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class FragmentShopNow_ViewBinding<T extends FragmentShopNow> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener. The field itself is nulled separately through the
   * target.
   */
  private View specialView;

  @UiThread
  public FragmentShopNow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.toolbar_text = Utils.findRequiredViewAsType(source, R.id.mtoolbar_text, "field 'toolbar_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special, "field 'special' and method 'hotSell'");
    target.special = Utils.castView(view, R.id.special, "field 'special'", TextView.class);
    specialView = view;
    // Debounced, so repeated quick taps give a single hotSell() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotSell();
      }
    });
    // The tab layout is bound after the listener is set. No bound step depends on another, so the
    // order has no effect.
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mViewPager = null;
    target.toolbar_text = null;
    target.special = null;
    target.viewPagerTab = null;

    // Detaching the listener ends the button's reference to the target, so a stray tap after
    // unbind calls nothing.
    specialView.setOnClickListener(null);
    specialView = null;

    this.target = null;
  }
}
