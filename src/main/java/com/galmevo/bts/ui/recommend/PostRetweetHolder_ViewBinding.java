/*
 * Adds the image grid, content container, original-post box and vote view on top of the shared
 * repost bindings, and clears them after the base unbind. ll_ori_post is looked up again because
 * this holder declares its own field with that name, separate from the one the base binding fills.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;
import com.galmevo.bts.widget.post.VoteOptionView;

public class PostRetweetHolder_ViewBinding<T extends PostRetweetHolder> extends PostRetweetBaseHolder_ViewBinding<T> {
  @UiThread
  public PostRetweetHolder_ViewBinding(T target, View source) {
    super(target, source);

    target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", ResizeMultiDraweeView.class);
    target.ll_ori_post = Utils.findRequiredView(source, R.id.ll_ori_post, "field 'll_ori_post'");
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    // vote_view must be a VoteOptionView, because setPostData calls createRetweet on it for vote
    // posts.
    target.vote_view = Utils.findRequiredViewAsType(source, R.id.vote_view, "field 'vote_view'", VoteOptionView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.postImages = null;
    target.ll_ori_post = null;
    target.ll_content = null;
    target.vote_view = null;
  }
}
