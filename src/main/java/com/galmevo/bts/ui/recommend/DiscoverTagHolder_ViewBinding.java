/*
 * Binds the DiscoverTagHolder row's avatar image and name text into the holder's fields, and
 * clears them again on unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class DiscoverTagHolder_ViewBinding<T extends DiscoverTagHolder> implements Unbinder {
  protected T target;


  @UiThread
  public DiscoverTagHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup searches the given source view, and fails with an error naming the quoted field
    // when the id is missing or holds another view type.
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because target is null only after a
    // completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_avatar = null;
    target.tv_name = null;

    this.target = null;
  }
}
