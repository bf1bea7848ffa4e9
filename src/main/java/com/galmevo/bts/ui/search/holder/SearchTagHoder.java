/*
 * Binds one tag row in search results or in tag selection, showing its cover, name and a subscribe
 * toggle. The holder listens on the default EventBus only while its view is attached, and each
 * TagFollowEvent for its tag flips the toggle and the model's favored flag. A tap on the toggle
 * sends the follow request and posts that event at once, so every attached row for the same tag
 * flips together, this one included. A failed request posts the event again to flip them back.
 */
package com.galmevo.bts.ui.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.ui.post.tag.TagSelectActivity;
import com.galmevo.bts.ui.post.tag.TagSelectEvent;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.OpenUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SearchTagHoder extends BaseViewHolder<BaseTagJson> {
    @BindView(R.id.tv_choose)
    TextView tv_choose;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.iv_sub)
    ImageView iv_sub;

    /**
     * Set on each bind and read by updateFollowState to match incoming events against the row's
     * current tag.
     */
    private BaseTagJson tagJson;

    public SearchTagHoder(View itemView) {
        super(itemView);
    }

    public SearchTagHoder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registering only while attached keeps detached, recycled holders from reacting, and the
        // detach hook removes the registration again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event carries only a tag id, so the new state comes from flipping the icon's current
     * selection, not from the event. Example: an unselected icon that receives two events for its
     * tid ends unselected. Only the switch to subscribed is reported to analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(TagFollowEvent event) {
        if(TextUtils.equals(tagJson.tid,event.tid)) {
            if (!iv_sub.isSelected()) {
                iv_sub.setSelected(true);
                tagJson.favored = true;
                ReportManager.getInstance().clickJoinTag(BHUtils.getSimpleName(itemView.getContext()), tagJson.tid);
            } else {
                iv_sub.setSelected(false);
                tagJson.favored = false;
            }
        }
    }

    @Override
    public void bind(BaseTagJson item, int position) {
        tagJson = item;
        wiv_cover.setImageURI(item.cover);
        tv_name.setText(item.name);
        // When AppInstances.configJson.android_in_review is true, the cover is hidden after its
        // image has been set.
        if(AppInstances.configJson.android_in_review){
            wiv_cover.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside TagSelectActivity a tap hands the tag back through TagSelectEvent instead
                // of opening the tag page.
                if (itemView.getContext() instanceof TagSelectActivity) {
                    EventBus.getDefault().post(new TagSelectEvent(item));
                } else {
                    OpenUtils.openTag(itemView.getContext(), item);
                }
            }
        });
        if (itemView.getContext() instanceof TagSelectActivity) {
            tv_choose.setVisibility(View.VISIBLE);
            iv_sub.setVisibility(View.GONE);
        }
        // The icon's selection must match the model before any click, because both the request
        // argument and updateFollowState read it as the current state.
        iv_sub.setSelected(item.favored);
        iv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state before the click is passed to the request. The row toggles at once
                // through the event posted below, without waiting for the result. An error shows a
                // toast and toggles the row back.
                new FollowApi().follow(iv_sub.isSelected(), false, item.tid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // Flip the rows back, since the change did not go through.
                        EventBus.getDefault().post(new TagFollowEvent(item.tid));
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
                EventBus.getDefault().post(new TagFollowEvent(item.tid));
            }
        });
    }
}
