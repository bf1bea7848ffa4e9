/*
 * Binds a PostBrowseActivity's viewPager field to the view with id viewpager in source, and clears
 * it again in unbind(), which may run only once per binding.
 */
package com.galmevo.bts.ui.post.browse;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import com.galmevo.bts.R;

public class PostBrowseActivity_ViewBinding<T extends PostBrowseActivity> implements Unbinder {
  protected T target;


  @UiThread
  public PostBrowseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws IllegalStateException if the view is missing or is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
