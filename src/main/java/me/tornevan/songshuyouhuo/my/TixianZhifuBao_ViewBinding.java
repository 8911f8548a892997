/*
 * Connects a TixianZhifuBao to its form. The constructor stores three edit texts for name, mobile
 * and amount, plus the submit button, in the target's fields. It also sets a click listener on the
 * button that calls the target's submit(). unbind clears the fields and removes that listener.
 */
package me.tornevan.songshuyouhuo.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class TixianZhifuBao_ViewBinding<T extends TixianZhifuBao> implements Unbinder {
  protected T target;

  /**
   * The submit view is kept here only so unbind can remove the listener set on it.
   */
  private View submitView;

  @UiThread
  public TixianZhifuBao_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", MaterialEditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", MaterialEditText.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", MaterialEditText.class);
    // Found as a plain View first. Only then is it cast to Button, so the same reference can carry
    // the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call submit()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.mobile = null;
    target.money = null;
    target.submit = null;

    // The listener holds the target, so it is removed here. Otherwise the button would keep the
    // target alive and could still call submit().
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
