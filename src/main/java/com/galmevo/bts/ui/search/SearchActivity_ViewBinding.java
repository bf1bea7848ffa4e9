/*
 * Binds the search screen's input box, start and result panels, hot and history tag flows, history
 * frame, indicator and pager into SearchActivity's fields, and sends taps on back, history delete
 * and the delete icon to its single onClick. Each clicked view is kept in a field of its own so
 * unbind can remove exactly the listeners the constructor set before clearing the activity's
 * fields.
 */
package com.galmevo.bts.ui.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.FlowLayout;
import com.galmevo.bts.widget.indicator.MagicIndicator;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clicked view; unbind needs all three to detach their listeners.
   */
  private View backView;
  private View ivHisDeleteView;
  private View ivDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // ll_start, ll_result and frame_history are bound as plain View with no cast, so any view type
    // with that id is accepted.
    target.ll_start = Utils.findRequiredView(source, R.id.ll_start, "field 'll_start'");
    target.ll_result = Utils.findRequiredView(source, R.id.ll_result, "field 'll_result'");
    // iv_delete is bound as a field here and found again further down for its click listener, so
    // both refer to one view.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.fl_layout_hot = Utils.findRequiredViewAsType(source, R.id.fl_layout_hot, "field 'fl_layout_hot'", FlowLayout.class);
    target.fl_layout_history = Utils.findRequiredViewAsType(source, R.id.fl_layout_history, "field 'fl_layout_history'", FlowLayout.class);
    target.frame_history = Utils.findRequiredView(source, R.id.frame_history, "field 'frame_history'");
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // All three listeners call the same target.onClick, so the activity has to tell the taps apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_his_delete, "method 'onClick'");
    ivHisDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    ivDeleteView = view;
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

    target.et_search = null;
    target.ll_start = null;
    target.ll_result = null;
    target.iv_delete = null;
    target.fl_layout_hot = null;
    target.fl_layout_history = null;
    target.frame_history = null;
    target.magicIndicator = null;
    target.viewPager = null;
    // Each listener is removed before its field is nulled, since that field is this binding's only
    // handle to the view.
    backView.setOnClickListener(null);
    backView = null;
    ivHisDeleteView.setOnClickListener(null);
    ivHisDeleteView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    this.target = null;
  }
}
