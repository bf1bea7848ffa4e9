/*
 * Binds SplashActivity's iv_lunch, iv_open_ad and tv_open_ad to the views with those ids and
 * clears the three fields again in unbind(), which may be called only once.
 */
package com.galmevo.bts.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;


  @UiThread
  public SplashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // iv_lunch is taken as a plain View with no cast, unlike the other two.
    target.iv_lunch = Utils.findRequiredView(source, R.id.iv_lunch, "field 'iv_lunch'");
    target.iv_open_ad = Utils.findRequiredViewAsType(source, R.id.iv_open_ad, "field 'iv_open_ad'", ImageView.class);
    target.tv_open_ad = Utils.findRequiredViewAsType(source, R.id.tv_open_ad, "field 'tv_open_ad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_lunch = null;
    target.iv_open_ad = null;
    target.tv_open_ad = null;

    this.target = null;
  }
}
