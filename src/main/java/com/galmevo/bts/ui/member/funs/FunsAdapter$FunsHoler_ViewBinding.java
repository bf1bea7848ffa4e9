/*
 * Fills a FunsHoler's view fields from its row view and clears them again on unbind. The
 * constructor looks up each view by id and fails if it is absent or of the wrong type. unbind
 * nulls those fields and the stored target, so a second unbind throws.
 */
package com.galmevo.bts.ui.member.funs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class FunsAdapter$FunsHoler_ViewBinding<T extends FunsAdapter.FunsHoler> implements Unbinder {
    protected T target;

    @UiThread
    public FunsAdapter$FunsHoler_ViewBinding(T target, View source) {
        this.target = target;

        // Each description string names the field in the error thrown when the view is missing or
        // has another type.
        target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.iv_sub = Utils.findRequiredViewAsType(source, R.id.iv_sub, "field 'iv_sub'", ImageView.class);
        target.tv_dcp = Utils.findRequiredViewAsType(source, R.id.tv_dcp, "field 'tv_dcp'", TextView.class);
        target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind has run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.wiv_avatar = null;
        target.tv_name = null;
        target.iv_sub = null;
        target.tv_dcp = null;
        target.ll_medal = null;

        this.target = null;
    }
}
