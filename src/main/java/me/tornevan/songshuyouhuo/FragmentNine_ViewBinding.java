/*
 * Connects a FragmentNine instance to its inflated layout. The constructor finds four views in
 * source by id and stores them in the fragment's fields: the list, the toolbar, its title text and
 * the pull-to-refresh container. unbind later clears those fields and drops the fragment.
 */
package me.tornevan.songshuyouhuo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.tornevan.songshuyouhuo.R;

public class FragmentNine_ViewBinding<T extends FragmentNine> implements Unbinder {
  protected T target;

  @UiThread
  public FragmentNine_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails at once if the id is missing from source or names
    // a view of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_text = Utils.findRequiredViewAsType(source, R.id.mtoolbar_text, "field 'toolbar_text'", TextView.class);
    target.mPullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mPullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.toolbar = null;
    target.toolbar_text = null;
    target.mPullRefreshLayout = null;

    this.target = null;
  }
}
