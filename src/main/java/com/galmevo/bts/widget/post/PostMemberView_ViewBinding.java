/*
 * Connects a PostMemberView to the views inside it. The constructor finds each required child by
 * id and stores it in the target's fields. It also gives seven views a click listener that calls
 * target.onClick with the tapped view, and unbind undoes all of it. The binding keeps the target
 * and the seven clicked views so that unbind can detach the listeners. After unbind the target is
 * null and a second unbind throws. Some ids, such as tv_nick and iv_option, are both stored in a
 * field and given a listener, so the same view is looked up twice.
 */
package com.galmevo.bts.widget.post;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.avatar.AvatarView;

public class PostMemberView_ViewBinding<T extends PostMemberView> implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to refuse a second call.
   */
  protected T target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners; the target's own
   * fields are cleared separately.
   */
  private View wivAvatarView;
  private View tvNickView;
  private View ivOptionView;
  private View tvFollowView;
  private View tvFlowNickView;
  private View llNickView;
  private View flFlowView;

  @UiThread
  public PostMemberView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent from source or the view has another type, so the layout must hold every id below.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    target.iv_hot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'iv_hot'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.iv_option = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'iv_option'", ImageView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_dot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tv_dot'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_flow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tv_flow'", TextView.class);
    target.tv_flow_time = Utils.findRequiredViewAsType(source, R.id.tv_flow_time, "field 'tv_flow_time'", TextView.class);
    target.tv_flow_nick = Utils.findRequiredViewAsType(source, R.id.tv_flow_nick, "field 'tv_flow_nick'", TextView.class);
    target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    // ll_nick and fl_flow are stored as plain View, so no type check is made for them.
    target.ll_nick = Utils.findRequiredView(source, R.id.ll_nick, "field 'll_nick'");
    target.fl_flow = Utils.findRequiredView(source, R.id.fl_flow, "field 'fl_flow'");
    // wiv_avatar is a different id from avatarView above; only this one gets a click listener, and
    // it has no field on the target.
    view = Utils.findRequiredView(source, R.id.wiv_avatar, "method 'onClick'");
    wivAvatarView = view;
    // Every listener forwards to the same target.onClick, so that method must tell the seven views
    // apart by the view it is given. ButterKnife's debouncing listener drops a click that arrives
    // before the previous click's re-enable task has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick, "method 'onClick'");
    tvNickView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_flow_nick, "method 'onClick'");
    tvFlowNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nick, "method 'onClick'");
    llNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_flow, "method 'onClick'");
    flFlowView = view;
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
    // A second unbind finds target null and throws here instead of calling setOnClickListener on
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.iv_hot = null;
    target.iv_arrow = null;
    target.iv_option = null;
    target.tv_nick = null;
    target.tv_follow = null;
    target.tv_dot = null;
    target.tv_time = null;
    target.tv_flow = null;
    target.tv_flow_time = null;
    target.tv_flow_nick = null;
    target.ll_medal = null;
    target.ll_nick = null;
    target.fl_flow = null;
    // Removing the listeners drops their hold on the target, since each anonymous listener keeps a
    // reference to it.
    wivAvatarView.setOnClickListener(null);
    wivAvatarView = null;
    tvNickView.setOnClickListener(null);
    tvNickView = null;
    ivOptionView.setOnClickListener(null);
    ivOptionView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvFlowNickView.setOnClickListener(null);
    tvFlowNickView = null;
    llNickView.setOnClickListener(null);
    llNickView = null;
    flFlowView.setOnClickListener(null);
    flFlowView = null;

    this.target = null;
  }
}
