/*
 * Shows one tag row in the comment list and lets the user follow or unfollow that tag. bind fills
 * in the name, cover and follow-button state from the item's baseTagJson and makes the whole row
 * open the tag. Tapping iv_sub flips the state at once and then sends the request through
 * subMember. mItem always points at the last bound item, so both the row listener and the request
 * callbacks act on whatever the holder currently shows.
 */
package com.galmevo.bts.ui.post.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.OpenUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CommentTagHolder extends BaseViewHolder<CommentJson> {
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_sub)
    ImageView iv_sub;
    @BindView(R.id.line)
    View line;

    /**
     * Last bound item. The click handlers read it, and onError compares it with the item captured
     * when the request started to tell whether the holder was rebound meanwhile.
     */
    private CommentJson mItem;

    public CommentTagHolder(View itemView) {
        super(itemView);
    }

    public CommentTagHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(CommentJson item, int position) {
        this.mItem = item;
        // Items without baseTagJson leave every view as it was, so a recycled row keeps the
        // previous item's content.
        if (item.baseTagJson != null) {
            // The divider line is shown only above the first tag in the list.
            if (item.isFirstTag) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            tv_name.setText(item.baseTagJson.name);
            // During review the avatar is hidden, but the image URI is still set on it below.
            if (AppInstances.configJson.android_in_review) {
                wiv_avatar.setVisibility(View.GONE);
            }
            wiv_avatar.setImageURI(item.baseTagJson.cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mItem when the tap happens, not the item passed to bind,
                    // so it always opens the tag that is currently bound.
                    if (mItem.baseTagJson != null) {
                        OpenUtils.openTag(itemView.getContext(), mItem.baseTagJson);
                    }
                }
            });
            iv_sub.setSelected(item.baseTagJson.favored);
        }
    }

    /**
     * Favored state and the selector flip before the request answers. onError shows a toast
     * and restores the previous state.
     */
    @OnClick({R.id.iv_sub})
    public void onClick(View view) {
        // The same guard as in bind, so a tap on a row without a tag does nothing.
        if (mItem.baseTagJson == null) {
            return;
        }
        // Example: favored is true, so subMember(true) sends an unfollow, and favored and the
        // selector both become false before any reply arrives.
        if(mItem.baseTagJson.favored) {
            subMember(true);
            mItem.baseTagJson.favored = false;
            iv_sub.setSelected(false);
        } else {
            subMember(false);
            mItem.baseTagJson.favored = true;
            iv_sub.setSelected(true);
        }
    }

    /**
     * isCancel true means unfollow. TagFollowEvent is posted after the server confirms.
     */
    private void subMember(final boolean isCancel) {
        // The item is captured so the callbacks update the item the request was made for, even if
        // the holder is rebound before the reply.
        final CommentJson item = mItem;
        FollowApi followApi = new FollowApi();
        followApi.follow(isCancel, false, mItem.baseTagJson.tid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new TagFollowEvent(item.baseTagJson.tid));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The old state equals isCancel. An unfollow (true) started from favored
                        // == true, so rollback sets favored back to that value.
                        item.baseTagJson.favored = isCancel;
                        // The button is reverted only if the holder still shows the same item;
                        // otherwise only that item's data is corrected.
                        if (mItem == item) {
                            iv_sub.setSelected(isCancel);
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
    }
}
