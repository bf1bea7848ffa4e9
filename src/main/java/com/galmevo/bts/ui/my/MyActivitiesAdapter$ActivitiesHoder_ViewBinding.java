/*
 * Binds and releases the cover image of an ActivitiesHoder. The constructor stores the holder and
 * looks up wiv_cover in the row view, and unbind clears both.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class MyActivitiesAdapter$ActivitiesHoder_ViewBinding<T extends MyActivitiesAdapter.ActivitiesHoder> implements Unbinder {
    protected T target;

    @UiThread
    public MyActivitiesAdapter$ActivitiesHoder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the row layout has no wiv_cover or it is not a
        // WebImageView, so the layout and the field type must stay in step.
        target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wiv_cover = null;

        this.target = null;
    }
}
