/*
 * Binds an AtlasTextHolder's text view and forwards long presses on it to the holder; unbind
 * undoes both and throws if it is called again.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class AtlasTextHolder_ViewBinding<T extends AtlasTextHolder> implements Unbinder {
  protected T target;

  private View tvTextView;

  @UiThread
  public AtlasTextHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    // The same view as tv_text, stored in tvTextView so unbind can remove the listener without
    // going through the holder.
    view = Utils.findRequiredView(source, R.id.tv_text, "method 'onLongClick'");
    tvTextView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's result decides whether the press is consumed.
        return target.onLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since this.target is cleared last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_text = null;
    tvTextView.setOnLongClickListener(null);
    tvTextView = null;

    this.target = null;
  }
}
