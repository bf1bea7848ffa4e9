/*
 * Points the shared recommendation flow at the image feed: getApi calls recommendImage, and the
 * cache lives in a file of its own. The card, history and ad hooks are overridden to do nothing,
 * so refresh and loadMore only fill the adapter, save the cache and fetch counters.
 */
package com.galmevo.bts.ui.recommend.model;

import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.analytics.ReportManager;

import java.util.List;

import org.json.JSONArray;

import rx.Observable;

public class RecommendImageModel extends RecommendModel {
    @Override
    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_image_list_tale.dat";
    }

    @Override
    public Observable<PostDataJson> getApi() {
        return recommendApi.recommendImage();
    }

    @Override
    public void fetchRecCard(int is_refresh) {

    }

    @Override
    public void fetchHis() {

    }

    @Override
    public void inflateFirstAd() {
    }

    @Override
    public void inflateLastAd(int insertCount) {
    }

    /**
     * Unlike the base class, sends each post's pid along with the page size.
     */
    @Override
    public void report(List<PostJson> posts) {
        JSONArray pids = new JSONArray();
        for (PostJson post : posts) {
            pids.put(post.pid);
        }
        ReportManager.getInstance().refreshRecommendImage(posts.size(), pids);
    }
}
