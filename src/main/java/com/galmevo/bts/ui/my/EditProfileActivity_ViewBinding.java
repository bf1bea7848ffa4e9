/*
 * Binds EditProfileActivity to its layout: five required views become fields of the activity, and
 * four views (back, tv_option, wiv_avatar, tv_edit) send taps to the shared target.onClick.
 * tv_option and wiv_avatar serve both roles, so the same objects are fields and buttons. unbind
 * must run at most once: it clears every field, detaches each listener and nulls target.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View tvOptionView;
  private View wivAvatarView;
  private View tvEditView;

  @UiThread
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    // et_nick and et_dcp are typed as EditText. The cast inside findRequiredViewAsType throws if
    // the layout uses another view class at these ids.
    target.et_nick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'et_nick'", EditText.class);
    target.et_dcp = Utils.findRequiredViewAsType(source, R.id.et_dcp, "field 'et_dcp'", EditText.class);
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This uses the same id as the tv_option field bound above, so the listener sits on
    // target.tv_option itself.
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Likewise reuses the wiv_avatar field's view.
    view = Utils.findRequiredView(source, R.id.wiv_avatar, "method 'onClick'");
    wivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onClick'");
    tvEditView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_option = null;
    target.et_nick = null;
    target.et_dcp = null;
    target.wiv_avatar = null;
    backView.setOnClickListener(null);
    backView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    wivAvatarView.setOnClickListener(null);
    wivAvatarView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;

    // Nulled last, because it is the value the check at the top of unbind reads.
    this.target = null;
  }
}
