/*
 * Binds PostWebHolder's link container and quote icon by id on top of the base holder's bindings
 * and fails if either view is missing; unbind clears both fields.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.recommend.PostBaseHolder_ViewBinding;

public class PostWebHolder_ViewBinding<T extends PostWebHolder> extends PostBaseHolder_ViewBinding<T> {
  @UiThread
  public PostWebHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.link_content_container, "field 'frameLayout'", FrameLayout.class);
    target.iv_quot = Utils.findRequiredViewAsType(source, R.id.iv_quot, "field 'iv_quot'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), which clears the base binding's reference to it.
    T target = this.target;

    super.unbind();

    target.frameLayout = null;
    target.iv_quot = null;
  }
}
