/*
 * Binds a CommentTipHolder's count text, container and sort text, and sends taps on the count and
 * on the container to one onClick. tv_sort is bound but gets no listener. Each view with a
 * listener is kept for unbind, which clears the fields, then the listeners, then the target, and
 * throws on a second call.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.galmevo.bts.R;

public class CommentTipHolder_ViewBinding<T extends CommentTipHolder> implements Unbinder {
  protected T target;

  private View tvCountView;
  private View flContainerView;

  @UiThread
  public CommentTipHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    // Both listeners call the same onClick; p0 is the tapped view, and it is the only thing that
    // tells the two taps apart.
    view = Utils.findRequiredView(source, R.id.tv_count, "method 'onClick'");
    tvCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_container is found again by its id for the listener; it is the same view already stored
    // in target.fl_container.
    view = Utils.findRequiredView(source, R.id.fl_container, "method 'onClick'");
    flContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_count = null;
    target.fl_container = null;
    target.tv_sort = null;
    tvCountView.setOnClickListener(null);
    tvCountView = null;
    flContainerView.setOnClickListener(null);
    flContainerView = null;

    this.target = null;
  }
}
