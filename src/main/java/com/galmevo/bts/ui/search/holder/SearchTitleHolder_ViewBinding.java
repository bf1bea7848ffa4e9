/*
 * Binds a SearchTitleHolder's title text and line view into its fields, and clears both on unbind.
 */
package com.galmevo.bts.ui.search.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class SearchTitleHolder_ViewBinding<T extends SearchTitleHolder> implements Unbinder {
  protected T target;


  @UiThread
  public SearchTitleHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // line is taken as a plain View, so no type check applies to it beyond the id being present.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.line = null;

    this.target = null;
  }
}
