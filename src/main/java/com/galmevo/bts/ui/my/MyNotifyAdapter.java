/*
 * Binds notice rows and defines the "See all" footer holder that the like and reply adapters also
 * use. getViewType sends an item of type 1 to MsgMoreHolder and every other item to NotifyHolder.
 * NotifyHolder hides empty parts and hands a tapped row's scheme to OpenActivityUtils.
 * MsgMoreHolder posts MsgMoreEvent on the default EventBus for whichever screen has subscribed.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.my.NotifyJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.my.event.MsgMoreEvent;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * Notice rows: title, text, an optional image and the time. A row with a scheme opens it when
 * tapped. The type 1 row the screens append after the new notices is a "See all" footer that posts
 * MsgMoreEvent.
 */
public class MyNotifyAdapter extends HeaderAdapter<NotifyJson> {
    /**
     * Must match the type value of the footer item that the screen places in the data list.
     */
    private static final int TYPE_MORE = 1;

    public MyNotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            return new MsgMoreHolder(inflater.inflate(R.layout.item_msg_more, parent, false));
        }
        return new NotifyHolder(inflater.inflate(R.layout.item_my_notify, parent, false));
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // Only type 1 selects the footer. Every other value selects the notice row.
        return mDataList.get(position).type == TYPE_MORE ? TYPE_MORE : 0;
    }

    static class NotifyHolder extends BaseViewHolder<NotifyJson> {
        TextView tv_title;
        TextView tv_content;
        WebImageView wiv_cover;
        TextView tv_time;

        NotifyHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            wiv_cover = itemView.findViewById(R.id.wiv_cover);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(final NotifyJson item, int position) {
            // An empty title or text is hidden, not left blank, so rows without them collapse. The
            // text is still set, so a recycled row never keeps old content.
            tv_title.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
            tv_title.setText(item.title);
            tv_content.setVisibility(TextUtils.isEmpty(item.text) ? View.GONE : View.VISIBLE);
            tv_content.setText(item.text);
            // The image shows only when it has a non-empty url. Otherwise it is hidden, so a
            // recycled row drops an earlier picture.
            if (item.image != null && !TextUtils.isEmpty(item.image.url)) {
                wiv_cover.setVisibility(View.VISIBLE);
                wiv_cover.setImageURI(item.image.url);
            } else {
                wiv_cover.setVisibility(View.GONE);
            }
            // ct is in seconds.
            tv_time.setText(BHTimeUtils.getTimeFormat(item.ct * 1000L));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A notice with an empty scheme still gets a listener, but a tap on it does
                    // nothing. A non-empty scheme is parsed as a Uri and handled with false.
                    if (!TextUtils.isEmpty(item.scheme)) {
                        OpenActivityUtils.handleUri(itemView.getContext(), Uri.parse(item.scheme), false);
                    }
                }
            });
        }
    }

    /**
     * Footer row of the new-message phase. The screen removes it and pages on through the full
     * list when MsgMoreEvent arrives.
     */
    static class MsgMoreHolder extends BaseViewHolder<Object> {
        MsgMoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted on the default bus, so the screen must be registered there to remove
                    // the footer and load the full list.
                    EventBus.getDefault().post(new MsgMoreEvent());
                }
            });
        }
    }
}
