/*
 * Connects a TixianActivity's toolbar and its title text view to the activity's fields. unbind
 * clears both fields and drops the activity.
 */
package me.tornevan.songshuyouhuo.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class TixianActivity_ViewBinding<T extends TixianActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TixianActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_text = Utils.findRequiredViewAsType(source, R.id.mtoolbar_text, "field 'toolbar_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.toolbar_text = null;

    this.target = null;
  }
}
