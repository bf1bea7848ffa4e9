/*
 * Shows a list of tags for one group id, either read from a locally saved history or paged from
 * the server. newInstance packs the group id and a type into the arguments, and onViewCreated
 * reads them back and builds the adapter. The literal group id "history" loads the saved list once
 * with paging off; any other id fetches the first page and hooks load-more to fetch further pages.
 * fetchTags and its callbacks share the cursor field, which carries the paging position from one
 * response to the next request.
 */
package com.galmevo.bts.ui.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.tag.TagService;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.tag.TagDiscoverJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.tag.TagSelectAdapter;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TagSelectFragment extends BaseFragment {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds only the latest request; each fetchTags call replaces it, and onDestroyView cancels
     * it.
     */
    private Subscription tagsSubscription;

    private TagSelectAdapter adapter;

    /**
     * Paging token from the last successful response; null means start from the first page.
     */
    private String cursor;
    private String gid;

    private int type;

    /**
     * Arguments travel in the Bundle so they survive the fragment being recreated; onViewCreated
     * reads the same two keys back.
     */
    public static TagSelectFragment newInstance(String gid, int type) {
        TagSelectFragment fragment = new TagSelectFragment();

        Bundle arg = new Bundle();
        arg.putString("gid", gid);
        arg.putInt("type", type);
        fragment.setArguments(arg);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        gid = arg.getString("gid");
        type = arg.getInt("type");
        adapter = new TagSelectAdapter(getActivity(),type);
        refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
        refreshLayout.setAdapter(adapter);
        // Pull-to-refresh is switched off, so only load-more triggers further requests here.
        refreshLayout.setEnableRefresh(false);

        // "history" is a local key, not a server group: its list comes from preferences and has no
        // further pages.
        if (TextUtils.equals("history",gid)){
            adapter.setData(loadHistory());
            refreshLayout.setEnableLoadmore(false);
        }else {
            refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    fetchTags(false,gid);
                }
            });

            // First page: isRefresh true clears the cursor and replaces the adapter data.
            fetchTags(true,gid);
        }

    }

    /**
     * Reads the saved tags, stored as a JSON array string under key_tag_history. A missing or
     * empty string leaves the list empty, and an empty result shows the empty view before the list
     * is returned.
     */
    private List<BaseTagJson> loadHistory(){
        List<BaseTagJson> list = new ArrayList<>();
        String content = AppInstances.getCommonPreference().getString("key_tag_history",null);
        if (!TextUtils.isEmpty(content)){
            list = JSON.parseArray(content,BaseTagJson.class);
        }

        if (list.isEmpty()){
            empty_view.setVisibility(View.VISIBLE);
            empty_view.showEmpty();
        }
        return list;
    }

    /**
     * Requests one page of tags for gid. isRefresh true starts from the first page and replaces
     * the list; false asks for the page after the stored cursor and appends to it. Callbacks run
     * on the main thread because they touch views.
     */
    private void fetchTags(final boolean isRefresh, final String gid){
        if (isRefresh){
            cursor = null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gid",gid);
        // The cursor key is sent only when a token exists, so a first-page request carries just
        // gid.
        if (!TextUtils.isEmpty(cursor))
            jsonObject.put("cursor",cursor);

        tagsSubscription = HttpEngine.getInstance().create(TagService.class)
                .tagGroupQuery(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagDiscoverJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed first page shows the error view, whose tap retries from the
                        // start; a failed later page only marks load-more as failed and keeps the
                        // rows already shown.
                        if (isRefresh){
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchTags(true,gid);
                                }
                            });
                        }else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                    }

                    @Override
                    public void onNext(TagDiscoverJson tagDiscoverJson) {
                        // The cursor is stored first so the next load-more continues from this
                        // response.
                        cursor = tagDiscoverJson.cursor;
                        if (isRefresh){
                            adapter.setData(tagDiscoverJson.list);
                            // A null list on the first page leaves the empty view as it was; only
                            // a non-null list toggles it.
                            if (tagDiscoverJson.list != null){
                                if (tagDiscoverJson.list.size() == 0){
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                }else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            adapter.addData(tagDiscoverJson.list);
                        }

                        // has_more decides paging: after the first page it turns load-more on or
                        // off, after a later page it either ends the load normally or marks that
                        // no more data exist.
                        if (isRefresh){
                            refreshLayout.finishRefresh();
                            if (tagDiscoverJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }else {
                            if (tagDiscoverJson.has_more){
                                refreshLayout.finishLoadmore();
                            }else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                })
        ;

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late response from reaching views that are being torn down.
        if (tagsSubscription != null) {
            tagsSubscription.unsubscribe();
            tagsSubscription = null;
        }
        super.onDestroyView();
    }
}
