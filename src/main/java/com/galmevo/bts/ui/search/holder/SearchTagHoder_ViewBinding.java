/*
 * Binds the choose text, name, cover image and sub icon of a SearchTagHoder row to its fields and
 * nulls them on unbind; no click listeners are attached here.
 */
package com.galmevo.bts.ui.search.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class SearchTagHoder_ViewBinding<T extends SearchTagHoder> implements Unbinder {
  protected T target;


  @UiThread
  public SearchTagHoder_ViewBinding(final T target, View source) {
    this.target = target;

    // Every lookup searches the given source view; a missing id or wrong type ends binding with an
    // error naming the quoted field.
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_choose = null;
    target.tv_name = null;
    target.wiv_cover = null;
    target.iv_sub = null;

    this.target = null;
  }
}
