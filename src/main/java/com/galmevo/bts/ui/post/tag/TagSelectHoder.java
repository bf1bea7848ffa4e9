/*
 * Binds one tag row (cover, name, joined count) and a button whose behavior depends on type. With
 * type 1 a row tap posts TagSelectEvent; otherwise a tap opens the tag's detail screen. Type 2
 * makes the button a join toggle: a tap sends the follow request and at once posts TagFollowEvent,
 * which every attached holder with the same tid uses to flip its own button and favored flag, and
 * a failed request posts it again to flip back. Holders subscribe only while attached to the
 * window, so detached rows miss these flips and take the state from favored on their next bind.
 */
package com.galmevo.bts.ui.post.tag;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TagSelectHoder extends BaseViewHolder<BaseTagJson> {
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_dcp)
    TextView tv_dcp;
    @BindView(R.id.ll_price)
    View ll_price;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    /**
     * 1 and 2 select the behaviors above; the ViewGroup constructor leaves it at 0.
     */
    private int type;
    /**
     * The item bound last; updateFollowState flips favored on this same object, so a later bind
     * shows the new state.
     */
    private BaseTagJson tagJson;
    public TagSelectHoder(View itemView, int type) {
        super(itemView);
        this.type = type;
    }

    public TagSelectHoder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    /**
     * Registering only while attached limits TagFollowEvent delivery to rows on screen; each
     * attach pairs with the unregister on detach.
     */
    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores the event's follow value and toggles from the button's current selected state. Only
     * type 1 rows are skipped, so type 0 rows with the same tid also flip their favored flag. Only
     * the switch to joined is reported to analytics.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(TagFollowEvent event) {
        if (type != 1) {
            if (TextUtils.equals(tagJson.tid, event.tid)) {
                // toggle the join state of this tag
                if (!tv_follow.isSelected()) {
                    tv_follow.setText(itemView.getResources().getString(R.string.tag_joined));
                    tv_follow.setSelected(true);
                    tagJson.favored = true;
                    ReportManager.getInstance().clickJoinTag(BHUtils.getSimpleName(itemView.getContext()), tagJson.tid);
                } else {
                    if (tagJson.ttype == 2) {
                        tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                    } else {
                        tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                    }
                    tv_follow.setSelected(false);
                    tagJson.favored = false;
                }
            }
        }
    }

    @Override
    public void bind(BaseTagJson item, int position) {
        // Stored for updateFollowState, which compares its tid with each incoming event.
        tagJson = item;
        wiv_cover.setImageURI(item.cover);
        tv_name.setText(item.name);
        tv_dcp.setText(BHUtils.getNumStyle(item.favor_num) + " " + itemView.getResources().getString(R.string.tag_joined_count));
        // Listeners are set again on every bind, so they capture this item rather than one from an
        // earlier bind of a recycled view.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    EventBus.getDefault().post(new TagSelectEvent(item));
                } else {
                    TagDetailActivity.open(itemView.getContext(), item.tid);
                }
            }
        });
        // The price row is hidden for every ttype, and tv_count shows the same joined count text
        // as tv_dcp.
        if (item.ttype == 1) {
            ll_price.setVisibility(View.GONE);
            tv_count.setText(BHUtils.getNumStyle(item.favor_num) + " " + itemView.getResources().getString(R.string.tag_joined_count));
        } else {
            ll_price.setVisibility(View.GONE);
            tv_count.setText(BHUtils.getNumStyle(item.favor_num) + " " + itemView.getResources().getString(R.string.tag_joined_count));
        }
        if (type == 2) {
            // The selected state mirrors favored, and the click handler reads it as the current
            // status.
            tv_follow.setSelected(item.favored);
            if (item.favored) {
                tv_follow.setText(itemView.getResources().getString(R.string.tag_joined));
            } else {
                if (item.ttype == 2) {
                    tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                } else {
                    tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                }
            }
            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FollowApi followApi = new FollowApi();
                    // Read before the TagFollowEvent below is posted: posting from the main thread
                    // with MAIN mode runs updateFollowState at once, which flips the selected
                    // state.
                    boolean currentStatus = tv_follow.isSelected();
                    followApi.follow(currentStatus, false, item.tid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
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

                    // Posted at once, before the request's result. This holder also receives it
                    // and flips its own button and tagJson.favored; a failed request flips it back.
                    EventBus.getDefault().post(new TagFollowEvent(item.tid));
                }
            });
        } else {
            // Rows that are not type 2 always show an unselected choose button that posts the item
            // as picked.
            tv_follow.setSelected(false);
            tv_follow.setText(itemView.getResources().getString(R.string.choose));
            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TagSelectEvent(item));
                }
            });
        }


    }
}
