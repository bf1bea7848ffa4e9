/*
 * Butter Knife binding for PostAdHolder. The constructor looks up each annotated view in the
 * inflated row and assigns it to the holder's field, and unbind clears those fields so the holder
 * no longer references the views. The fields and ids here must stay in step with the @BindView
 * annotations in PostAdHolder.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.galmevo.bts.R;

public class PostAdHolder_ViewBinding<T extends PostAdHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PostAdHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is not of the stated
        // type; the quoted string names the field in that error.
        target.adIconView = Utils.findRequiredViewAsType(source, R.id.adIconView, "field 'adIconView'", AdIconView.class);
        target.tv_advertiser_name = Utils.findRequiredViewAsType(source, R.id.tv_advertiser_name, "field 'tv_advertiser_name'", TextView.class);
        target.tv_sponsored_translation = Utils.findRequiredViewAsType(source, R.id.tv_sponsored_translation, "field 'tv_sponsored_translation'", TextView.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", MediaView.class);
        target.tv_ad_context = Utils.findRequiredViewAsType(source, R.id.tv_ad_context, "field 'tv_ad_context'", TextView.class);
        target.tv_ad_body = Utils.findRequiredViewAsType(source, R.id.tv_ad_body, "field 'tv_ad_body'", TextView.class);
        target.tv_ad_action = Utils.findRequiredViewAsType(source, R.id.tv_ad_action, "field 'tv_ad_action'", TextView.class);
        target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.adChoicesContainer, "field 'adChoicesContainer'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // Declared as a plain View, so only presence is checked, not type.
        target.ll_container = Utils.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adIconView = null;
        target.tv_advertiser_name = null;
        target.tv_sponsored_translation = null;
        target.mediaView = null;
        target.tv_ad_context = null;
        target.tv_ad_body = null;
        target.tv_ad_action = null;
        target.adChoicesContainer = null;
        target.progressBar = null;
        target.ll_container = null;

        this.target = null;
    }
}
