/*
 * Connects CoinPowerWithdrawDetailActivity's annotated fields to the views found under source, and
 * forwards clicks on the back button and the transaction id view to the activity's onClick. Each
 * lookup requires its id to be present under source. unbind reverses every field assignment and
 * removes both click listeners.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class CoinPowerWithdrawDetailActivity_ViewBinding<T extends CoinPowerWithdrawDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the tv_blockchain_tx_id listener; view2131296306 does the same
   * for back.
   */
  private View view2131296895;

  private View view2131296306;

  @UiThread
  public CoinPowerWithdrawDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception whose message includes the quoted field
    // description when the id is missing or the view has a different type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_withdraw_count = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_count, "field 'tv_withdraw_count'", TextView.class);
    target.tv_cname = Utils.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tv_withdraw_actual_count = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_actual_count, "field 'tv_withdraw_actual_count'", TextView.class);
    // Looked up once and reused for both the field and the click listener, since this view is both
    // bound and clickable.
    view = Utils.findRequiredView(source, R.id.tv_blockchain_tx_id, "field 'tv_blockchain_tx_id' and method 'onClick'");
    target.tv_blockchain_tx_id = Utils.castView(view, R.id.tv_blockchain_tx_id, "field 'tv_blockchain_tx_id'", TextView.class);
    view2131296895 = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, then passes the
    // view to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_submit_time = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tv_submit_time'", TextView.class);
    target.tv_complete_time = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tv_complete_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296306 = view;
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
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_withdraw_count = null;
    target.tv_cname = null;
    target.tv_state = null;
    target.tv_service_charge = null;
    target.tv_withdraw_actual_count = null;
    target.tv_blockchain_tx_id = null;
    target.tv_submit_time = null;
    target.tv_complete_time = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;

    this.target = null;
  }
}
