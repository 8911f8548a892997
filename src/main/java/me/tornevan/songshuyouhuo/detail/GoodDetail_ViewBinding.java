/*
 * Wires four clickable views in a GoodDetail layout to the target's methods and can undo that
 * wiring. The constructor finds each required view in the source root, keeps it in a private field
 * and attaches a listener that calls the matching method. unbind removes each listener, then drops
 * the views and finally the target, so it works once and throws if called again.
 */
package me.tornevan.songshuyouhuo.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class GoodDetail_ViewBinding<T extends GoodDetail> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; a null value is what marks the bindings as
   * cleared.
   */
  protected T target;

  private View shopnowView;

  private View addtocarView;

  private View ourserviceView;

  private View fanxianruleView;

  @UiThread
  public GoodDetail_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the method
    // in that message, so a layout without this button fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_taobao, "method 'userBuy'");
    shopnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addtocar, "method 'addtoCar'");
    addtocarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addtoCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_showService, "method 'showOurService'");
    ourserviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOurService();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fanxian_rule, "method 'showFanxianRule'");
    fanxianruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFanxianRule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    shopnowView.setOnClickListener(null);
    shopnowView = null;
    addtocarView.setOnClickListener(null);
    addtocarView = null;
    ourserviceView.setOnClickListener(null);
    ourserviceView = null;
    fanxianruleView.setOnClickListener(null);
    fanxianruleView = null;

    target = null;
  }
}
