/*
 * Builds and binds one banner page for the MZ banner widget. createView sizes the image from the
 * screen width and ratio, and onBind loads the picture and sets up a tap that reports the click
 * and opens the banner's scheme URL.
 */
package com.galmevo.bts.ui.guide;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melsania.image.loader.FrescoLoader;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.mzbanner.holder.MZViewHolder;

public class BannerViewHolder implements MZViewHolder<BannerJson> {
    private WebImageView wiv_cover;
    /**
     * Height-to-width ratio of the image; 9/36f is 0.25, so the width is four times the height.
     */
    private float ratio = 9/36f;
    public BannerViewHolder() {
        this.ratio = 9/36f;
    }

    public BannerViewHolder(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        wiv_cover = (WebImageView) view.findViewById(R.id.wiv_cover);
        ViewGroup.LayoutParams layoutParams = wiv_cover.getLayoutParams();
        // Height is the screen width minus 32 dp, times ratio. For example, a 1080 px screen with
        // dpToPx(32) = 96 gives (1080 - 96) * 0.25 = 246 px.
        layoutParams.height = (int) (((UIUtils.getScreenWidth() - UIUtils.dpToPx(32)) * ratio));
        wiv_cover.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onBind(final Context context, int position, final BannerJson data) {
        // The image is requested at 90% of the screen width with the same ratio, for example 972 x
        // 243 on a 1080 px screen, with 8 dp rounded corners.
        FrescoLoader.with().url(data.img_url).resize((int) (UIUtils.getScreenWidth()*0.9), (int) (UIUtils.getScreenWidth()*0.9*ratio)).cornersRadius(UIUtils.dpToPx(8)).into(wiv_cover);

        wiv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When scheme_url is empty the tap does nothing: no report is sent and no screen
                // is opened.
                if (!TextUtils.isEmpty(data.scheme_url)) {
                    String bid;
                    // When bid is empty, the report uses scheme_url as its id.
                    if (TextUtils.isEmpty(data.bid)) {
                        bid = data.scheme_url;
                    } else {
                        bid = data.bid;
                    }
                    ReportManager.getInstance().clickBanner(bid);

                    Uri uri = Uri.parse(data.scheme_url);
                    OpenActivityUtils.handleUri(context, uri, false);
                }
            }
        });
    }
}
