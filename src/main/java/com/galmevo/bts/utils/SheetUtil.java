/*
 * Builds the bottom-sheet menus shown for posts and comment sorting, and runs the action each menu
 * item picks. Post creation first checks the account: a guest is sent to LoginActivity with a
 * callback that resumes the same creation path once login succeeds, and the configuration flag
 * then decides which create screen opens. Post actions call the collect, delete, recommend and
 * report APIs and observe their results on the Android main thread, so ToastUtil, which drops
 * toasts off that thread, can show them. They also update the shared PostJson in place. Several
 * methods cast the Context to Activity, so callers must pass an Activity.
 */
package com.galmevo.bts.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.post.PostCreateSelectActivity;
import com.galmevo.bts.ui.post.RetweetActivity;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 封装出来的方法util
 */

public class SheetUtil {


    /**
     * Guest accounts log in first; the callback calls create only after login succeeds, and the
     * early return keeps create from also running right away for the guest.
     */
    public static void showCreatePost(Context context){
        if (AccountManager.getInstance().getAccount().isGuest()) {
            LoginActivity.open(context, 2, new LoginSuccessCallback() {
                @Override
                public void loginSuccess() {
                    create(context);
                }
            });
            return;
        }
        create(context);
    }

    /**
     * Opens the selection screen when the config allows video, otherwise goes straight to image
     * post creation; AppInstances.configJson must be non-null here.
     */
    private static void create(Context context){
        if (AppInstances.configJson.allow_create_video)
            PostCreateSelectActivity.open(context);
        else
            PostCreateImageActivity.open(context);
    }


    /**
     * Same guest-login gate as the untagged overload, carrying the tag through the login callback
     * into createWithTag.
     */
    public static void showCreatePost(Context context, BaseTagJson tag) {
        if (AccountManager.getInstance().getAccount().isGuest()) {
            LoginActivity.open(context, 2, new LoginSuccessCallback() {
                @Override
                public void loginSuccess() {
                    createWithTag(context,tag);
                }
            });
            return;
        }
        createWithTag(context,tag);
    }

    /**
     * Same choice as create, passing the tag on to whichever create screen opens.
     */
    private static void createWithTag(Context context,BaseTagJson tag){
        if (AppInstances.configJson.allow_create_video)
            PostCreateSelectActivity.open(context,tag);
        else
            PostCreateImageActivity.open(context,tag);
    }

    public static void showHotNewSort(Context context, String text, BHBottomSheet.OnSheetItemClickListener listener) {
        List<BHBottomSheet.OptionItem> list = new ArrayList<>();

        // text must be non-null and is compared to the two sort labels ignoring case. The option
        // matching it gets a different tag from the unselected one, so the listener can tell which
        // state was tapped: for text matching the hot label, hot is tagged 38 and new 33.
        int hotTag = TextUtils.equals(Constants.kTextCommentSortHot.toUpperCase(), text.toUpperCase()) ? 38 : 34;
        int newTag = TextUtils.equals(Constants.kTextCommentSortNew.toUpperCase(), text.toUpperCase()) ? 37 : 33;
        BHBottomSheet.OptionItem comment = new BHBottomSheet.OptionItem(Constants.kTextCommentSortHot, hotTag);
        list.add(comment);
        BHBottomSheet.OptionItem comment2 = new BHBottomSheet.OptionItem(Constants.kTextCommentSortNew, newTag);
        list.add(comment2);

        BHBottomSheet bottomSheet = new BHBottomSheet((Activity) context, listener);
        bottomSheet.addItems(list);
        // Colors the current option's name: the hot item when text matches the hot label,
        // otherwise the new item, so text matching neither label still highlights new (tag 33).
        TextView textView = (TextView) bottomSheet.getView(TextUtils.equals(Constants.kTextCommentSortHot.toUpperCase(), text.toUpperCase()) ? hotTag : newTag).findViewById(R.id.tvName);
        textView.setTextColor(context.getResources().getColor(R.color.CC_1));

        bottomSheet.showOption();
    }

