/*
 * ButterKnife binding for AvatarView. The constructor finds the two required views by id in source
 * and assigns them to the target's fields, and unbind clears those fields and releases the target.
 */
package com.galmevo.bts.widget.avatar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class AvatarView_ViewBinding<T extends AvatarView> implements Unbinder {
  protected T target;

  @UiThread
  public AvatarView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type, so a layout without both ids fails at bind time.
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.iv_v = Utils.findRequiredViewAsType(source, R.id.iv_v, "field 'iv_v'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_avatar = null;
    target.iv_v = null;

    this.target = null;
  }
}
