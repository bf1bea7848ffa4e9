/*
 * Adds the image grid to the base binding and clears it again on unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;

public class PostCommonHolder_ViewBinding<T extends PostCommonHolder> extends PostBaseHolder_ViewBinding<T> {
  @UiThread
  public PostCommonHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", ResizeMultiDraweeView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first because super.unbind nulls this.target. A repeated unbind throws in
    // super before postImages is touched.
    T target = this.target;

    super.unbind();

    target.postImages = null;
  }
}
