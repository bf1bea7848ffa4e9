/*
 * Holds the request body and status of one post creation and sends it through
 * PostService.postCreate, receiving the result on the Android main thread. On success it reports
 * the post, stores it, notifies each PublishSuccessCallback, sets isSuccess and posts
 * InsertTagDetailEvent and InsertHomeEvent on the default EventBus. On failure it toasts the error
 * message, sets isFailed and calls onFailed on each callback. execute only resets the two flags,
 * and cancle empties both callback lists, so later results reach no listener.
 */
package com.galmevo.bts.ui.post.create;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.post.PostService;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.event.InsertHomeEvent;
import com.galmevo.bts.ui.post.event.InsertTagDetailEvent;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.PublishSuccessCallback;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PostCreateTask {
    public JSONObject object;
    public List<ResultItem> medias;
    public long id;
    public boolean isFailed;

    public boolean isSuccess;
    public PostJson mPostJson;

    public int eventType;
    /**
     * lenght, ratio, refer and eventType are passed unchanged to ReportManager.clickCreatePost
     * when a post succeeds.
     */
    public int lenght;
    public float ratio;
    public String refer;
    public String tid;

    /**
     * Progress callbacks are stored and cleared here but never invoked by this class.
     */
    public List<IndexProgressCallback> indexProgressCallbacks = new ArrayList<>();
    public List<PublishSuccessCallback> publishSuccessCallbacks = new ArrayList<>();

    public void execute() {
        isFailed = false;
        isSuccess = false;
    }


    protected void createPost(JSONObject object) {
        HttpEngine.getInstance()
                .create(PostService.class)
                .postCreate(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast shows the throwable's message, which may be null.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        isFailed = true;
                        if (publishSuccessCallbacks != null && !publishSuccessCallbacks.isEmpty()) {
                            for (PublishSuccessCallback publishSuccessCallback : publishSuccessCallbacks) {
                                publishSuccessCallback.onFailed();
                            }
                        }
                    }

                    @Override
                    public void onNext(PostJson postJson) {
                        // Reporting comes first, and isSuccess is set only after every callback
                        // returns, so a callback that reads isSuccess still sees false.
                        ReportManager.getInstance().clickCreatePost(refer, eventType, postJson.pid, lenght, ratio);
                        mPostJson = postJson;
                        if (publishSuccessCallbacks != null && !publishSuccessCallbacks.isEmpty()) {
                            for (PublishSuccessCallback publishSuccessCallback : publishSuccessCallbacks) {
                                publishSuccessCallback.onSusscee(postJson);
                            }
                        }
                        isSuccess = true;
                        EventBus.getDefault().post(new InsertTagDetailEvent(postJson));
                        EventBus.getDefault().post(new InsertHomeEvent(postJson));
                    }
                });
    }

    public void addProgressCallback(IndexProgressCallback progressCallback) {
        indexProgressCallbacks.add(progressCallback);
    }

    public void addPublishSuccessCallback(PublishSuccessCallback publishSuccessCallback) {
        publishSuccessCallbacks.add(publishSuccessCallback);
    }

    /**
     * Only removes listeners; a request already in flight still completes, sets its flags and
     * posts its EventBus events.
     */
    public void cancle() {
        publishSuccessCallbacks.clear();
        indexProgressCallbacks.clear();
    }
}
