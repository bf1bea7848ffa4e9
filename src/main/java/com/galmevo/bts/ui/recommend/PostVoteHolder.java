/*
 * Binds a vote post into a feed row: title and body text, a VoteOptionView built from the post's
 * options, and a total vote count that shows only once the user has voted. Tapping the option area
 * or the text opens the post detail page unless mType is 2, and long presses open the bottom
 * sheet. doVote sends a chosen option to the server and, on success, posts it on EventBus. Every
 * attached PostVoteHolder receives that event in updateVoteShow, and only the row whose post id
 * matches refreshes its options and count. Registration lasts from attach to detach, so detached
 * rows get no updates.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.post.PostService;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.post.PostContentTextView;
import com.galmevo.bts.widget.post.VoteOptionView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PostVoteHolder extends PostBaseHolder {
    @BindView(R.id.vote_option_container)
    LinearLayout vote_option_container;
    @BindView(R.id.vote_count)
    TextView vote_count;
    @BindView(R.id.tv_news_content)
    TextView tv_news_content;
    private VoteOptionView voteOptionView;

    public PostVoteHolder(ViewGroup parent, int layoutId, int type) {
        super(parent, layoutId, type);
    }

    public PostVoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
        // Only type 20 posts fill the title and body here; for other types these views are left as
        // they are.
        if (item.type == 20) {
            String title = item.title;
            // Outside mode 2 the title is trimmed and its line breaks are removed: " Who\nwins? "
            // becomes "Whowins?". The body text below is handled the same way.
            if (!(mType == 2)){
                title = item.title.trim().replace("\n","").replace("\r","");
            }
            // An empty title leaves postContent's visibility as it was instead of hiding it.
            if (!TextUtils.isEmpty(title)) {
                postContent.setPostText(BHUtils.cropString(title));
                postContent.setVisibility(View.VISIBLE);
            }

            String text = item.text;
            if (!(mType == 2)){
                text = item.text.trim().replace("\n","").replace("\r","");
            }
            if (!TextUtils.isEmpty(text)) {
                if (tv_news_content instanceof PostContentTextView){
                    ((PostContentTextView) tv_news_content).setPostText(BHUtils.cropString(text));
                }else {
                    tv_news_content.setText(BHUtils.cropString(text));
                }
                // A read post's text gets the CT_3 colour and an unread post's text gets CT_2; in
                // mode 2 the text is always CT_2.
                if (PostReadUtil.getInstance().isRead(item.pid) && mType != 2) {
                    tv_news_content.setTextColor(itemView.getResources().getColor(R.color.CT_3));
                } else {
                    tv_news_content.setTextColor(itemView.getResources().getColor(R.color.CT_2));
                }
                tv_news_content.setVisibility(View.VISIBLE);
            } else {
                tv_news_content.setVisibility(View.GONE);
            }
        }
        initOptions(item);
    }

    private void initOptions(final PostJson item) {
        if (mType != 2) {
            vote_option_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(itemView.getContext(), item,false);
                }
            });
            tv_news_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailActivity.open(itemView.getContext(), item,false);
                }
            });
        }
        tv_news_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showBottom();
                return true;
            }
        });
        List<OptionJson> optionJsons = item.options;
        // Emptied on every bind so a recycled row never shows the previous post's options next to
        // the new ones.
        vote_option_container.removeAllViews();
        // Posts with no options return here, with the option container emptied and the vote
        // count hidden.
        if (optionJsons == null || optionJsons.size() == 0) {
            vote_count.setText("");
            vote_count.setVisibility(View.GONE);
            return;
        }
        // The post counts as voted if any option is liked, and the count sums likes over all
        // options: likes of 3 and 5 with the second one liked give isVoted true and "8 votes".
        VoteOptionView.VoteSlice voteSlice = new VoteOptionView.VoteSlice();
        voteSlice.isVoted = false;
        for (OptionJson j : optionJsons) {
            if (j.liked) {
                voteSlice.isVoted = true;
            }
            voteSlice.voteCount += j.likes;
        }
        // The listener sends a checked option to doVote, a long press to the bottom sheet, and a
        // plain tap to the detail page outside mode 2.
        voteOptionView = new VoteOptionView
                .Builder(vote_option_container.getContext(), optionJsons, voteSlice)
                .setListener(new VoteOptionView.CheckedListener() {
                    @Override
                    public void onChecked(VoteOptionView view, OptionJson json) {
                        doVote(view, json, item);
                    }

                    @Override
                    public boolean onLongClick() {
                        showBottom();
                        return true;
                    }

                    @Override
                    public void onClick() {
                        if (mType != 2) {
                            PostDetailActivity.open(itemView.getContext(), item,false);
                        }
                    }
                })
                .create();
        vote_option_container.addView(voteOptionView);

        if (voteSlice.isVoted) {
            vote_count.setText(String
                    .format(Locale.getDefault(), "%d votes",
                            voteSlice.voteCount));
            vote_count.setVisibility(View.VISIBLE);
        } else {
            vote_count.setText("");
            vote_count.setVisibility(View.GONE);
        }
    }

    /**
     * Paired with the unregister on detach, so this holder receives vote events only while its row
     * is in the window.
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
     * Runs on the main thread for every OptionJson posted. The pid check selects the row showing
     * the voted post, and voteSuccess returns the new total, which is shown even if the count was
     * hidden before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVoteShow(OptionJson json) {
        if (mPost.pid.equals(json.pid)) {
            int voteCount = voteOptionView.voteSuccess(json);
            vote_count.setText(String
                    .format(Locale.getDefault(), "%d votes",
                            voteCount));
            vote_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The option's pid is set before the request so the event posted on success can be matched in
     * updateVoteShow. The request body carries pid, opid and action 1, and results are observed on
     * the main thread because both outcomes touch views.
     */
    private void doVote(final VoteOptionView voteOptionView, final OptionJson json, PostJson item) {
        json.pid = item.pid;
        JSONObject data = new JSONObject();
        data.put("pid", item.pid);
        data.put("opid", json.opid);
        data.put("action", 1);
        HttpEngine.getInstance().create(PostService.class)
                .optionUpdateLikes(data).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the error message and reports the failure to the
                        // option view through voteFailed.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        voteOptionView.voteFailed(json);
                    }

                    @Override
                    public void onNext(EmptyJson postJson) {
                        // Success is broadcast rather than applied directly, so this holder
                        // updates through its own subscription like any other attached row showing
                        // the same post.
                        EventBus.getDefault().post(json);
                    }
                });
    }
}
