/*
 * Turns a list of BannerJson items into rows that share one view type, each showing the banner
 * image and opening the banner's scheme URL on tap. HeaderAdapter supplies the data list and the
 * context. This class inflates item_activities for each row, binds the item at the position it is
 * given, and passes attach and detach events on to the holder.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.widget.WebImageView;

public class MyActivitiesAdapter extends HeaderAdapter<BannerJson> {
    public MyActivitiesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_activities, parent, false);
        return new ActivitiesHoder(view);
    }

    /**
     * Every row reports type 0, so all rows use the ActivitiesHoder layout.
     */
    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // The base adapter handles the event first, then the holder is told, so it can react when
        // its row enters or leaves the window.
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    class ActivitiesHoder extends BaseViewHolder<BannerJson> {

        @BindView(R.id.wiv_cover)
        WebImageView wiv_cover;

        public ActivitiesHoder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final BannerJson item, int position) {
            wiv_cover.setImageURI(item.img_url);
            wiv_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is parsed at tap time from the item captured at bind time. Each bind
                    // replaces the listener, so a reused holder opens the URL of the item it was
                    // bound to last.
                    Uri uri = Uri.parse(item.scheme_url);
                    OpenActivityUtils.handleUri(mContext, uri, false);
                }
            });
        }
    }
}
