/*
 * ButterKnife view binder for FragmentShopCar. The constructor looks up each @BindView field's
 * view by id in the inflated layout and assigns it to the fragment; unbind clears those fields and
 * the target.
 */
package me.tornevan.songshuyouhuo.shopcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class FragmentShopCar_ViewBinding<T extends FragmentShopCar> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentShopCar_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.mtoolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mtoolbar'", Toolbar.class);
    target.mtoolbar_text = Utils.findRequiredViewAsType(source, R.id.mtoolbar_text, "field 'mtoolbar_text'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.nologinStub, "field 'mViewStub'", ViewStub.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.shopcar_wwebview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call is rejected, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mtoolbar = null;
    target.mtoolbar_text = null;
    target.mRecyclerView = null;
    target.mViewStub = null;
    target.mWebView = null;

    this.target = null;
  }
}
