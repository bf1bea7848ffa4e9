/*
 * Binds MsgFragment to its view: three count TextViews are written into the fragment's fields, and
 * taps on the ll_msg_like, ll_msg_comment and ll_notify views all go to one target.onClick, which
 * receives the tapped view as its only argument. Each click source is kept in its own field so
 * unbind can detach it. unbind clears the three fields, removes the three listeners and then nulls
 * target, after which any further unbind throws.
 */
package com.galmevo.bts.ui.msg;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  private View llMsgLikeView;
  private View llMsgCommentView;
  private View llNotifyView;

  @UiThread
  public MsgFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_msg_like_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_like_count, "field 'tv_msg_like_count'", TextView.class);
    target.tv_msg_comment_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_comment_count, "field 'tv_msg_comment_count'", TextView.class);
    target.tv_msg_notify_count = Utils.findRequiredViewAsType(source, R.id.tv_msg_notify_count, "field 'tv_msg_notify_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_msg_like, "method 'onClick'");
    llMsgLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    view = Utils.findRequiredView(source, R.id.ll_notify, "method 'onClick'");
    llNotifyView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_msg_like_count = null;
    target.tv_msg_comment_count = null;
    target.tv_msg_notify_count = null;
    // Listeners are removed because each one captures target. The click sources are not stored on
    // the fragment, so this is the only place they are released.
    llMsgLikeView.setOnClickListener(null);
    llMsgLikeView = null;
    llMsgCommentView.setOnClickListener(null);
    llMsgCommentView = null;
    llNotifyView.setOnClickListener(null);
    llNotifyView = null;

    this.target = null;
  }
}
