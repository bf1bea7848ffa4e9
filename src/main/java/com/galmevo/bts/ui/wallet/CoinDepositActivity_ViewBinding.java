/*
 * Binds a CoinDepositActivity's QR image, title, address, countdown, tip and two link texts into
 * its fields. It routes taps on back, the copy text and the how-to text to the activity's onClick.
 * tv_copy and tv_how_to_deposit are both fields and tap targets, while the back view is tap-only.
 * unbind clears the seven fields, removes the three listeners and drops the target, and it throws
 * on a second call.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;

public class CoinDepositActivity_ViewBinding<T extends CoinDepositActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View tvCopyView;
  private View tvHowToDepositView;

  @UiThread
  public CoinDepositActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that is not an ImageView, throws here with the field named in the
    // message, so the layout must keep each id with the stated class.
    target.iv_deposit_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_deposit_qr_code, "field 'iv_deposit_qr_code'", ImageView.class);
    target.tv_deposit_title = Utils.findRequiredViewAsType(source, R.id.tv_deposit_title, "field 'tv_deposit_title'", TextView.class);
    target.tv_deposit_address = Utils.findRequiredViewAsType(source, R.id.tv_deposit_address, "field 'tv_deposit_address'", TextView.class);
    target.tv_deposit_update_address_countdown = Utils.findRequiredViewAsType(source, R.id.tv_deposit_update_address_countdown, "field 'tv_deposit_update_address_countdown'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_how_to_deposit = Utils.findRequiredViewAsType(source, R.id.tv_how_to_deposit, "field 'tv_how_to_deposit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the same view as tv_copy above: the activity's field keeps it for display, and this
    // reference is kept for removing the listener.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    tvCopyView = view;
    // Debounced, so a quick double tap on the copy text reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_how_to_deposit, "method 'onClick'");
    tvHowToDepositView = view;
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

    target.iv_deposit_qr_code = null;
    target.tv_deposit_title = null;
    target.tv_deposit_address = null;
    target.tv_deposit_update_address_countdown = null;
    target.tv_tip = null;
    target.tv_copy = null;
    target.tv_how_to_deposit = null;
    // The listeners capture target, so they are removed first; otherwise the views would keep
    // calling into the activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvHowToDepositView.setOnClickListener(null);
    tvHowToDepositView = null;

    this.target = null;
  }
}
