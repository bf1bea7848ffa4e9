/*
 * Extends the shared post-create binding for link posts. After the base constructor, eight view
 * fields are filled on the activity, and nine views get debounced click listeners that forward to
 * onClick(View). et_content, fl_cover, tv_option, iv_del_link and iv_img_add are both fields and
 * click sources, so onClick receives the same objects the activity holds. unbind() calls the base
 * unbind first, then nulls the fields and detaches every listener.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class PostCreateLinkActivity_ViewBinding<T extends PostCreateLinkActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  private View backView;
  private View etContentView;
  private View flCoverView;
  private View tvOptionView;
  private View llOriginalView;
  private View ivDelLinkView;
  private View ivImgAddView;
  private View tvPreviewView;
  /**
   * This field is named after the numeric id used below rather than an R.id name. It follows the
   * same keep-and-detach rule as the other listener fields.
   */
  private View view2131296660;

  @UiThread
  public PostCreateLinkActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // fl_cover and fl_link are untyped View lookups, so no class check is made. A missing id still
    // throws IllegalStateException naming the field.
    target.fl_cover = Utils.findRequiredView(source, R.id.fl_cover, "field 'fl_cover'");
    target.fl_link = Utils.findRequiredView(source, R.id.fl_link, "field 'fl_link'");
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.iv_del_link = Utils.findRequiredViewAsType(source, R.id.iv_del_link, "field 'iv_del_link'", ImageView.class);
    target.iv_img_add = Utils.findRequiredViewAsType(source, R.id.iv_img_add, "field 'iv_img_add'", ImageView.class);
    // tv_link_title is required to be an EditText despite its tv_ prefix. Any other view class
    // under that id makes this lookup throw.
    target.tv_link_title = Utils.findRequiredViewAsType(source, R.id.tv_link_title, "field 'tv_link_title'", EditText.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_content, "method 'onClick'");
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cover, "method 'onClick'");
    flCoverView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    llOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_link, "method 'onClick'");
    ivDelLinkView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_preview, "method 'onClick'");
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is passed as the literal 2131296660 instead of an R.id constant. Nothing ties it to R
    // at compile time, so it must match an id in the inflated layout or the lookup throws.
    view = Utils.findRequiredView(source, 2131296660, "method 'onClick'");
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind(), because the base call may clear the inherited target and the
    // field resets below still need it.
    T target = this.target;
    super.unbind();

    target.et_content = null;
    target.fl_cover = null;
    target.fl_link = null;
    target.wiv_cover = null;
    target.iv_del_link = null;
    target.iv_img_add = null;
    target.tv_link_title = null;
    target.tv_option = null;
    backView.setOnClickListener(null);
    backView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
    flCoverView.setOnClickListener(null);
    flCoverView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    llOriginalView.setOnClickListener(null);
    llOriginalView = null;
    ivDelLinkView.setOnClickListener(null);
    ivDelLinkView = null;
    ivImgAddView.setOnClickListener(null);
    ivImgAddView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
    // After this, taps on that view no longer reach onClick.
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
  }
}
