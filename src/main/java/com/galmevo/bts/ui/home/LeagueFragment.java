/*
 * Shows fixtures of one league in the shared fixture list screen. newInstance stores the league id
 * in the fragment arguments, onCreateView copies it into a field, and getApi passes it to
 * FixtureApi.leagueFixture with the inherited ts and direct values.
 */
package com.galmevo.bts.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.api.fixture.FixtureApi;
import com.galmevo.bts.json.fixture.FixtureDataJson;

import rx.Observable;

public class LeagueFragment extends FixtureListFragment {
    private String league_id;

    public static LeagueFragment newInstance(String league_id) {
        LeagueFragment fragment = new LeagueFragment();
        Bundle args = new Bundle();
        args.putString("league_id",league_id);
        fragment.setArguments(args);
        return fragment;
    }

    private FixtureApi fixtureApi = new FixtureApi();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id is read from the arguments, so the fragment must be built with newInstance.
        // league_id stays null until this runs, so getApi relies on onCreateView having been
        // called first.
        league_id = getArguments().getString("league_id");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Observable<FixtureDataJson> getApi() {
        return fixtureApi.leagueFixture(ts,direct,league_id);
    }
}
