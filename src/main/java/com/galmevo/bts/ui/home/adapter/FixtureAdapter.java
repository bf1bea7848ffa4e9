/*
 * Feeds a header-capable list of FixtureJson rows, where one row list mixes three kinds of item.
 * getViewType takes each row's dateType, onCreateAdapterViewHolder turns that number into a layout
 * and its holder, and onBindAdapterViewHolder passes the row and its position to that holder's
 * bind.
 */
package com.galmevo.bts.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;

public class FixtureAdapter extends HeaderAdapter<FixtureJson> {

    public FixtureAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        View view;
        // 1 = ViewType.FIXTURE_TIME, 2 = ViewType.FIXTURE_LEAGUE
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture_time, parent,false);
                baseViewHolder = new FixtureTimeHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture_league, parent,false);
                baseViewHolder = new FixtureLeagueHolder(view);
                break;
            // Placing default next to case 0 means any dateType other than 1 or 2, such as 5,
            // falls through to the plain fixture row.
            default:
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fixture, parent,false);
                baseViewHolder = new FixtureHolder(view);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getViewType(int position) {
        // Reads dateType straight from the row, so the data list sets which layout each position
        // gets.
        return mDataList.get(position).dateType;
    }
}
