/*
 * Binds the fragment's refresh layout, progress bar and loaded-tips view from its root view into
 * its fields; unbind nulls them and drops the fragment reference.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ProgressBar;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.PostLoadedTipsView;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;


  @UiThread
  public RecommendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The id is spelled refreshlayout while the field is refreshLayout; the quoted string only
    // names the field in the error raised when the id is missing.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tipsView = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'tipsView'", PostLoadedTipsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.progressBar = null;
    target.tipsView = null;

    // Clearing target makes any later unbind throw.
    this.target = null;
  }
}
