/*
 * Fills a league header row: bind writes the league name and makes a tap open that league's detail
 * screen with its league_id.
 */
package com.galmevo.bts.ui.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.fixture.LeagueDetailActivity;

public class FixtureLeagueHolder extends BaseViewHolder<FixtureJson> {
    @BindView(R.id.tv_name)
    TextView tv_name;

    public FixtureLeagueHolder(View itemView) {
        super(itemView);
    }

    public FixtureLeagueHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(final FixtureJson item, int position) {
        // If leagueItem is null the name is skipped, so a reused holder keeps whatever text it
        // showed last.
        if(item.leagueItem != null) {
            tv_name.setText(item.leagueItem.name);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeagueDetailActivity.open(itemView.getContext(), item.leagueItem.league_id);
            }
        });
    }
}
