/*
 * Binds a CommentDetailActivity to its layout in two passes. First, thirteen view fields are
 * looked up and stored on the activity. Then five views receive debounced click listeners that all
 * forward to the activity's onClick(View). tv_comment, iv_add_photo and tv_send appear in both
 * passes, so the field and the onClick argument are the same object. unbind() undoes both passes
 * in the same order and clears target. It may run only once, and after it the activity's fields
 * are null.
 */
package com.galmevo.bts.ui.post.comment;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.CommentImgAddView;
import com.galmevo.bts.widget.EmptyView;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a repeated call.
   */
  protected T target;

  /**
   * Listener-holding views, kept so that unbind() can detach the listeners. Three of them are the
   * same objects as activity fields bound above.
   */
  private View backView;
  private View tvCommentView;
  private View llRetweetView;
  private View ivAddPhotoView;
  private View tvSendView;

  @UiThread
  public CommentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    // The field is iv_retweet, but the click listener below is attached to ll_retweet, a different
    // id, so onClick receives the ll_retweet view and not this ImageView.
    target.iv_retweet = Utils.findRequiredViewAsType(source, R.id.iv_retweet, "field 'iv_retweet'", ImageView.class);
    target.iv_add_photo = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'iv_add_photo'", ImageView.class);
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    // ll_bottom, ll_edit and root are bound as plain Views with no type check, unlike the typed
    // lookups above.
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.comment_add_view = Utils.findRequiredViewAsType(source, R.id.comment_add_view, "field 'comment_add_view'", CommentImgAddView.class);
    target.ll_edit = Utils.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Each onClick call gets the clicked view. For example, tapping tv_send passes the same
    // TextView stored in target.tv_send, so onClick can match on either the id or the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_retweet, "method 'onClick'");
    llRetweetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "method 'onClick'");
    ivAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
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
    // Guards against a second unbind, which would otherwise hit a NullPointerException on backView
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.refreshLayout = null;
    target.empty_view = null;
    target.tv_comment = null;
    target.iv_retweet = null;
    target.iv_add_photo = null;
    target.et_comment = null;
    target.tv_text_count = null;
    target.tv_send = null;
    target.ll_bottom = null;
    target.comment_add_view = null;
    target.ll_edit = null;
    target.root = null;
    // Detaching the listeners releases the anonymous classes' captured target, so these views no
    // longer keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    llRetweetView.setOnClickListener(null);
    llRetweetView = null;
    ivAddPhotoView.setOnClickListener(null);
    ivAddPhotoView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;

    this.target = null;
  }
}
