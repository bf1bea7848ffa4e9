/*
 * Binds the avatar, medal container, count, name, description and follow views of a
 * SearchUserHolder row to its fields, and nulls all six on unbind. No listeners are set, so unbind
 * only clears fields.
 */
package com.galmevo.bts.ui.search.holder;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.avatar.AvatarView;

public class SearchUserHolder_ViewBinding<T extends SearchUserHolder> implements Unbinder {
  protected T target;


  @UiThread
  public SearchUserHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    // ll_medal must be a LinearLayout in the row layout; the other ids here must match their
    // declared types in the same way, or binding fails naming the quoted field.
    target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.ll_medal = null;
    target.tv_count = null;
    target.tv_name = null;
    target.tv_dcp = null;
    target.tv_follow = null;

    // After this the binding holds nothing, and all of the holder's bound view fields are null.
    this.target = null;
  }
}
