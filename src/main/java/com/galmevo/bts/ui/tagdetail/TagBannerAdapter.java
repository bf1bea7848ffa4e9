/*
 * Turns a list of banners into ViewPager pages. instantiateItem inflates one item_banner view per
 * position, shows the banner image, wires the tap, adds the view to the container and returns it
 * as the page key. isViewFromObject matches that key by identity, and destroyItem removes the view
 * again. The list is kept as passed, so the pager only picks up changes to it after the adapter is
 * notified.
 */
package com.galmevo.bts.ui.tagdetail;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import java.util.List;

/**
 * One page per banner for the tag page's banner ViewPager. A tap opens the banner's scheme_url,
 * as the other banners do.
 */
public class TagBannerAdapter extends PagerAdapter {

    private List<BannerJson> mList;

    public TagBannerAdapter(List<BannerJson> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so instantiateItem is never asked for a position then.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerJson data = mList.get(position);
        // The view is inflated unattached because addView below adds it; attaching here would make
        // inflate return the container instead of the page view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_banner, container, false);
        WebImageView wiv_cover = (WebImageView) view.findViewById(R.id.wiv_cover);
        wiv_cover.setImageURI(data.img_url);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without scheme_url ignore clicks. For reporting, the bid falls back to
                // scheme_url when it is empty.
                if (!TextUtils.isEmpty(data.scheme_url)) {
                    ReportManager.getInstance().clickBanner(TextUtils.isEmpty(data.bid) ? data.scheme_url : data.bid);
                    OpenActivityUtils.handleUri(v.getContext(), Uri.parse(data.scheme_url), false);
                }
            }
        });
        container.addView(view);
        // Returning the view itself is what lets isViewFromObject use a plain identity check and
        // destroyItem cast the key back to a View.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
