/*
 * Binds MemberDetailActivity to its layout: seven required views are looked up into the activity's
 * fields, and taps on the back view and on iv_sub both go to the single target.onClick. iv_sub is
 * used twice, once as a field and once as a click source, so the same view object ends up in both
 * target.iv_sub and ivSubView. unbind clears the fields, detaches both listeners and then drops
 * target, so a second call throws.
 */
package com.galmevo.bts.ui.member;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.indicator.MagicIndicator;

public class MemberDetailActivity_ViewBinding<T extends MemberDetailActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View ivSubView;

  @UiThread
  public MemberDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is a second lookup of R.id.iv_sub. It returns the view already stored in target.iv_sub,
    // which is now also wired for clicks.
    view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onClick'");
    ivSubView = view;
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
    // this.target is nulled last, so a repeated unbind finds null here and fails instead of
    // calling setOnClickListener on a null backView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_sub = null;
    target.tv_name = null;
    target.wiv_avatar = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tv_title = null;
    target.appbar = null;
    backView.setOnClickListener(null);
    backView = null;
    ivSubView.setOnClickListener(null);
    ivSubView = null;

    this.target = null;
  }
}
