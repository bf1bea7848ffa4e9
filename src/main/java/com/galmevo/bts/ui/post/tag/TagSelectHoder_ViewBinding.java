/*
 * Fills a TagSelectHoder's eight row fields from its view and sets no listeners, so no view
 * references are kept here and unbind only nulls the fields and the target. A missing or mistyped
 * view makes the constructor throw IllegalStateException.
 */
package com.galmevo.bts.ui.post.tag;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class TagSelectHoder_ViewBinding<T extends TagSelectHoder> implements Unbinder {
  protected T target;


  @UiThread
  public TagSelectHoder_ViewBinding(final T target, View source) {
    this.target = target;

    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
    // ll_price is taken as a plain View, with no type check, unlike the TextViews around it.
    target.ll_price = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price'");
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // tv_follow is bound without a listener; no tap handling for it is wired here.
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wiv_cover = null;
    target.tv_name = null;
    target.tv_dcp = null;
    target.ll_price = null;
    target.tv_price = null;
    target.tv_percent = null;
    target.tv_count = null;
    target.tv_follow = null;

    this.target = null;
  }
}
