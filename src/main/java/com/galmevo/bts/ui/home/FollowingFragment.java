/*
 * Shows fixtures of followed teams, requested with fixtureFavorFlow using the ts and direct that
 * the base class sets. The setFixtureData hook runs with each response. It posts the first banner
 * as a ShowBannerEvent, then either shows a grid of recommended teams or hides that panel and
 * posts a ShowRefreshEvent. onSelect enables tv_follow while teamAdapter.addCount is non-zero, and
 * a tap on it reloads the list, as does RefreshFollowEvent once the view is bound.
 */
package com.galmevo.bts.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.fixture.FixtureApi;
import com.galmevo.bts.event.RefreshFollowEvent;
import com.galmevo.bts.event.ShowBannerEvent;
import com.galmevo.bts.event.ShowRefreshEvent;
import com.galmevo.bts.json.fixture.FixtureDataJson;
import com.galmevo.bts.json.fixture.TeamJson;
import com.galmevo.bts.ui.fixture.FollowTeamAdapter;
import com.galmevo.bts.utils.AppInstances;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class FollowingFragment extends FixtureListFragment implements FollowTeamAdapter.OnTeamSelectListener {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.ll_team)
    View ll_team;
    @BindView(R.id.tv_follow)
    View tv_follow;
    private FollowTeamAdapter teamAdapter;

    public static FollowingFragment newInstance() {
        FollowingFragment fragment = new FollowingFragment();
        return fragment;
    }

    private boolean isFirst = true;
    private FixtureApi fixtureApi = new FixtureApi();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    @Override
    public Observable<FixtureDataJson> getApi() {
        return fixtureApi.fixtureFavorFlow(ts, direct);
    }

    @Override
    protected void setFixtureData(FixtureDataJson fixtureDataJson) {
        // While the app config marks review mode, no banner is posted and the team panel's
        // visibility is not changed.
        if (!AppInstances.configJson.android_in_review) {
            if (fixtureDataJson != null && fixtureDataJson.banners != null && !fixtureDataJson.banners.isEmpty()) {
                EventBus.getDefault().post(new ShowBannerEvent(fixtureDataJson.banners.get(0)));
            }

            // Recommended teams are considered only on the first response that carries them. After
            // that, or when a response has none, the panel is hidden and ShowRefreshEvent(1) is
            // posted.
            if (isFirst && fixtureDataJson != null && fixtureDataJson.rec_hot_teams != null && !fixtureDataJson.rec_hot_teams.isEmpty()) {
                isFirst = false;
                // If fixtures already exist for the user, the recommendations are skipped.
                if (fixtureDataJson.list != null && !fixtureDataJson.list.isEmpty()) {
                    ll_team.setVisibility(View.GONE);
                    EventBus.getDefault().post(new ShowRefreshEvent(1));
                } else {
                    setTeamData(fixtureDataJson.rec_hot_teams);
                }
            } else {
                ll_team.setVisibility(View.GONE);
                EventBus.getDefault().post(new ShowRefreshEvent(1));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollow(RefreshFollowEvent event) {
        // refreshLayout is null until the view is bound, so events that arrive before then are
        // ignored.
        if (refreshLayout != null) {
            refresh();
        }
    }

    private void setTeamData(List<TeamJson> rec_hot_teams) {
        ll_team.setVisibility(View.VISIBLE);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recycler_view.setLayoutManager(layoutManager);
        // The adapter receives this fragment as its OnTeamSelectListener, which links it to
        // onSelect.
        teamAdapter = new FollowTeamAdapter(getActivity(), this);
        recycler_view.setAdapter(teamAdapter);
        teamAdapter.setData(rec_hot_teams);

        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap acts only while tv_follow is selected, which onSelect sets when addCount
                // is non-zero.
                if (tv_follow.isSelected()) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onSelect() {
        if (teamAdapter.addCount == 0) {
            tv_follow.setSelected(false);
        } else {
            tv_follow.setSelected(true);
        }
    }
}
