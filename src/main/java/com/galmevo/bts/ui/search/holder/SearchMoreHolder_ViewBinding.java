/*
 * Binds the single more text view of a SearchMoreHolder into its tv_more field and clears it on
 * unbind.
 */
package com.galmevo.bts.ui.search.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class SearchMoreHolder_ViewBinding<T extends SearchMoreHolder> implements Unbinder {
  protected T target;


  @UiThread
  public SearchMoreHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Fails with an error naming tv_more when the id is missing or is not a TextView.
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_more = null;

    this.target = null;
  }
}
