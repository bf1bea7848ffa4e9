package com.galmevo.bts.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galmevo.bts.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page: binds the views once they exist and registers on EventBus for the fragment's life,
 * as BaseActivity does for screens.
 */
public class BaseFragment extends Fragment {

    protected boolean isHidden;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    @Override
    public void onDestroyView() {
        try {
            // As in BaseActivity: the rows leave the list, so their holders unregister from EventBus.
            BHRefreshLayout refreshLayout = (BHRefreshLayout) getView().findViewById(R.id.refreshlayout);
            if (refreshLayout != null) {
                refreshLayout.getRecyclerView().getLayoutManager().removeAllViews();
            }
        } catch (Exception e) {}
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets every page register, even one with no subscriber of its own.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void emptyEvent(EmptyEvent event) {
    }
}
