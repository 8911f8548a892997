/*
 * Copies the fragment's pull-to-refresh layout, list and loading indicator out of the inflated
 * view into its fields when constructed, and clears them again in unbind. Construction must come
 * first, and unbind works only once.
 */
package me.tornevan.songshuyouhuo.shopnow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import me.tornevan.songshuyouhuo.R;

/**
 * Binds FragmentShopNowJingxuan's views by ID. findRequiredViewAsType throws when a view is missing
 * or has the wrong type, and the error names the field.
 */
public class FragmentShopNowJingxuan_ViewBinding<T extends FragmentShopNowJingxuan> implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null after unbind, which marks this binding as used
   * up.
   */
  protected T target;

  @UiThread
  public FragmentShopNowJingxuan_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mAVLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mAVLoadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to these views.
    target.mPullRefreshLayout = null;
    target.mRecyclerView = null;
    target.mAVLoadingIndicatorView = null;

    this.target = null;
  }
}
