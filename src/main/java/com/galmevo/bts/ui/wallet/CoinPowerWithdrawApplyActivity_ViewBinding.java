/*
 * Connects CoinPowerWithdrawApplyActivity's view fields and click handler to a view tree. The
 * constructor looks up each view by id, casts it to the field's type and assigns it. For four
 * views it also routes clicks through a DebouncingOnClickListener to onClick. unbind undoes this
 * by nulling the fields and detaching those listeners, and a second call throws.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class CoinPowerWithdrawApplyActivity_ViewBinding<T extends CoinPowerWithdrawApplyActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the tv_withdraw_all view so unbind can remove its listener; the next three fields do
     * the same for tv_apply, fl_del_count and back.
     */
    private View view2131297048;
    private View view2131296890;
    private View view2131296446;
    private View view2131296306;

    @UiThread
    public CoinPowerWithdrawApplyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description if the id is missing or
        // the view has another type, so layout ids and field types must stay in step.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
        target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_use_count = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'tv_use_count'", TextView.class);
        // Views with a handler are found as plain View and then cast, since the stored reference
        // only needs a listener while the field needs the concrete type.
        view2131297048 = Utils.findRequiredView(source, R.id.tv_withdraw_all, "field 'tv_withdraw_all' and method 'onClick'");
        target.tv_withdraw_all = Utils.castView(view2131297048, R.id.tv_withdraw_all, "field 'tv_withdraw_all'", TextView.class);
        // Debouncing ignores further clicks until its posted reset runs, so a fast double tap
        // reaches onClick once.
        view2131297048.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_withdraw_too_much = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_too_much, "field 'tv_withdraw_too_much'", TextView.class);
        target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
        target.tv_transfer_count = Utils.findRequiredViewAsType(source, R.id.tv_transfer_count, "field 'tv_transfer_count'", TextView.class);
        view2131296890 = Utils.findRequiredView(source, R.id.tv_apply, "field 'tv_apply' and method 'onClick'");
        target.tv_apply = Utils.castView(view2131296890, R.id.tv_apply, "field 'tv_apply'", TextView.class);
        view2131296890.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tv_tip1'", TextView.class);
        target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
        target.tv_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tv_tip3'", TextView.class);
        target.et_address_other = Utils.findRequiredViewAsType(source, R.id.et_address_other, "field 'et_address_other'", EditText.class);
        target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
        view2131296446 = Utils.findRequiredView(source, R.id.fl_del_count, "field 'fl_del_count' and method 'onClick'");
        // fl_del_count is declared as View, so it is assigned without a cast.
        target.fl_del_count = view2131296446;
        view2131296446.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // back has no field in the activity; only its click handler is bound.
        view2131296306 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296306.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call stops here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tv_title = null;
        target.et_address = null;
        target.et_count = null;
        target.tv_unit = null;
        target.tv_use_count = null;
        target.tv_withdraw_all = null;
        target.tv_withdraw_too_much = null;
        target.tv_charge = null;
        target.tv_transfer_count = null;
        target.tv_apply = null;
        target.tv_tip1 = null;
        target.tv_tip2 = null;
        target.tv_tip3 = null;
        target.et_address_other = null;
        target.scroll_view = null;
        target.fl_del_count = null;

        // Clearing the listeners drops their captured reference to the activity held through
        // target.
        view2131297048.setOnClickListener(null);
        view2131297048 = null;
        view2131296890.setOnClickListener(null);
        view2131296890 = null;
        view2131296446.setOnClickListener(null);
        view2131296446 = null;
        view2131296306.setOnClickListener(null);
        view2131296306 = null;

        this.target = null;
    }
}
