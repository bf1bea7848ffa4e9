/*
 * Binds a PostCreateSelectActivity to its layout. ll_bottom is stored in the activity, and four
 * views get debounced click listeners that all call the activity's onClick(View) with the clicked
 * view. unbind() nulls the field, detaches each listener and clears target, so it works only once;
 * a second call throws.
 */
package com.galmevo.bts.ui.post;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmevo.bts.R;

public class PostCreateSelectActivity_ViewBinding<T extends PostCreateSelectActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind() can detach the listener. The activity itself has no field for these
   * four views, so it sees them only as the argument to onClick.
   */
  private View flContainerView;
  private View ivCloseView;
  private View llVideoView;
  private View llPictureView;

  @UiThread
  public PostCreateSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Uses findRequiredView without a type, so ll_bottom is kept as a plain View with no class
    // check. A missing id still throws IllegalStateException naming the field.
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    view = Utils.findRequiredView(source, R.id.fl_container, "method 'onClick'");
    flContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "method 'onClick'");
    llVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_picture, "method 'onClick'");
    llPictureView = view;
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
    // Throws if the binding is already unbound, before any listener field is dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_bottom = null;
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llVideoView.setOnClickListener(null);
    llVideoView = null;
    llPictureView.setOnClickListener(null);
    llPictureView = null;

    this.target = null;
  }
}
