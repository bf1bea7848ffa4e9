/*
 * Binds a TagDetailActivity's title, pager, cover, description, indicator, app bar and sticky
 * container into its fields. It sends taps on five views to the activity's single onClick, which
 * has to tell them apart by the view passed in. fl_container and iv_sub are both fields and tap
 * targets, so each is looked up twice and unbind clears it in both roles. unbind nulls every
 * field, removes all five listeners and then drops the target, so the binding can be released only
 * once.
 */
package com.galmevo.bts.ui.tagdetail;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.indicator.MagicIndicator;

public class TagDetailActivity_ViewBinding<T extends TagDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds a view only so unbind can remove its click listener. fl_container and
   * iv_sub are also in the activity's fields; back, iv_create and nav_layout are not.
   */
  private View flContainerView;
  private View ivSubView;
  private View backView;
  private View ivCreateView;
  private View navLayoutView;

  @UiThread
  public TagDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if the layout lacks the id or holds a view of another class; the quoted
    // text names the field in that error.
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.stick_container = Utils.findRequiredViewAsType(source, R.id.stick_container, "field 'stick_container'", LinearLayout.class);
    // This is the same view as fl_container above, fetched again so the listener can be attached
    // and later removed.
    view = Utils.findRequiredView(source, R.id.fl_container, "method 'onClick'");
    flContainerView = view;
    // All five listeners are debounced by Butterknife and pass the tapped view on, because onClick
    // gets the same call from every one of them and only the view tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onClick'");
    ivSubView = view;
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
    view = Utils.findRequiredView(source, R.id.iv_create, "method 'onClick'");
    ivCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nav_layout, "method 'onClick'");
    navLayoutView = view;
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
    // Guards against a second unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_container = null;
    target.tv_title = null;
    target.viewPager = null;
    target.wiv_cover = null;
    target.tv_dcp = null;
    target.iv_sub = null;
    target.magicIndicator = null;
    target.appbar = null;
    target.stick_container = null;
    // The anonymous listeners capture target, so they are removed before the references are
    // dropped; left on the views, they would still call into the activity after unbind.
    flContainerView.setOnClickListener(null);
    flContainerView = null;
    ivSubView.setOnClickListener(null);
    ivSubView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivCreateView.setOnClickListener(null);
    ivCreateView = null;
    navLayoutView.setOnClickListener(null);
    navLayoutView = null;

    this.target = null;
  }
}
