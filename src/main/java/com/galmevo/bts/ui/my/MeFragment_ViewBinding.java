/*
 * Binds MeFragment to its view. The constructor fills fourteen fragment fields by id and then
 * wires fifteen click sources to one shared target.onClick through debouncing listeners. Eight ids
 * appear in both lists (tv_name, wiv_avatar, tv_funs_count, tv_follow_count, iv_bg, ll_admin,
 * ll_bonus, ll_invite), so those views are both fields and buttons. unbind can be called once: it
 * nulls the fields, detaches each listener and drops target, and a second call throws
 * IllegalStateException.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.mzbanner.MZBannerView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind, which uses it to reject a
   * repeated call. The listeners use the constructor parameter instead.
   */
  protected T target;

  /**
   * These are fifteen click-source fields, each kept only so unbind can remove its listener.
   */
  private View ivRightView;
  private View tvNameView;
  private View wivAvatarView;
  private View tvFunsTipView;
  private View tvFunsCountView;
  private View tvFollowTipView;
  private View tvFollowCountView;
  private View ivBgView;
  private View llAboutView;
  private View llSettingView;
  private View llAdminView;
  private View llCollectView;
  private View llHelpView;
  private View llBonusView;
  private View llInviteView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // srl is typed as the support SwipeRefreshLayout. The cast inside the lookup throws if the
    // layout has another class at R.id.srl.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.tv_funs_count = Utils.findRequiredViewAsType(source, R.id.tv_funs_count, "field 'tv_funs_count'", TextView.class);
    target.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", MZBannerView.class);
    // ll_bonus, ll_invite and ll_admin are fetched with findRequiredView rather than the typed
    // variant, so their fields receive a plain View with no class check.
    target.ll_bonus = Utils.findRequiredView(source, R.id.ll_bonus, "field 'll_bonus'");
    target.tv_ballance = Utils.findRequiredViewAsType(source, R.id.tv_ballance, "field 'tv_ballance'", TextView.class);
    target.tv_invite_ad = Utils.findRequiredViewAsType(source, R.id.tv_invite_ad, "field 'tv_invite_ad'", TextView.class);
    target.tv_gems = Utils.findRequiredViewAsType(source, R.id.tv_gems, "field 'tv_gems'", TextView.class);
    target.ll_invite = Utils.findRequiredView(source, R.id.ll_invite, "field 'll_invite'");
    target.ll_admin = Utils.findRequiredView(source, R.id.ll_admin, "field 'll_admin'");
    // Click wiring starts here. Every source below follows the same three steps: find it by id,
    // store it in a field, and attach a listener that forwards to target.onClick.
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // R.id.tv_name was already stored in target.tv_name above. This second lookup returns that
    // same view and makes it clickable.
    view = Utils.findRequiredView(source, R.id.tv_name, "method 'onClick'");
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This has the same double use as tv_name: the avatar field and this click source are one
    // view.
    view = Utils.findRequiredView(source, R.id.wiv_avatar, "method 'onClick'");
    wivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_funs_tip and tv_funs_count are separate views that both reach onClick. The handler
    // receives whichever was tapped and can distinguish them only by the View argument.
    view = Utils.findRequiredView(source, R.id.tv_funs_tip, "method 'onClick'");
    tvFunsTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_funs_count, "method 'onClick'");
    tvFunsCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_tip, "method 'onClick'");
    tvFollowTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_follow_count, "method 'onClick'");
    tvFollowCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg, "method 'onClick'");
    ivBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClick'");
    llAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_admin, ll_bonus and ll_invite are the plain-View fields found above, and the same objects
    // now get listeners.
    view = Utils.findRequiredView(source, R.id.ll_admin, "method 'onClick'");
    llAdminView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
    llCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'onClick'");
    llHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bonus, "method 'onClick'");
    llBonusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the last click source. Adding another means adding a field, a block like this one
    // and a matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'onClick'");
    llInviteView = view;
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
    // Reads this.target into a local first. null means unbind already ran, and the throw stops a
    // NullPointerException on ivRightView further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fourteen fields are nulled before any listener is removed, including the fields whose
    // views also carry listeners. Those views stay reachable through this binding's own fields
    // until they are released below.
    target.srl = null;
    target.tv_funs_count = null;
    target.tv_follow_count = null;
    target.tv_id = null;
    target.tv_name = null;
    target.iv_bg = null;
    target.wiv_avatar = null;
    target.bannerView = null;
    target.ll_bonus = null;
    target.tv_ballance = null;
    target.tv_invite_ad = null;
    target.tv_gems = null;
    target.ll_invite = null;
    target.ll_admin = null;
    // Each listener captured the constructor's target, so setOnClickListener(null) is what breaks
    // the view-to-fragment reference. The binding's field is then dropped.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    wivAvatarView.setOnClickListener(null);
    wivAvatarView = null;
    tvFunsTipView.setOnClickListener(null);
    tvFunsTipView = null;
    tvFunsCountView.setOnClickListener(null);
    tvFunsCountView = null;
    tvFollowTipView.setOnClickListener(null);
    tvFollowTipView = null;
    tvFollowCountView.setOnClickListener(null);
    tvFollowCountView = null;
    ivBgView.setOnClickListener(null);
    ivBgView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llAdminView.setOnClickListener(null);
    llAdminView = null;
    llCollectView.setOnClickListener(null);
    llCollectView = null;
    llHelpView.setOnClickListener(null);
    llHelpView = null;
    // ll_bonus and ll_invite were already cleared from the fragment's fields above. Only the
    // binding's own references remain to release here.
    llBonusView.setOnClickListener(null);
    llBonusView = null;
    llInviteView.setOnClickListener(null);
    llInviteView = null;

    // This is the last step, so the guard at the top of unbind rejects any later call.
    this.target = null;
  }
}
