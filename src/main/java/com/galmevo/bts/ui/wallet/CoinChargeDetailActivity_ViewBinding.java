/*
 * Binds a CoinChargeDetailActivity's ten detail views into its fields and routes taps on back, the
 * transaction id text and the to-address text to the activity's onClick. The two texts are both
 * displayed fields and tap targets, so they are looked up twice. unbind clears all ten fields and
 * the three listeners, then drops the target. A second call throws.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class CoinChargeDetailActivity_ViewBinding<T extends CoinChargeDetailActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View tvBlockchainTxIdView;
  private View tvCoinToAddressView;

  @UiThread
  public CoinChargeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not a TextView, and
    // the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_charge_withdraw_amount = Utils.findRequiredViewAsType(source, R.id.tv_charge_withdraw_amount, "field 'tv_charge_withdraw_amount'", TextView.class);
    target.tv_cname = Utils.findRequiredViewAsType(source, R.id.tv_cname, "field 'tv_cname'", TextView.class);
    target.tv_submit_time = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'tv_submit_time'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_memo = Utils.findRequiredViewAsType(source, R.id.tv_memo, "field 'tv_memo'", TextView.class);
    target.tv_blockchain_tx_id = Utils.findRequiredViewAsType(source, R.id.tv_blockchain_tx_id, "field 'tv_blockchain_tx_id'", TextView.class);
    target.tv_coin_to_address = Utils.findRequiredViewAsType(source, R.id.tv_coin_to_address, "field 'tv_coin_to_address'", TextView.class);
    target.tv_coin_to_count = Utils.findRequiredViewAsType(source, R.id.tv_coin_to_count, "field 'tv_coin_to_count'", TextView.class);
    // ll_memo is kept as a plain View, so no class is checked and any view with that id passes.
    target.ll_memo = Utils.findRequiredView(source, R.id.ll_memo, "field 'll_memo'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The listener captures target, so the activity stays reachable from this view until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The transaction id text was already bound as a field; this second lookup of the same id
    // returns the same view, which then also takes taps.
    view = Utils.findRequiredView(source, R.id.tv_blockchain_tx_id, "method 'onClick'");
    tvBlockchainTxIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coin_to_address, "method 'onClick'");
    tvCoinToAddressView = view;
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
    // A repeat unbind throws here instead of reaching the null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_charge_withdraw_amount = null;
    target.tv_cname = null;
    target.tv_submit_time = null;
    target.tv_status = null;
    target.tv_memo = null;
    target.tv_blockchain_tx_id = null;
    target.tv_coin_to_address = null;
    target.tv_coin_to_count = null;
    target.ll_memo = null;
    // Each listener is removed before its reference is dropped; after this the binding holds no
    // views.
    backView.setOnClickListener(null);
    backView = null;
    tvBlockchainTxIdView.setOnClickListener(null);
    tvBlockchainTxIdView = null;
    tvCoinToAddressView.setOnClickListener(null);
    tvCoinToAddressView = null;

    this.target = null;
  }
}
