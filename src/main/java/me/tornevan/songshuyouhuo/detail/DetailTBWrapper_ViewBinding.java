/*
 * Connects a DetailTBWrapper to its layout. The constructor stores five views in the wrapper's
 * fields: the Alibaba auth web view, three text views for coupon, release time and return amount,
 * and a progress bar. unbind clears them all and drops the wrapper.
 */
package me.tornevan.songshuyouhuo.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.auth.third.ui.webview.TaeWebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class DetailTBWrapper_ViewBinding<T extends DetailTBWrapper> implements Unbinder {
  protected T target;

  @UiThread
  public DetailTBWrapper_ViewBinding(T target, View source) {
    this.target = target;

    // The view with id myWebView must be a TaeWebView in the layout. If it is a plain WebView, the
    // type check fails at bind time.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'mWebView'", TaeWebView.class);
    target.tvQuan = Utils.findRequiredViewAsType(source, R.id.tv_quan, "field 'tvQuan'", TextView.class);
    target.tvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_releaseTime, "field 'tvReleaseTime'", TextView.class);
    target.tvFan = Utils.findRequiredViewAsType(source, R.id.tv_fan, "field 'tvFan'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.tvQuan = null;
    target.tvReleaseTime = null;
    target.tvFan = null;
    target.mProgressBar = null;

    this.target = null;
  }
}
