/*
 * Connects a MsgActivity to its layout. The constructor finds four TextViews by id and stores them
 * in the target's fields. It then gives four more views a debouncing listener that sends every tap
 * to the target's single onClick. unbind undoes both steps, and it may run only once after the
 * constructor, because it clears target and a second call throws.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class MsgActivity_ViewBinding<T extends MsgActivity> implements Unbinder {
  /**
   * The bound activity. It becomes null after unbind, and that null is how a repeated unbind is
   * caught.
   */
  protected T target;

  /**
   * This and the next three fields are kept only so unbind can detach the listeners that the
   * constructor set.
   */
  private View llNotifyView;
  private View llMsgCommentView;
  private View llMsgLikeView;
  private View backView;

  @UiThread
  public MsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_msg_like_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_like_count, "field 'tv_msg_like_count'", TextView.class);
    target.tv_msg_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_comment_count, "field 'tv_msg_comment_count'", TextView.class);
    target.tv_msg_notify_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_notify_count, "field 'tv_msg_notify_count'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_notify, "method 'onClick'");
    llNotifyView = view;
    // DebouncingOnClickListener ignores a tap that comes too soon after one it has just passed on,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The four views share this one handler, so onClick has to tell them apart, for example by
        // p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_comment, "method 'onClick'");
    llMsgCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg_like, "method 'onClick'");
    llMsgLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    // The check comes before any field is touched, so a second unbind fails at once instead of
    // hitting null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg_like_count = null;
    target.tv_msg_comment_count = null;
    target.tv_msg_notify_count = null;
    target.tv_title = null;
    // Removing the listener drops the view's hold on the anonymous listener, which captured
    // target, so the view no longer keeps the activity reachable.
    llNotifyView.setOnClickListener(null);
    llNotifyView = null;
    llMsgCommentView.setOnClickListener(null);
    llMsgCommentView = null;
    llMsgLikeView.setOnClickListener(null);
    llMsgLikeView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Cleared last, so a later call meets the check above.
    this.target = null;
  }
}
