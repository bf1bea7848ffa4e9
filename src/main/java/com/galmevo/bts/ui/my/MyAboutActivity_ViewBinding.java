/*
 * Connects a MyAboutActivity to its layout. It stores two TextViews in the target's fields and
 * gives seven views a debouncing listener that calls the target's onClick. tv_version and tv_site
 * are bound twice, as fields and as click views, so the same view object sits in the target and in
 * this binder. unbind detaches the seven listeners, nulls every reference and then clears target,
 * so it works once only.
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

public class MyAboutActivity_ViewBinding<T extends MyAboutActivity> implements Unbinder {
  /**
   * The bound activity. unbind nulls it and treats an already-null value as a second call.
   */
  protected T target;

  /**
   * These seven View fields exist only so unbind can reach each view whose listener it must
   * remove.
   */
  private View llUpdateView;
  private View backView;
  private View llContactView;
  private View tvSiteView;
  private View llAgreementView;
  private View tvVersionView;
  /**
   * Named after the numeric id it is looked up by. unbind clears it like the other views.
   */
  private View view2131296540;

  @UiThread
  public MyAboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_site = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'tv_site'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
    llUpdateView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_contact, "method 'onClick'");
    llContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same id as the tv_site field above, so the text the activity sets on that field is also the
    // tap target.
    view = Utils.findRequiredView(source, R.id.tv_site, "method 'onClick'");
    tvSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "method 'onClick'");
    llAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same id as tv_version above, so the version text can be tapped.
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'onClick'");
    tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id here is a plain number, not an R.id constant. The view is still required, and its
    // absence fails just like the others.
    view = Utils.findRequiredView(source, 2131296540, "method 'onClick'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven views send taps to this one method, so onClick must branch on the view it
        // receives.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_version = null;
    target.tv_site = null;
    llUpdateView.setOnClickListener(null);
    llUpdateView = null;
    backView.setOnClickListener(null);
    backView = null;
    llContactView.setOnClickListener(null);
    llContactView = null;
    // The tv_site field was nulled above, but this separate reference to the same view still needs
    // its listener cleared.
    tvSiteView.setOnClickListener(null);
    tvSiteView = null;
    llAgreementView.setOnClickListener(null);
    llAgreementView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;

    // Nulled last, after all the listeners, so a repeat call fails at the check.
    this.target = null;
  }
}
