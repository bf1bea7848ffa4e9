/*
 * Wires an AtlasImageHolder to its row view. The constructor looks up the cover and type views
 * into the holder's fields, then attaches click and long-click forwarders, keeping each view that
 * got a listener so that unbind can detach it later. unbind runs once after the constructor: it
 * clears the holder's fields, then the listeners, then the holder itself.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class AtlasImageHolder_ViewBinding<T extends AtlasImageHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can reach the cover again and remove both of its listeners.
   */
  private View wivCoverView;
  private View view2131296572;

  @UiThread
  public AtlasImageHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field when the layout lacks this id or the view is
    // not of the given type.
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.iv_type = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'iv_type'", ImageView.class);
    // The same view as wiv_cover above, fetched a second time so the listeners can be set on it.
    view = Utils.findRequiredView(source, R.id.wiv_cover, "method 'onClick'");
    wivCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The holder's return value is passed back; returning true consumes the press, so no click
    // follows a handled long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // Looked up by a literal id rather than an R.id constant; its taps reach the same onClick as
    // the cover's, with p0 telling the two views apart.
    view = Utils.findRequiredView(source, 2131296572, "method 'onClick'");
    view2131296572 = view;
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
    // Because target is nulled only at the end, a second unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_cover = null;
    target.iv_type = null;
    wivCoverView.setOnClickListener(null);
    wivCoverView.setOnLongClickListener(null);
    wivCoverView = null;
    view2131296572.setOnClickListener(null);
    view2131296572 = null;

    this.target = null;
  }
}
