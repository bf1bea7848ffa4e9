/*
 * Shows a row with a fixed tip text and a horizontal list of recommended user and tag cards taken
 * from a MemberTagJson, with the change button hidden. bind builds the layout and a fresh adapter
 * over the row's cards. While attached, the holder listens for UpdateInterestEvent from its child
 * cards, removes the dismissed card from its adapter and its list, and posts
 * DeleteAllInterestEvent once no cards are left. Attach and detach are passed on to the child
 * holders that are laid out, so their EventBus subscriptions follow the row.
 */
package com.galmevo.bts.ui.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.json.member.MemberTagJson;
import com.galmevo.bts.ui.base.BaseAdapter;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.recommend.event.DeleteAllInterestEvent;
import com.galmevo.bts.ui.recommend.event.UpdateInterestEvent;
import com.galmevo.bts.widget.BHHorItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecTagMemberHolder extends BaseViewHolder<MemberTagJson> {

    @BindView(R.id.rec_tip)
    TextView rec_tip;

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.tv_change)
    TextView tv_change;

    /**
     * Remade on every bind, and the one the removal handler changes.
     */
    RecListAdapter adapter;


    public RecTagMemberHolder(ViewGroup container, int res) {
        super(container, res);
    }

    /**
     * The data now shown. Its recListJsons list is edited in place when a card is removed, so it
     * stays in step with the adapter.
     */
    private MemberTagJson memberTagJson;

    @Override
    public void bind(MemberTagJson item, int position) {
        memberTagJson = item;

        rec_tip.setText(itemView.getResources().getString(R.string.rec_str1));
        // This row has no way to load a new card set, so the change button is hidden.
        tv_change.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);

        // The count check keeps decorations from stacking up when a recycled holder is bound
        // again.
        if (recycler_view.getItemDecorationCount() == 0) {
            recycler_view.addItemDecoration(new BHHorItemDecoration());
        }

        adapter = new RecListAdapter(itemView.getContext());

        // With a null card list the adapter stays empty, and the row shows no cards.
        if (item.recListJsons != null) {
            adapter.setData(item.recListJsons);
        }

        recycler_view.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInterestEvent(UpdateInterestEvent event) {
        // RecListHolder subscribes to the same event. Each one removes the card only from its own
        // list, where it stands now.
        int position = event == null || memberTagJson == null || memberTagJson.recListJsons == null ? -1 : memberTagJson.recListJsons.indexOf(event.item);
        if (adapter != null && position >= 0) {
            adapter.removeFix(position);
            memberTagJson.recListJsons.remove(position);

            // Emptying the list, for example by removing the only card left, posts
            // DeleteAllInterestEvent so that its subscribers can act on the empty row.
            if (memberTagJson.recListJsons.size() == 0) {
                EventBus.getDefault().post(new DeleteAllInterestEvent());
            }

        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();

        // This pairs with unregister on detach. EventBus refuses to register the same subscriber
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);


        // findViewHolderForAdapterPosition returns null for cards not laid out, so only the child
        // holders now laid out get the attach.
        if (memberTagJson != null && memberTagJson.recListJsons != null && memberTagJson.recListJsons.size() > 0 && recycler_view != null) {
            for (int i = 0; i < memberTagJson.recListJsons.size(); i++) {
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
        // Unregistering on detach stops an off-screen row from removing cards.
        EventBus.getDefault().unregister(this);


        if (memberTagJson != null && memberTagJson.recListJsons != null && memberTagJson.recListJsons.size() > 0 && recycler_view != null) {
            for (int i = 0; i < memberTagJson.recListJsons.size(); i++) {
                BaseViewHolder viewHolder = (BaseViewHolder) recycler_view.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    viewHolder.onViewDetachedFromWindow();
                }
            }
        }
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
            // The raw content_type is the view type, so content_type 1 is created by the case 1
            // branch as a RecUserHolder.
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
}
