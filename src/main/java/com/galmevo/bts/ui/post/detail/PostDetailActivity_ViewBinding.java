/*
 * Connects PostDetailActivity to its layout. The constructor fills eighteen view fields, then puts
 * a debounced click listener on twelve views, each forwarding to the activity's single onClick
 * with the tapped view as argument. Every view with a listener is kept in a private field so
 * unbind can detach it. unbind clears the activity's fields, then the listeners, then the target,
 * and throws if run twice. A required view missing from the layout makes the constructor throw, so
 * the layout and these lookups must change together.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.CommentImgAddView;
import com.galmevo.bts.widget.EmptyView;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  /**
   * One field for each view given a listener, all twelve used only by unbind; some, like tv_send
   * and iv_like, are also the activity's own fields, found again by the same id.
   */
  private View backView;
  private View viewCommentView;
  private View viewShareView;
  private View tvCommentView;
  private View tvSendView;
  private View ivOptionView;
  private View ivLikeView;
  private View ivDislikeView;
  private View ivRetweetView;
  private View llRetweetView;
  private View flContentView;
  private View ivAddPhotoView;

  @UiThread
  public PostDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, so if a later one throws, the fields assigned before it stay set on
    // the activity.
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    // root, ll_bottom, ll_edit and view_bg are plain Views with no type check.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.ll_edit = Utils.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tv_comment_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.iv_retweet = Utils.findRequiredViewAsType(source, R.id.iv_retweet, "field 'iv_retweet'", ImageView.class);
    target.ll_retweet = Utils.findRequiredView(source, R.id.ll_retweet, "field 'll_retweet'");
    // comment_add_view is bound as a field but gets no listener here.
    target.comment_add_view = Utils.findRequiredViewAsType(source, R.id.comment_add_view, "field 'comment_add_view'", CommentImgAddView.class);
    target.iv_add_photo = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'iv_add_photo'", ImageView.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    // back, view_comment, view_share, tv_comment and iv_option have no activity field; they are
    // found only to attach listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // All DebouncingOnClickListener instances share one enable flag. After a tap, taps on any
    // debounced view are dropped until the posted reset runs on the main thread, so quick taps on
    // like and then dislike produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_comment, "method 'onClick'");
    viewCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_share, "method 'onClick'");
    viewShareView = view;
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
    // The listener is set on the view itself, so reassigning target.tv_send later neither moves it
    // nor removes it.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_option, "method 'onClick'");
    ivOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like and dislike both call the same onClick, so p0 is what tells the activity which was
    // tapped.
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'onClick'");
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dislike, "method 'onClick'");
    ivDislikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_retweet, "method 'onClick'");
    ivRetweetView = view;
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
    // fl_content is both a typed field and a tap target; this is the same FrameLayout found again
    // by its id.
    view = Utils.findRequiredView(source, R.id.fl_content, "method 'onClick'");
    flContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_add_photo also stays as a field on the activity; only this listener is stored separately.
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "method 'onClick'");
    ivAddPhotoView = view;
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
    // The target is cleared only at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields go first; nulling them leaves the views untouched, so the private copies below
    // can still remove the listeners.
    target.refreshlayout = null;
    target.empty_view = null;
    target.root = null;
    target.et_comment = null;
    target.tv_send = null;
    target.ll_bottom = null;
    target.ll_edit = null;
    target.iv_dislike = null;
    target.iv_like = null;
    target.tv_comment_count = null;
    target.tv_like_count = null;
    target.fl_content = null;
    target.view_bg = null;
    target.iv_retweet = null;
    target.ll_retweet = null;
    target.comment_add_view = null;
    target.iv_add_photo = null;
    target.tv_text_count = null;
    // Each view loses its listener before its reference is dropped, which cuts the path from the
    // view back to the activity through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    viewCommentView.setOnClickListener(null);
    viewCommentView = null;
    viewShareView.setOnClickListener(null);
    viewShareView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    ivOptionView.setOnClickListener(null);
    ivOptionView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivDislikeView.setOnClickListener(null);
    ivDislikeView = null;
    ivRetweetView.setOnClickListener(null);
    ivRetweetView = null;
    llRetweetView.setOnClickListener(null);
    llRetweetView = null;
    flContentView.setOnClickListener(null);
    flContentView = null;
    ivAddPhotoView.setOnClickListener(null);
    ivAddPhotoView = null;

    this.target = null;
  }
}
