/*
 * Fills a CommentTagHolder's avatar, name, sub icon and divider fields from its row view, and
 * routes taps on the sub icon to the holder's onClick. unbind clears every field and the listener,
 * and it can run only once.
 */
package com.galmevo.bts.ui.post.detail;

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

public class CommentTagHolder_ViewBinding<T extends CommentTagHolder> implements Unbinder {
  protected T target;

  private View ivSubView;

  @UiThread
  public CommentTagHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
    // Taken as a plain View, so no type check is made, unlike the typed fields above.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Only iv_sub gets a listener; the avatar and name receive none here.
    view = Utils.findRequiredView(source, R.id.iv_sub, "method 'onClick'");
    ivSubView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous debounced tap's reset
    // has run on the main thread, and that flag is shared by all such listeners.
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

    target.wiv_avatar = null;
    target.tv_name = null;
    target.iv_sub = null;
    target.line = null;
    // Removing the listener drops the view's link back to the holder, which the anonymous listener
    // captured as target.
    ivSubView.setOnClickListener(null);
    ivSubView = null;

    this.target = null;
  }
}
