/*
 * Connects FragmentHome to its toolbar, its title text, and its pager with tabs. It also routes
 * clicks on the special text view to the fragment's hotSell(). unbind clears the five fields,
 * removes the click listener, and drops the fragment.
 */
package me.tornevan.songshuyouhuo.shophome;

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

public class FragmentHome_ViewBinding<T extends FragmentHome> implements Unbinder {
  protected T target;

  /**
   * The special view is kept so unbind can remove the click listener set on it.
   */
  private View specialView;

  @UiThread
  public FragmentHome_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", TabLayout.class);
    target.mtoolbar_text = Utils.findRequiredViewAsType(source, R.id.mtoolbar_text, "field 'mtoolbar_text'", TextView.class);
    // The special view is looked up once. It serves both as the field's value and as the view that
    // gets the click listener.
    view = Utils.findRequiredView(source, R.id.special, "field 'special' and method 'hotSell'");
    target.special = Utils.castView(view, R.id.special, "field 'special'", TextView.class);
    specialView = view;
    // Debounced, so rapid repeat taps make at most one hotSell() call in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hotSell();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mViewPager = null;
    target.viewPagerTab = null;
    target.mtoolbar_text = null;
    target.special = null;

    // The listener holds the target, so it is detached here. A later tap then cannot reach a
    // fragment that has been unbound.
    specialView.setOnClickListener(null);
    specialView = null;

    this.target = null;
  }
}
