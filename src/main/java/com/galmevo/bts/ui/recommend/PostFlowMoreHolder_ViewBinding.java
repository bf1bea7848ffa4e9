/*
 * Binds a PostFlowMoreHolder row's avatar view and description text into the holder's fields, and
 * nulls them on unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.avatar.AvatarView;

public class PostFlowMoreHolder_ViewBinding<T extends PostFlowMoreHolder> implements Unbinder {
  protected T target;


  @UiThread
  public PostFlowMoreHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // The avatar id must resolve to an AvatarView; a missing view or one of another type stops
    // binding with an error naming the quoted field.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.tv_desc = null;

    // Dropping the target makes the check at the top of unbind fail next time, so unbind works
    // once per binding.
    this.target = null;
  }
}
