/*
 * Maps adapter positions to three kinds of rows through getItemViewType: each header gets its own
 * view type, data rows take the subclass's types, and the trailing row takes TYPE_LOAD_MORE. That
 * trailing row drives paging through loadState: binding it while idle calls the listener's
 * onLoadMore and moves to loading; reset() or setData() bring it back to idle, and the finish
 * methods move it to no-more or error. setLoadState repaints only the last row. Subclasses supply
 * holders, binding and view types for the data rows.
 */
package com.galmevo.bts.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with header views above the data rows and a load-more row below them. Positions
 * given to remove() and insertPosition() count the headers; the onBind/getViewType hooks get
 * data indexes.
 */
public abstract class HeaderAdapter<T> extends BaseAdapter<T> {

    /**
     * Reserved types sit at the bottom of the int range; headers take TYPE_HEADER, TYPE_HEADER + 1
     * and so on, one per header.
     */
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE;
    private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    /**
     * Headers take positions 0 to size - 1, ahead of every entry of mDataList.
     */
    private final List<View> headerViews = new ArrayList<>();
    private boolean enableLoadmore = true;
    /**
     * One of the STATE_ values; bindLoadMore reads it to pick the trailing row's text and action.
     */
    private int loadState = STATE_IDLE;
    private OnBHRefreshListener onRefreshListener;

    public HeaderAdapter(Context context) {
        super(context);
    }

    public abstract BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindAdapterViewHolder(BaseViewHolder holder, int position);

    /**
     * Called only for data positions, with the index into mDataList.
     */
    public abstract int getViewType(int position);

    public void addHeaderView(View view) {
        headerViews.add(view);
        // A full refresh, since every later position shifts by one.
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // Nothing is redrawn when the view was not a header.
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getHeadViewCount() {
        return headerViews.size();
    }

    public void insertPosition(T data, int position) {
        // Example: with two headers, insertPosition(item, 2) puts the item at data index 0 and
        // announces adapter position 2.
        mDataList.add(position - headerViews.size(), data);
        notifyItemInserted(position);
    }

    @Override
    public void remove(int position) {
        mDataList.remove(position - headerViews.size());
        notifyItemRemoved(position);
        // Rows after the removed one move up, so they are rebound with their new positions; with 6
        // rows left and position 2, rows 2 to 5 (4 rows) are redrawn.
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    public void setOnRefreshListener(OnBHRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        // Notifies only on a real change, since adding or dropping the trailing row changes the
        // item count.
        if (enableLoadmore != enable) {
            enableLoadmore = enable;
            notifyDataSetChanged();
        }
    }

    public void resetNoMoreData() {
        setLoadState(STATE_IDLE);
    }

    public void finishLoadmoreWithError() {
        setLoadState(STATE_ERROR);
    }

    public void finishLoadmoreWithNoMoreData() {
        setLoadState(STATE_NO_MORE);
    }

    /**
     * A new list (a refresh) pages again from its start, even after "No more".
     */
    @Override
    public void setData(List<T> data) {
        // Set directly rather than through setLoadState, so no single-row notify goes out; the new
        // list's trailing row is then bound idle and asks for the next page.
        loadState = STATE_IDLE;
        super.setData(data);
    }

    /**
     * New data ends a running load-more.
     */
    @Override
    public void reset() {
        // NO_MORE and ERROR are left as they are; only a running load ends here.
        if (loadState == STATE_LOADING) {
            setLoadState(STATE_IDLE);
        }
    }

    private void setLoadState(int state) {
        loadState = state;
        if (enableLoadmore) {
            // getItemCount() - 1 is the trailing row when it exists: one header and four items
            // give 1 + 4 + 1 = 6 rows, and row 5 is repainted.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasLoadMoreRow() {
        // An empty list shows its own empty view; there is nothing to load more of.
        return enableLoadmore && !mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: two headers, three items, load-more on gives 2 + 3 + 1 = 6; with an empty list
        // only the 2 headers count.
        return headerViews.size() + mDataList.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // A distinct type per header keeps RecyclerView from handing one header's holder to
            // another header's position.
            return TYPE_HEADER + position;
        }
        int index = position - headerViews.size();
        // Any index past the data is the trailing row, the only row there.
        if (index >= mDataList.size()) {
            return TYPE_LOAD_MORE;
        }
        return getViewType(index);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            TextView view = new TextView(parent.getContext());
            // Built in code with no layout file: full width, 44 dp high, text centred in color
            // CT_3.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dpToPx(44)));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(parent.getResources().getColor(R.color.CT_3));
            return new BaseViewHolder(view);
        }
        // Reverses the header type: viewType - TYPE_HEADER is the header's index in headerViews.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            View header = headerViews.get(viewType - TYPE_HEADER);
            // A View can have only one parent and adding one that still has a parent throws, so
            // the header is detached first.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new BaseViewHolder(header);
        }
        return onCreateAdapterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOAD_MORE) {
            bindLoadMore((TextView) holder.itemView);
        } else if (position >= headerViews.size()) {
            onBindAdapterViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * The load-more row coming into view asks for the next page, once, until data or a finish call
     * arrives; after an error a tap asks again.
     */
    private void bindLoadMore(TextView view) {
        // Holders are reused, so a retry listener left from an error state is removed before the
        // current state is applied.
        view.setOnClickListener(null);
        switch (loadState) {
            case STATE_NO_MORE:
                view.setText("No more");
                break;
            case STATE_ERROR:
                view.setText("Load failed, tap to retry");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMore();
                    }
                });
                break;
            case STATE_LOADING:
                view.setText("Loading…");
                break;
            default:
                view.setText("Loading…");
                // Posted instead of called here because loadMore notifies the adapter, which
                // RecyclerView refuses while it binds. The check inside stops a double request: if
                // the row binds twice before the first post runs, the first run moves to LOADING
                // and the second sees that and does nothing.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadState == STATE_IDLE) {
                            loadMore();
                        }
                    }
                });
                break;
        }
    }

    private void loadMore() {
        // With no listener set, the state is left unchanged.
        if (onRefreshListener != null) {
            // Set before the call, so a listener that answers at once with reset() or a finish
            // method is not overwritten afterwards.
            setLoadState(STATE_LOADING);
            onRefreshListener.onLoadMore();
        }
    }
}
