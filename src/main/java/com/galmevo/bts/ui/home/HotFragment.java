/*
 * Supplies the hot-fixtures request to the shared fixture list screen: getApi builds it with
 * FixtureApi.fixtureHot, passing the inherited ts and direct values.
 */
package com.galmevo.bts.ui.home;

import com.galmevo.bts.api.fixture.FixtureApi;
import com.galmevo.bts.json.fixture.FixtureDataJson;

import rx.Observable;

public class HotFragment extends FixtureListFragment {
    private FixtureApi fixtureApi = new FixtureApi();

    public static HotFragment newInstance() {
        HotFragment fragment = new HotFragment();
        return fragment;
    }

    @Override
    public Observable<FixtureDataJson> getApi() {
        return fixtureApi.fixtureHot(ts,direct);
    }
}
