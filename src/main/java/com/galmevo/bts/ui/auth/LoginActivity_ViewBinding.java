/*
 * Binds LoginActivity's fl_login_google and tv_tip fields and sends taps on back and
 * fl_login_google to the activity's single onClick. unbind() clears the fields, removes both
 * listeners and can run only once; a missing id makes the constructor throw.
 */
package com.galmevo.bts.ui.auth;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View flLoginGoogleView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // fl_login_google is looked up again below for its click, so the field and the listener end up
    // on the same view.
    target.fl_login_google = Utils.findRequiredView(source, R.id.fl_login_google, "field 'fl_login_google'");
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Both taps reach the one onClick, which gets the tapped view to tell back from
    // fl_login_google.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_login_google, "method 'onClick'");
    flLoginGoogleView = view;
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

    target.fl_login_google = null;
    target.tv_tip = null;
    // Removing the listeners drops the views' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    flLoginGoogleView.setOnClickListener(null);
    flLoginGoogleView = null;

    this.target = null;
  }
}
