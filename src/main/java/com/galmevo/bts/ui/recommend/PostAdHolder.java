/*
 * Feed row that renders a Facebook native ad carried on a PostJson, or shows a loading spinner
 * while the post has no ad yet.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PostAdHolder extends BaseViewHolder<PostJson> {

    @BindView(R.id.adIconView)
    AdIconView adIconView;
    @BindView(R.id.tv_advertiser_name)
    TextView tv_advertiser_name;
    @BindView(R.id.tv_sponsored_translation)
    TextView tv_sponsored_translation;
    @BindView(R.id.mediaView)
    MediaView mediaView;
    @BindView(R.id.tv_ad_context)
    TextView tv_ad_context;
    @BindView(R.id.tv_ad_body)
    TextView tv_ad_body;
    @BindView(R.id.tv_ad_action)
    TextView tv_ad_action;
    @BindView(R.id.adChoicesContainer)
    LinearLayout adChoicesContainer;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_container)
    View ll_container;

    public PostAdHolder(View itemView) {
        super(itemView);
    }

    public PostAdHolder(ViewGroup container, @LayoutRes int layoutId) {
        super(container, layoutId);
    }

    @Override
    public void bind(PostJson item, int position) {
        if (item.nativeAd != null) {
            ll_container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tv_advertiser_name.setText(item.nativeAd.getAdvertiserName());
            tv_sponsored_translation.setText(item.nativeAd.getSponsoredTranslation());
            tv_ad_action.setText(item.nativeAd.getAdCallToAction());
            tv_ad_context.setText(item.nativeAd.getAdSocialContext());
            tv_ad_body.setText(item.nativeAd.getAdBodyText());

            // The holder is reused across rows, so old AdChoices views are cleared before one is
            // added for the current ad; otherwise they would pile up.
            adChoicesContainer.removeAllViews();
            AdChoicesView adChoicesView = new AdChoicesView(itemView.getContext(), item.nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            // Only the call-to-action text and the media view are passed as clickable, so taps
            // elsewhere in the row are not sent to the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(tv_ad_action);
            clickableViews.add(mediaView);

            // Ties the row, media and icon views to this ad so the SDK can render the media and
            // icon, record impressions and handle clicks.
            item.nativeAd.registerViewForInteraction(itemView, mediaView, adIconView, clickableViews);
        } else {
            // INVISIBLE rather than GONE keeps the content's space, so the row height does not
            // change when the ad arrives.
            ll_container.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
