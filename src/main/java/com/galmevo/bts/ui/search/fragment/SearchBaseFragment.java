/*
 * Base type for search tabs: run a search for a key, as a refresh or as the next page.
 */
package com.galmevo.bts.ui.search.fragment;

import com.galmevo.bts.ui.base.BaseFragment;

public abstract class SearchBaseFragment extends BaseFragment {

    public abstract void search(String key, boolean isRefresh);
}
