/*
 * Binds DiscoverPostHolder's wiv_avatar, iv_type and tv_count to the row's views and sends taps on
 * item_view to the holder's onClick. unbind() clears the three fields, removes the listener and
 * may run only once; a missing id or a view of the wrong class makes the constructor throw.
 */
package com.galmevo.bts.ui.discover;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class DiscoverPostHolder_ViewBinding<T extends DiscoverPostHolder> implements Unbinder {
  protected T target;

  private View itemViewView;

  @UiThread
  public DiscoverPostHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // The tap handler sits on the view with id item_view, found under source, and the holder's
    // onClick receives that view.
    view = Utils.findRequiredView(source, R.id.item_view, "method 'onClick'");
    itemViewView = view;
    // Debounced: a second tap before the first one's re-enable step has run on the main thread is
    // ignored.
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
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_avatar = null;
    target.iv_type = null;
    target.tv_count = null;
    itemViewView.setOnClickListener(null);
    itemViewView = null;

    this.target = null;
  }
}