    /**
     * 显示 帖子 更多
     */
    public static void showPostBottom(Context context, PostJson mPost) {
        // Items appear in this order: share, retweet, copy (only when the post has text), collect
        // or cancel-collect, then delete for the owner or report for anyone else.
        List<BHBottomSheet.OptionItem> list = new ArrayList<>();
        //分享
        BHBottomSheet.OptionItem share = new BHBottomSheet.OptionItem(Constants.kTextShare, 0x10);
        list.add(share);
        //转发
        BHBottomSheet.OptionItem retweet = new BHBottomSheet.OptionItem(Constants.kTextRetweet, 0x6A);
        list.add(retweet);
        if (!TextUtils.isEmpty(mPost.text)) {
            BHBottomSheet.OptionItem copy = new BHBottomSheet.OptionItem(Constants.kTextCopy, 0xa);
            list.add(copy);
        }

        //收藏/取消收藏
        BHBottomSheet.OptionItem collect = mPost.collected ? new BHBottomSheet.OptionItem(Constants.kTextCollectCancel, 0xd) : new BHBottomSheet.OptionItem(Constants.kTextCollect, 0xd);
        list.add(collect);

        // Compares the post author's uid with the signed-in account id, so mPost.user and its uid
        // must be non-null.
        if (mPost.user.uid.equals(AccountManager.getInstance().getId())) {
            BHBottomSheet.OptionItem delete = new BHBottomSheet.OptionItem(Constants.kTextDelete, 0xb);
            list.add(delete);
        } else {
            BHBottomSheet.OptionItem report = new BHBottomSheet.OptionItem(Constants.kTextReport, 0xc);
            list.add(report);
        }

        BHBottomSheet bottomSheet = new BHBottomSheet((Activity) context, new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {
                switch (tag) {
                    //分享
                    case 0x10:
                        ShareUtil.sharePost(context, mPost);
                        break;
                    case 0x6A:
                        RetweetActivity.open(context, mPost);
                        break;
                    case 0xa:
                        BHUtils.copyTxt(mPost.text);
                        // Copies the post text to the clipboard and confirms with the generic
                        // success string.
                        ToastUtil.showLENGTH_SHORT(context.getResources().getString(R.string.success));
                        break;
                    case 0xb:
                        //删除
                        delete(context, mPost);
                        break;
                    case 0xc:
                        //举报
                        report(context, mPost);
                        break;
                    case 0xd:
                        // Guests are sent to login with no callback, so the collect is not retried
                        // after login; the return skips collect for them.
                        if (AccountManager.getInstance().getAccount().isGuest()) {
                            LoginActivity.open(context, 5);
                            return;
                        }
                        //收藏/取消收藏
                        collect(context, mPost);
                        break;
                    case 0xe:
                        rec(mPost);
                        break;
                    default:
                        break;
                }
            }
        });

        bottomSheet.addItems(list);
        bottomSheet.showOption();
    }


    /**
     * 收藏和取消收藏
     */
    private static void collect(Context context, final PostJson mPost) {
        // The flag passed to the API is the current collected state, so true cancels and false
        // collects. mPost.collected flips only in onNext and stays unchanged on error, so the next
        // sheet shows the same label.
        CollectApi collectApi = new CollectApi();
        if (mPost.collected) {
            collectApi.collect(true, mPost.pid).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<EmptyJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(EmptyJson emptyJson) {
                            mPost.collected = false;
                            ToastUtil.showLENGTH_SHORT(context.getResources().getString(R.string.collect_cancel));
                        }
                    });

        } else {
            collectApi.collect(false, mPost.pid).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<EmptyJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(EmptyJson emptyJson) {
                            mPost.collected = true;
                            ToastUtil.showLENGTH_SHORT(context.getResources().getString(R.string.collect));
                            // Analytics are recorded only when a collect succeeds, not when one is
                            // cancelled.
                            ReportManager.getInstance().clickCollectPost(BHUtils.getSimpleName(context), mPost.pid);

                        }
                    });
        }
    }

    /**
     * 删除帖子
     */
    private static void delete(Context context, final PostJson mPost) {
        // Nothing is sent until the user confirms in the dialog; the cancel button gets a null
        // listener.
        new BHAlertDialog.Builder(context).setMessage(context.getResources().getString(R.string.delete_tip)).setCancel(context.getResources().getString(R.string.cancel_upper), null).setConfirm(context.getResources().getString(R.string.delete_upper), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostApi postApi = new PostApi();
                postApi.postDelete(mPost.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());

                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        ToastUtil.showLENGTH_SHORT(context.getResources().getString(R.string.delete_success));
                        // After deletion only a post detail screen closes itself; other screens
                        // stay open. The cast requires context to be an Activity.
                        Activity activity = (Activity) context;
                        if (activity instanceof PostDetailActivity) {
                            activity.finish();
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Sends the recommend request for the post; failures are toasted and success gives no
     * feedback.
     */
    private static void rec(PostJson mPost) {
        PostApi postApi = new PostApi();
        postApi.postPartnerRec(mPost.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(EmptyJson emptyJson) {

            }
        });
    }

    /**
     * 举报
     */
    private static void report(Context context,final PostJson mPost) {

        // The string tag chosen in the report sheet is sent as the reason, with 2 as the second
        // report argument and the post pid as the target.
        BHReportSheet reportSheet = new BHReportSheet((Activity) context, new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi baseApi = new BaseApi();
                baseApi.report(mPost.pid, 2, tag).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());

                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        ToastUtil.showLENGTH_SHORT(context.getResources().getString(R.string.report_success));
                    }
                });
            }
        });
        // Shows the reason sheet for this post; the request is only made once a reason is picked.
        reportSheet.showPost(mPost);
    }


}
