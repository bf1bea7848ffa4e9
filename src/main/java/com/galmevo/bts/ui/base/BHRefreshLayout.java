/*
 * Hosts its own vertical RecyclerView inside a swipe-to-refresh layout and routes both gestures to
 * one OnBHRefreshListener. The pull gesture and autoRefresh reach onRefresh directly, while
 * load-more comes from the HeaderAdapter through a wrapper listener installed in setAdapter. The
 * load-more switch is kept in a field so that it can be applied whenever an adapter arrives,
 * before or after the switch is set. The listener is read at the moment each callback fires, so it
 * can be set before or after the adapter.
 */
package com.galmevo.bts.ui.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;

public class BHRefreshLayout extends SwipeRefreshLayout {

    /**
     * Holds the load-more setting until setAdapter passes it to the adapter; true until
     * setEnableLoadmore changes it.
     */
    private boolean isEnableLoadMore = true;
    private RecyclerView recyclerView;
    private HeaderAdapter adapter;
    private OnBHRefreshListener onBHRefreshListener;

    public BHRefreshLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public BHRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so the RecyclerView is always the layout's child before any
     * caller can reach getRecyclerView.
     */
    private void init() {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts with focus blocked for the list's children; setDescendantFocusability() below is
        // the only way shown to let them take focus.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        addView(recyclerView);
        setProgressBackgroundColorSchemeResource(R.color.CB);
        setColorSchemeResources(R.color.CM);
        // The listener field is checked on every gesture, so a listener set after construction
        // still receives refreshes.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onBHRefreshListener != null) {
                    onBHRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Lets children take focus after the RecyclerView itself has declined it, undoing the blocking
     * set in init.
     */
    public void setDescendantFocusability() {
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }


    public void finishRefresh() {
        // The spinner is hidden 500 ms after the call rather than at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, 500);
    }

    public void autoRefresh() {
        // Setting refreshing from code does not fire the gesture listener, so the refresh callback
        // is called here by hand.
        setRefreshing(true);
        if (onBHRefreshListener != null) {
            onBHRefreshListener.onRefresh();
        }
    }

    /**
     * Needs setAdapter to have run first, since the adapter is used without a check.
     */
    public void resetNoMoreData() {
        adapter.resetNoMoreData();
    }

    public void finishLoadmore() {
        if (adapter == null) {
            throw new RuntimeException("adapter not null");
        }
    }

    public void finishLoadmoreWithError() {
        if (adapter == null) {
            throw new RuntimeException("adapter not null");
        }
        adapter.finishLoadmoreWithError();
    }

    public void finishLoadmoreWithNoMoreData() {
        adapter.finishLoadmoreWithNoMoreData();
    }

    /**
     * When no adapter is set yet, only the field changes, and setAdapter applies it later.
     */
    public void setEnableLoadmore(boolean enable) {
        this.isEnableLoadMore = enable;
        if (adapter != null) {
            adapter.setEnableLoadmore(enable);
        }
    }

    public void setEnableRefresh(boolean enable) {
        // Disabling the layout turns off the pull gesture only; the list and load-more keep
        // working.
        this.setEnabled(enable);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Hands the adapter to the list, applies the stored load-more flag, then forwards only
     * load-more events, because refresh comes from the swipe gesture.
     */
    public void setAdapter(HeaderAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadmore(isEnableLoadMore);
        adapter.setOnRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (onBHRefreshListener != null) {
                    onBHRefreshListener.onLoadMore();
                }
            }
        });
    }

    public void setOnBHRefreshListener(OnBHRefreshListener onBHRefreshListener) {
        this.onBHRefreshListener = onBHRefreshListener;
    }
}
