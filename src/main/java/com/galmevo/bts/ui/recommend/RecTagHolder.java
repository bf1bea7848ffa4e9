/*
 * Shows one recommended tag card with its cover, name, description, follow button and delete
 * button. Tapping the card opens the tag's detail screen. Tapping follow sends a follow or
 * unfollow request and posts TagFollowEvent at once. Every registered RecTagHolder bound to that
 * tag id, this one included, flips its button and favored flag on that event, and a failed request
 * posts it again to flip them back. Tapping delete sends updateInterest and, on success, posts
 * UpdateInterestEvent carrying the card so that the parent row removes it. The holder listens on
 * EventBus only while attached.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.ui.recommend.event.UpdateInterestEvent;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecTagHolder extends BaseViewHolder<RecListJson> {


    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_dcp)
    TextView tv_dcp;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * The tag bound last. It stays null until a card with a tag is bound, and until then follow
     * events are ignored.
     */
    private BaseTagJson tagJson;

    public RecTagHolder(View itemView) {
        super(itemView);
    }

    public RecTagHolder(ViewGroup container, int res) {
        super(container, res);
    }

    /**
     * The event carries no new state, so each one flips the button. Example: not followed, tap,
     * event, now selected with favored true; on failure a second event makes it unselected again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(TagFollowEvent event) {
        // TextUtils.equals also accepts null ids, so a tag without an id matches only events whose
        // id is null too.
        if (tagJson != null && TextUtils.equals(tagJson.tid, event.tid)) {
            if (tv_follow.isSelected()) {
                tv_follow.setSelected(false);
                // favored is kept in step with the button, so binding this same data again shows
                // the state the user left.
                tagJson.favored = false;

                if (tagJson.ttype == 2) {
                    tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                } else {
                    tv_follow.setText(itemView.getResources().getString(R.string.tag_join));
                }

            } else {
                tv_follow.setSelected(true);
                tagJson.favored = true;

                tv_follow.setText(itemView.getResources().getString(R.string.tag_joined));

                // The join is reported only on the switch to followed, and not when a failed
                // request flips the button back.
                ReportManager.getInstance().clickJoinTag("RecFollowList", tagJson.tid);
            }
        }
    }


    @Override
    public void bind(final RecListJson item, int position) {
        // A card with no tag leaves the views and listeners from the previous bind as they were.
        if (item.tag != null) {
            tagJson = item.tag;
            wiv_cover.setImageURI(item.tag.cover);
            tv_name.setText(item.tag.name);
            tv_dcp.setText(item.tag.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagDetailActivity.open(itemView.getContext(), item.tag.tid, "RecFollowList");
                }
            });

            // The selected state of the button stands for "followed". The follow click reads it
            // back from here, and TagFollowEvent changes it.
            tv_follow.setSelected(item.tag.favored);

            if (item.tag.favored) {
                //以关注
                tv_follow.setText(itemView.getResources().getString(R.string.tag_joined));
            } else {
                //关注按钮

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
                    // A selected button means the tag is already followed, so the request is sent
                    // as a cancel.
                    boolean isCancel = tv_follow.isSelected();
                    followApi.follow(isCancel, false, item.tag.tid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    // Flip the rows back, since the change did not go through.
                                    EventBus.getDefault().post(new TagFollowEvent(item.tag.tid));
                                }

                                @Override
                                public void onNext(EmptyJson emptyJson) {

                                }
                            });
                    // Posted as soon as the request starts, so the button flips at once. A failed
                    // request flips it back.
                    EventBus.getDefault().post(new TagFollowEvent(item.tag.tid));
                }
            });
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseApi baseApi = new BaseApi();
                    // The card is removed only when the request succeeds. On failure a toast is
                    // shown and the card stays.
                    baseApi.updateInterest(false, item.tag.tid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                                }

                                @Override
                                public void onNext(EmptyJson emptyJson) {
                                    // The card itself is passed, so the parent holder removes it
                                    // wherever it stands now, even if this holder was rebound.
                                    EventBus.getDefault().post(new UpdateInterestEvent(item));
                                }
                            });
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // The parent row's adapter calls this on attach, and the matching unregister runs on
        // detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
