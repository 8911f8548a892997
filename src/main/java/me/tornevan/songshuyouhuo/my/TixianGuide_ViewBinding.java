/*
 * Finds zhifubao_tixian and zhifubao_record under the fragment's view, stores them in tixian and
 * record, and routes their debounced clicks to showTixianZhifubao and showTixianRecord.
 * TixianGuide keeps the Unbinder and calls unbind in onDestroyView. That call nulls the fields and
 * detaches the listeners, and a second call throws IllegalStateException.
 */
package me.tornevan.songshuyouhuo.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;
import me.tornevan.songshuyouhuo.customView.TouchLineLayout;

public class TixianGuide_ViewBinding<T extends TixianGuide> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener from the withdrawal row.
   */
  private View view2131755258;

  /**
   * Held only so unbind can remove the listener from the record row.
   */
  private View view2131755259;

  @UiThread
  public TixianGuide_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.zhifubao_tixian, "field 'tixian' and method 'showTixianZhifubao'");
    target.tixian = Utils.castView(view, R.id.zhifubao_tixian, "field 'tixian'", TouchLineLayout.class);
    view2131755258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTixianZhifubao();
      }
    });
    view = Utils.findRequiredView(source, R.id.zhifubao_record, "field 'record' and method 'showTixianRecord'");
    target.record = Utils.castView(view, R.id.zhifubao_record, "field 'record'", TouchLineLayout.class);
    view2131755259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTixianRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tixian = null;
    target.record = null;

    view2131755258.setOnClickListener(null);
    view2131755258 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;

    this.target = null;
  }
}
