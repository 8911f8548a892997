/*
 * Connects MyLoginActivity's annotated fields to views found under a source view, and routes
 * debounced clicks on getcode and submit to getCode() and submit(). The constructor must run
 * before the activity uses those fields. unbind nulls every field and listener and can run only
 * once; a second call throws IllegalStateException.
 */
package me.tornevan.songshuyouhuo.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;

import me.tornevan.songshuyouhuo.R;

public class MyLoginActivity_ViewBinding<T extends MyLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener from the getcode view.
   */
  private View view2131755175;

  /**
   * Held only so unbind can detach the click listener from the submit button.
   */
  private View view2131755176;

  @UiThread
  public MyLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", MaterialEditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", MaterialEditText.class);
    // One lookup serves both the field and the click handler, so the same view object gets the
    // listener.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCode'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", TextView.class);
    view2131755175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mButton' and method 'submit'");
    target.mButton = Utils.castView(view, R.id.submit, "field 'mButton'", Button.class);
    view2131755176 = view;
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mobile = null;
    target.code = null;
    target.getcode = null;
    target.mButton = null;

    view2131755175.setOnClickListener(null);
    view2131755175 = null;
    view2131755176.setOnClickListener(null);
    view2131755176 = null;

    this.target = null;
  }
}
