/*
 * Binds the cover image, name, description, follow and delete views of a RecTagHolder row to its
 * fields; unbind sets all five back to null and forgets the holder. No click listeners are
 * attached in this binding.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class RecTagHolder_ViewBinding<T extends RecTagHolder> implements Unbinder {
  protected T target;


  @UiThread
  public RecTagHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Every id must exist in the source view with the given type, or binding stops with an error
    // naming the quoted field.
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_cover = null;
    target.tv_name = null;
    target.tv_dcp = null;
    target.tv_follow = null;
    target.iv_delete = null;

    this.target = null;
  }
}
