/*
 * Base holder for the RecyclerView rows: ButterKnife binds its fields on construction, and bind()
 * and the attach and detach hooks do nothing until a subclass overrides them.
 */
package com.galmevo.bts.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Row holder: binds its views with ButterKnife and shows one item through bind().
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        // Inflated against parent for its layout params but not attached; the RecyclerView adds
        // the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public void bind(T item, int position) {
    }

    /**
     * Called by adapters that forward window events, such as FollowTagsAdapter.
     */
    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
