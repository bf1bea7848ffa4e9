/*
 * Connects the dialog's view fields to the views in its layout, and lets them go again. The
 * constructor looks up each view by id in source and assigns it to the target. unbind clears the
 * same five fields and the held target, so it can run once per binding.
 */
package com.galmevo.bts.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;

public class BHUpdateDialog_ViewBinding<T extends BHUpdateDialog> implements Unbinder {
  protected T target;


  @UiThread
  public BHUpdateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the given type.
    target.wiv_title = Utils.findRequiredViewAsType(source, R.id.wiv_title, "field 'wiv_title'", WebImageView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.tv_update = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tv_update'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_title = null;
    target.iv_close = null;
    target.tv_update = null;
    target.tv_title = null;
    target.tv_content = null;

    this.target = null;
  }
}
