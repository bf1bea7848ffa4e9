/*
 * Extends the shared post-create binding with the image-post views. After the base constructor has
 * bound its part, this class fills the pictures_view and iv_img_add fields. It also adds six
 * debounced click listeners that call the activity's onClick(View). unbind() first lets the base
 * class release its bindings, then clears what this class added. iv_img_add is both a field and a
 * click source, so both lookups return the same view.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.PublishPostPicturesView;

public class PostCreateImageActivity_ViewBinding<T extends PostCreateImageActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  /**
   * Kept only so that unbind() can remove the listeners from these six views.
   */
  private View backView;
  private View ivImgAddView;
  private View tvOptionView;
  private View etContentView;
  private View llOriginalView;
  private View llTagView;

  @UiThread
  public PostCreateImageActivity_ViewBinding(final T target, View source) {
    // The base binding receives target here and keeps it. unbind() below reads it back through the
    // inherited target field.
    super(target, source);

    View view;
    target.pictures_view = Utils.findRequiredViewAsType(source, R.id.pictures_view, "field 'pictures_view'", PublishPostPicturesView.class);
    target.iv_img_add = Utils.findRequiredViewAsType(source, R.id.iv_img_add, "field 'iv_img_add'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_add, "method 'onClick'");
    ivImgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The content input view gets a click listener too, so taps on it reach onClick in the same
    // way as the buttons.
    view = Utils.findRequiredView(source, R.id.et_content, "method 'onClick'");
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    llOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tag, "method 'onClick'");
    llTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), because the base call may clear the
    // inherited target field and the resets below still need the activity.
    T target = this.target;
    // The base unbind() runs before this class nulls anything. If the base call throws, the fields
    // and listeners below are left as they were.
    super.unbind();

    target.pictures_view = null;
    target.iv_img_add = null;
    backView.setOnClickListener(null);
    backView = null;
    ivImgAddView.setOnClickListener(null);
    ivImgAddView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
    llOriginalView.setOnClickListener(null);
    llOriginalView = null;
    llTagView.setOnClickListener(null);
    llTagView = null;
  }
}
