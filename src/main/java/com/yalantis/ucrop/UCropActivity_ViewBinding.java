/*
 * Connects four views in the crop activity's layout to its reset, crop, resetRotate and
 * rotateByAngle methods, and undoes that wiring in unbind. The constructor looks up each view,
 * keeps it in a field and sets a click listener that calls the target. unbind must run only once;
 * afterwards the target and all view fields are null.
 */
package com.yalantis.ucrop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galbelor.image.R;

public class UCropActivity_ViewBinding<T extends UCropActivity> implements Unbinder {
  protected T target;

  private View resetView;
  private View cropView;
  private View resetRotateView;
  private View rotateByAngleView;

  @UiThread
  public UCropActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source, and the description naming the
    // method appears in its message.
    view = Utils.findRequiredView(source, R.id.reset, "method 'reset'");
    resetView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap runs reset once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reset();
      }
    });

    view = Utils.findRequiredView(source, R.id.crop, "method 'crop'");
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.crop();
      }
    });

    view = Utils.findRequiredView(source, R.id.wrapper_reset_rotate, "method 'resetRotate'");
    resetRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetRotate();
      }
    });

    view = Utils.findRequiredView(source, R.id.wrapper_rotate_by_angle, "method 'rotateByAngle'");
    rotateByAngleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rotateByAngle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    resetView.setOnClickListener(null);
    resetView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    resetRotateView.setOnClickListener(null);
    resetRotateView = null;
    rotateByAngleView.setOnClickListener(null);
    rotateByAngleView = null;

    this.target = null;
  }
}
