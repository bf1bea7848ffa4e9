/*
 * ViewModel that fetches a post's comments through CommentApi and writes them into the detail
 * adapter, with results observed on the main thread. refresh asks for the first page with an empty
 * cursor, cuts the adapter list back to just before the first comment tip row, then appends a new
 * tip row followed by the comments. loadMore sends the saved cursor and appends results after
 * removing duplicates. Both report to the RefreshListener if one is set. setAdapter must be called
 * before a request completes, and loadMore uses the postJson and cursor stored by refresh.
 */
package com.galmevo.bts.ui.post.detail;

import android.arch.lifecycle.ViewModel;

import com.galmevo.bts.R;
import com.galmevo.bts.api.comment.CommentApi;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.comment.PostCommentJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PostDetailModel extends ViewModel {
    private CommentApi commentApi = new CommentApi();
    /**
     * Paging token taken from the latest non-null response; null until a response has arrived.
     */
    private String cursor;
    private PostDetailAdapter adapter;
    private RefreshListener listener;
    private PostJson postJson;
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(PostDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(PostJson postJson,String c_uid,int type, String top_cid, int ctype) {
        this.postJson = postJson;
        // An empty cursor requests the first page.
        commentApi.postComment(postJson.pid,"",c_uid,type,top_cid,ctype).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostCommentJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Finds the first tip row; it and every row after it are old comment
                        // content to be dropped. Example: [post, tip, c1, c2] gives index 1,
                        // leaving [post].
                        int index = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).type == R.layout.item_comment_tip) {
                                index = i;
                                break;
                            }
                        }

                        if (index != -1) {
                            List<CommentJson> list = new ArrayList<>();
                            list.addAll(adapter.getData().subList(0, index));
                            // Shortened without notifying; the addData call below appends to this
                            // shorter list.
                            adapter.setDataWithoutNotify(list);
                        }
                        // A tip row is appended even on failure, and the listener then gets false,
                        // the network error message and a count of 0.
                        CommentJson tipJson = new CommentJson();
                        tipJson.type = R.layout.item_comment_tip;
                        tipJson.postJson = postJson;
                        List<CommentJson> list = new ArrayList<>();
                        list.add(tipJson);
                        adapter.addData(list);
                        if (listener != null){
                            listener.onRefreshed(false, BHUtils.getNetErrorMsg(),0,false);
                        }
                    }

                    @Override
                    public void onNext(PostCommentJson json) {
                        if (json != null) {
                            cursor = json.cursor;
                        }
                        // A null response or list counts as zero comments, so the tip row is still
                        // added.
                        List<CommentJson> comments = (json == null || json.list == null)
                                ? new ArrayList<CommentJson>() : json.list;
                        int index = -1;
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (adapter.getData().get(i).type == R.layout.item_comment_tip) {
                                index = i;
                                break;
                            }
                        }

                        if (index != -1) {
                            List<CommentJson> list = new ArrayList<>();
                            list.addAll(adapter.getData().subList(0, index));
                            adapter.setDataWithoutNotify(list);
                        }
                        // Taken before the tip row is inserted, so the listener receives the
                        // number of comments only.
                        int count = comments.size();
                        for (CommentJson commentJson : comments) {
                            commentJson.post = postJson;
                        }


                        CommentJson tipJson = new CommentJson();
                        tipJson.type = R.layout.item_comment_tip;
                        tipJson.postJson = postJson;
                        // The tip row is placed ahead of the new comments.
                        comments.add(0,tipJson);
                        adapter.addData(comments);
                        if (listener != null) {
                            // has_more counts only when a response arrived; otherwise false is
                            // passed.
                            listener.onRefreshed(true, "", count,json != null && json.has_more);
                        }
                    }
                });
    }

    /**
     * pid is passed in directly, but each comment is linked to the postJson stored by refresh.
     */
    public void loadMore(String pid,String c_uid,int type, String top_cid, int ctype) {
        commentApi.postComment(pid,cursor,c_uid,type,top_cid,ctype).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostCommentJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onLoadMore(false, BHUtils.getNetErrorMsg(),true);
                        }
                    }

                    @Override
                    public void onNext(PostCommentJson json) {
                        // A missing list is reported as a failure with the network error message
                        // and leaves the cursor unchanged, so the same page can be requested
                        // again.
                        if (json == null || json.list == null) {
                            if (listener != null) {
                                listener.onLoadMore(false, BHUtils.getNetErrorMsg(),true);
                            }
                            return;
                        }

                        for (CommentJson commentJson : json.list) {
                            commentJson.post = postJson;
                        }

                        // The cursor advances before duplicates are removed, so the next request
                        // follows this response.
                        cursor = json.cursor;
                        //去除已显示的重复评论
                        DataUtils.removeCommentDup(adapter,json.list);
                        // Only the comments left after duplicate removal are appended.
                        adapter.addDataRange(json.list);
                        if (listener != null) {
                            listener.onLoadMore(true, "",json.has_more);
                        }
                    }
                });
    }
}
