/*
 * ButterKnife view binding for Guide. The constructor finds the view pager and the three dot
 * images in the source view and assigns them to the target's fields; Utils.findRequiredViewAsType
 * throws if any view is missing or has the wrong type. unbind nulls those fields and the stored
 * target, so a second call finds target null and throws IllegalStateException.
 */
package me.tornevan.songshuyouhuo.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class Guide_ViewBinding<T extends Guide> implements Unbinder {
  protected T target;

  @UiThread
  public Guide_ViewBinding(T target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.GuideViewPager, "field 'vp'", ViewPager.class);
    target.dot1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'dot1'", ImageView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'dot2'", ImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'dot3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;

    this.target = null;
  }
}
