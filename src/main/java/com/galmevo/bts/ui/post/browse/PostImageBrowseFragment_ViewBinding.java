/*
 * Binds a PostImageBrowseFragment to its view. The constructor fills three fields from source, and
 * unbind() nulls them. No listeners are attached, and unbind throws if it is called a second time.
 */
package com.galmevo.bts.ui.post.browse;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.FrameLayout;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.bigImage.SmoothImageView;

public class PostImageBrowseFragment_ViewBinding<T extends PostImageBrowseFragment> implements Unbinder {
  protected T target;


  @UiThread
  public PostImageBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.big_image = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'big_image'", SmoothImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    // The field name differs from the id: progressView is read from R.id.roundPBar, and that view
    // must be a RoundProgressBar or the lookup throws.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.big_image = null;
    target.root = null;
    target.progressView = null;

    this.target = null;
  }
}
