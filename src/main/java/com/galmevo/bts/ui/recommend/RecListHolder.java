/*
 * Shows one feed row holding a horizontal list of recommended user and tag cards. bind builds the
 * spin animation, the horizontal layout and a fresh adapter over the row's items. Tapping the
 * change icon spins it and fetches a new card set, which replaces the list when it is not empty.
 * While attached, the holder listens for UpdateInterestEvent from its child cards, removes the
 * dismissed card, and posts DeleteAllInterestEvent once no cards are left. Attach and detach are
 * passed on to the child holders that are laid out, so their own subscriptions follow the row.
 */
package com.galmevo.bts.ui.recommend;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.recommend.RecommendApi;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.RecommendCardJson;
import com.galmevo.bts.ui.base.BaseAdapter;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.recommend.event.DeleteAllInterestEvent;
import com.galmevo.bts.ui.recommend.event.UpdateInterestEvent;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHHorItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecListHolder extends BaseViewHolder<PostJson> {


    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.iv_change)
    ImageView iv_change;
    /**
     * The icon starts spinning before the request is made. animator is null until bind has run, so
     * a click before that only sends the request.
     */
    @OnClick(R.id.iv_change)
    public void onClick(View view) {

        if (animator != null) {
            animator.start();
        }

        RecommendApi recommendApi = new RecommendApi();

        // Results are handled on the main thread because both callbacks change views.
        recommendApi.recommendFollowTag()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendCardJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (animator != null) {
                            // Cancelling stops the spin at whatever angle it reached, so the
                            // rotation is put back to 0 by hand.
                            animator.cancel();
                            iv_change.setRotation(0);
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(RecommendCardJson recommendCardJson) {
                        if (animator != null) {
                            animator.cancel();
                            iv_change.setRotation(0);
                        }

                        // A response with no card, or with zero items, keeps the current list on
                        // screen.
                        if (recommendCardJson.rec_card != null && recommendCardJson.rec_card.rec_items.size() > 0) {
                            // postJson is replaced too, so later removals and the attach and
                            // detach loops work on the new list.
                            postJson = recommendCardJson.rec_card;
                            adapter.setData(recommendCardJson.rec_card.rec_items);
                        }
                    }
                });
    }


    ObjectAnimator animator;
    RecListAdapter adapter;

    public RecListHolder(View itemView) {
        super(itemView);
    }

    public RecListHolder(ViewGroup container, int res) {
        super(container, res);
    }

    /**
     * The card set now shown. The removal handler deletes the same position from this list and
     * from the adapter, so the two stay in step.
     */
    private PostJson postJson;

    @Override
    public void bind(PostJson item, int position) {



        // One full turn per second, repeating until a response cancels it.
        animator = ObjectAnimator.ofFloat(iv_change, View.ROTATION, 0, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000).setRepeatCount(
                ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        postJson = item;

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        // A recycled holder is bound again, so the count check keeps decorations from stacking up
        // with each bind.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new BHHorItemDecoration());
        }

        // A new adapter is made on every bind, and the removal handler works on this one.
        adapter = new RecListAdapter(itemView.getContext());

        // With a null item list the adapter stays empty, and the row shows no cards.
        if (item.rec_items != null) {
            adapter.setData(item.rec_items);
        }
        recycler_view.setAdapter(adapter);
    }

    /**
     * Picks the child holder from each card's content_type: 1 gives a user card, 3 gives a tag
     * card, and any other value gives an empty view.
     */
    class RecListAdapter extends BaseAdapter<RecListJson> {

        public RecListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder<RecListJson> vh = null;
            switch (viewType) {
                case 1:
                    View viewUser = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_user, parent, false);
                    vh = new RecUserHolder(viewUser);
                    break;
                case 3:
                    View viewTag = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_tag, parent, false);
                    vh = new RecTagHolder(viewTag);
                    break;
                default:
                    // Unknown content types get an empty placeholder row.
                    vh = new BaseViewHolder<RecListJson>(new View(parent.getContext()));
                    break;
            }
            return vh;
        }


        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bind(mDataList.get(position), position);
        }


        @Override
        public int getItemViewType(int position) {
            // The raw content_type is the view type, so a card with content_type 3 is created by
            // the case 3 branch as a RecTagHolder.
            return mDataList.get(position).content_type;
        }

        @Override
        public void onViewAttachedToWindow(BaseViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Passed on so each child card registers with EventBus while it is on screen.
            holder.onViewAttachedToWindow();
        }

        @Override
        public void onViewDetachedFromWindow(BaseViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.onViewDetachedFromWindow();
        }
    }

    /**
     * Example: with cards [A, B, C] and an event for B, indexOf gives 1, so B is dropped from the
     * adapter and from the list, leaving [A, C]. indexOf compares with equals, and a card held by
     * another row gives -1, so this row ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInterestEvent(UpdateInterestEvent event) {
        // The card a child holder dismissed is looked up in this row's list; a card it does not
        // hold is ignored.
        int position = event == null || postJson == null || postJson.rec_items == null ? -1 : postJson.rec_items.indexOf(event.item);
        if (adapter != null && position >= 0) {
            adapter.removeFix(position);
            postJson.rec_items.remove(position);

            // When the last card is removed, DeleteAllInterestEvent tells its subscribers that
            // this list is now empty.
            if (postJson.rec_items.size() == 0) {
                EventBus.getDefault().post(new DeleteAllInterestEvent());
            }

        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        // This pairs with unregister in onViewDetachedFromWindow. EventBus refuses to register the
        // same subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);


        // findViewHolderForAdapterPosition returns null for cards that are not laid out, so only
        // the child holders now laid out get the attach.
        if (postJson != null && postJson.rec_items != null && postJson.rec_items.size() > 0 && recycler_view != null) {
            for (int i = 0; i < postJson.rec_items.size(); i++) {
                BaseViewHolder viewHolder = (BaseViewHolder) recycler_view.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    viewHolder.onViewAttachedToWindow();
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        // Unregistering on detach stops an off-screen row from removing cards or posting
        // DeleteAllInterestEvent.
        EventBus.getDefault().unregister(this);


        if (postJson != null && postJson.rec_items != null && postJson.rec_items.size() > 0 && recycler_view != null) {
            for (int i = 0; i < postJson.rec_items.size(); i++) {
                BaseViewHolder viewHolder = (BaseViewHolder) recycler_view.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    viewHolder.onViewDetachedFromWindow();
                }
            }
        }
    }
}
