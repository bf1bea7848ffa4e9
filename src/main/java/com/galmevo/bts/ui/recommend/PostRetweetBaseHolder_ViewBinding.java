/*
 * Looks up the views that all repost layouts share, after the base holder's views are bound, and
 * clears them on unbind. Every layout bound through a subclass of this binding needs tv_retweet,
 * tv_ori_nick and ll_ori_post.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.CommentReplyTextView;
import com.galmevo.bts.widget.RetweetTextView;

public class PostRetweetBaseHolder_ViewBinding<T extends PostRetweetBaseHolder> extends PostBaseHolder_ViewBinding<T> {
  @UiThread
  public PostRetweetBaseHolder_ViewBinding(T target, View source) {
    super(target, source);

    // Both lookups cast to custom widgets, so a view of another class in the layout fails here
    // instead of when bind calls setComments or setNewText.
    target.tv_retweet = Utils.findRequiredViewAsType(source, R.id.tv_retweet, "field 'tv_retweet'", RetweetTextView.class);
    target.tv_ori_nick = Utils.findRequiredViewAsType(source, R.id.tv_ori_nick, "field 'tv_ori_nick'", CommentReplyTextView.class);
    target.ll_ori_post = Utils.findRequiredView(source, R.id.ll_ori_post, "field 'll_ori_post'");
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.tv_retweet = null;
    target.tv_ori_nick = null;
    target.ll_ori_post = null;
  }
}
