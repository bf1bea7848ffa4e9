/*
 * Wires ImageBrowseFragment's three view fields from its inflated layout and sends clicks on the
 * root view to the fragment's onClick through a debouncing listener. unbind nulls those fields,
 * detaches the listener and drops the target; a second unbind throws IllegalStateException.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.MediaBrowseLayout;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.bigImage.BigImageView;

public class ImageBrowseFragment_ViewBinding<T extends ImageBrowseFragment> implements Unbinder {
  protected T target;

  private View rootView;

  @UiThread
  public ImageBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.big_image = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'big_image'", BigImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    // Throws if the layout has no view with this id; the message names both the field and the
    // click method that need it.
    View view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", MediaBrowseLayout.class);
    // Kept so unbind can remove the click listener later.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.big_image = null;
    target.progressView = null;
    target.root = null;

    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
