/*
 * Wires AllTagActivity's annotated fields and click handler to views inside the source view. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. Clicks on the back view go to onClicke through a debouncing listener. unbind() clears
 * the fields and that listener. It may run only once, because a second call finds target null and
 * throws IllegalStateException.
 */
package com.galmevo.bts.ui.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class AllTagActivity_ViewBinding<T extends AllTagActivity> implements Unbinder {
  protected T target;

  private View view2131296306;

  @UiThread
  public AllTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClicke'");
    // Kept so that unbind() can detach the click listener.
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicke(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.tv_title = null;
    target.empty_view = null;

    view2131296306.setOnClickListener(null);
    view2131296306 = null;

    this.target = null;
  }
}
