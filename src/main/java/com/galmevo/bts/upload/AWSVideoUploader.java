/*
 * Uploads picked videos to S3, then a JPEG cover frame for each, building one VideoJson per item.
 * upload() fetches an identity id and token from the server. startUpload turns them into Cognito
 * credentials and uploads the videos one at a time, blocking on mLock until each transfer listener
 * reports completion or error. uploadThumb reuses the saved id and token, extracts a frame per
 * video, uploads it as a temporary JPEG and attaches it to the VideoJson at the same index.
 * isCancelled is shared by cancel(), the error listeners and both loops; it stops further items
 * and suppresses the success callback, which is posted to the main thread.
 */
package com.galmevo.bts.upload;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.galmevo.bts.AppController;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.VideoJson;
import com.galmevo.bts.json.s3.S3DataJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AWSVideoUploader {

    /**
     * Items to upload, set by upload(); index i here matches index i of the VideoJson list built
     * from it.
     */
    private List<ResultItem> list;
    private IndexProgressCallback indexProgressCallback;
    private UploadVideoFinishCallback uploadFinishCallback;
    /**
     * Bound to the main looper in upload(), so callbacks posted through it run on the main thread
     * whatever thread the upload loops use.
     */
    private Handler mHandler;
    /**
     * Set by cancel() or by any transfer error and never reset in this class, so once true this
     * instance skips every later item, including the items of a later upload() call.
     */
    private volatile boolean isCancelled = false;
    private volatile JSONArray keyArrar;

    public AWSVideoUploader() {
    }

    /**
     * Starts the whole pipeline: the S3 data request is sent with an empty JSON body, and
     * everything after that happens from its onNext. Nothing is returned; the outcome arrives only
     * through the callbacks stored here.
     */
    public void upload(List<ResultItem> list,IndexProgressCallback indexProgressCallback, UploadVideoFinishCallback callback) {
        this.list = list;
        this.indexProgressCallback = indexProgressCallback;
        this.uploadFinishCallback  = callback;
        mHandler = new Handler(Looper.getMainLooper());
        HttpEngine.createAPI(BaseService.class)
                .getS3Data(new JSONObject())
                .subscribe(new Subscriber<S3DataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed credentials request shows the message, logs it and reports
                        // failure on the main thread; no upload is attempted.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        LogUtils.d("AWSUploader", e.getMessage());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadFinishCallback != null) {
                                    uploadFinishCallback.onUploadFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onNext(S3DataJson array) {
                        // startUpload runs synchronously here and waits on every transfer, so this
                        // callback's thread stays busy until all videos and thumbnails finish or
                        // the loop stops.
                        startUpload(array.open_id_token.identity_id, array.open_id_token.token);
                    }
                });
    }

    /**
     * mLock and mTransferDone form the handshake between the upload loop, which waits, and the
     * transfer listeners, which set the flag and notify.
     */
    private Object mLock = new Object();
    private volatile boolean mTransferDone;
    /**
     * Kept so uploadThumb can build its own credentials from the same identity id and token.
     */
    private String mID;
    private String mToken;

    /**
     * Uploads each video in list order and fills one VideoJson per item; with a null or empty list
     * it returns without calling any callback.
     */
    private void startUpload(String _id, String _token) {
        this.mID = _id;
        this.mToken = _token;
        LogUtils.d("AWSUploader","start");

        final List<VideoJson> videoJsonList  = new ArrayList<>();

        if(list != null && !list.isEmpty()) {

            // The server's id goes in both as the pool-id argument and as the identity id the
            // provider returns, alongside the token it returns on refresh; the account id is null.
            DeveloperAuthenticationProvider developerProvider = new DeveloperAuthenticationProvider(
                    null, _id, Regions.AP_SOUTHEAST_1,_token,_id);

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    AppController.getAppContext(), /* Android context */
                    developerProvider,  /* Developer Authenticated Provider */
                    Regions.AP_SOUTHEAST_1 /* Region of your identity pool */);

            // The credentials provider must be set on the shared AWSMobileClient before
            // initialize, because the TransferUtility below takes both its configuration and its
            // credentials provider from that client.
            AWSMobileClient.getInstance().setCredentialsProvider(credentialsProvider);
            AWSMobileClient.getInstance().initialize(AppController.getAppContext()).execute();

            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(AppController.getAppContext())
                            .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();

            // Items go strictly one after another: each pass waits for its transfer to end before
            // the next starts.
            for(int i = 0;i<list.size();i++) {

                // Checked before each item, so a cancel or an error stops the loop before the next
                // upload, and no callback is sent from here.
                if(isCancelled) {
                    return;
                }
                final ResultItem resultItem = list.get(i);
                // The key hashes the whole-seconds timestamp joined to the path; for time 1234 and
                // path /x/a.mp4 the hashed text is 1234/x/a.mp4, giving usr/clip/<md5>.mp4. The
                // same path picked twice within one second yields the same key.
                String key = System.currentTimeMillis()/1000 + resultItem.path;
                String md5 = StringUtil.toMD5Hex(key);

                String ex = getType(resultItem);

                key = "usr/clip/"+md5+ex;
                // Cleared before the transfer starts, so a listener that completes quickly cannot
                // have its true value overwritten, and the wait below never sees the previous
                // item's flag.
                mTransferDone = false;
                TransferObserver uploadObserver = transferUtility.upload(
                        "pivot-s3-video",  //指定bucket
                        key,  // 保存到s3的关键字（相当于一个key）
                        new File(resultItem.path));  //本地要上传的文件

                // Captured copy of i so the progress listener reports this item's index.
                final int finalI = i;

                // The record is added before the transfer ends so videoJsonList stays
                // index-aligned with list; uploadThumb relies on this when it calls
                // videoJsonList.get(i).
                ResultItem resultItemNeed = list.get(i);
                VideoJson videoJson = new VideoJson();
                videoJson.url = key;
                videoJson.dur = resultItemNeed.duration;
                videoJson.w = resultItemNeed.width;
                videoJson.h = resultItemNeed.height;
                videoJson.mimeType = resultItemNeed.mimeType;
                videoJson.rotate = resultItemNeed.rotate;
                videoJson.size = resultItemNeed.size;
                videoJsonList.add(videoJson);
                uploadObserver.setTransferListener(new TransferListener() {

                    // 上传过程状态的监听回调
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Only COMPLETED releases the waiting loop; every other state is just
                        // logged, so the loop keeps waiting until COMPLETED or onError.
                        if (TransferState.COMPLETED == state) {
                            // Handle a completed upload.
                            synchronized (mLock) {
                                mTransferDone = true;
                                mLock.notify();
                            }
                        }
                        LogUtils.d("AWSUploader","onStateChanged---"+state+"---"+Thread.currentThread());
                    }

                    // 上传过程进度的监听回调
                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // For 512 of 2048 bytes this gives 25.0; with a bytesTotal of zero, the
                        // float division yields NaN or infinity instead of throwing.
                        float percentDone = (float) bytesCurrent / (float) bytesTotal * 100.0f;
                        if (indexProgressCallback != null) {
                            indexProgressCallback.onUploadProgressUpdate(percentDone, finalI);
                        }
                        // The cast drops the fraction, so 25.9 logs as 25; only the log uses it.
                        int percentDonef = (int) percentDone;

                        LogUtils.d("AWSUploader","ID:" + id + " bytesCurrent: " + bytesCurrent
                                + " bytesTotal: " + bytesTotal + " " + percentDonef + "%");
                    }

                    // 上传过程发生错误的监听回调
                    @Override
                    public void onError(int id, Exception ex) {
                        //出错结束
                        isCancelled = true;
                        // Failure is posted to the main thread, and the flag set above makes the
                        // loop stop before the next item and skips the thumbnails.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadFinishCallback != null) {
                                    uploadFinishCallback.onUploadFailed();
                                }
                            }
                        });
                        // The waiting loop must also be released here, or the upload thread would
                        // wait forever after a failed transfer.
                        synchronized (mLock) {
                            mTransferDone = true;
                            mLock.notify();
                        }
                        LogUtils.d("AWSUploader","onError---"+ex.getMessage());
                    }

                });


                // The while loop guards against wakeups that come before the flag is set. An
                // interrupt leaves the wait early, and the loop moves on to the next item without
                // this transfer having ended.
                synchronized (mLock) {
                    try {
                        while (!mTransferDone) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Thumbnails start only when every video transfer completed without an error or a
            // cancel.
            if(!isCancelled) {
                uploadThumb(list,videoJsonList);
            }

        }

    }
    /**
     * Second stage: for each item it grabs a frame, stores it as a temporary JPEG, uploads it and
     * sets img_info on the matching VideoJson, then posts onUploadSuccess with the full list only
     * if nothing failed.
     */
    private void uploadThumb(List<ResultItem> list,final List<VideoJson> videoJsonList) {

        LogUtils.d("AWSUploader","startThumb");

        if(list != null && !list.isEmpty()) {

            // Credentials and the TransferUtility are rebuilt the same way as in startUpload, from
            // the id and token saved there.
            DeveloperAuthenticationProvider developerProvider = new DeveloperAuthenticationProvider(
                    null, mID, Regions.AP_SOUTHEAST_1,mToken,mID);

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    AppController.getAppContext(), /* Android context */
                    developerProvider,  /* Developer Authenticated Provider */
                    Regions.AP_SOUTHEAST_1 /* Region of your identity pool */ );

            AWSMobileClient.getInstance().setCredentialsProvider(credentialsProvider);
            AWSMobileClient.getInstance().initialize(AppController.getAppContext()).execute();

            TransferUtility transferUtility =
                    TransferUtility.builder()
                            .context(AppController.getAppContext())
                            .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                            .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                            .build();

            for(int i = 0;i<list.size();i++) {

                if (isCancelled) {
                    return;
                }

                final ResultItem resultItem = list.get(i);
                // Same hashing as the video key, but under hapo/ with a .jpg suffix, and uploaded
                // to a different bucket.
                String key = System.currentTimeMillis() / 1000 + resultItem.path;
                String md5 = StringUtil.toMD5Hex(key);


                key = "hapo/" + md5 + ".jpg";
                ImageJson imageJson = new ImageJson();
                imageJson.url = key;

                Bitmap  bitmap = null;
                MediaMetadataRetriever mmr = null;
                try {
                    //创建MediaMetadataRetriever对象
                    mmr = new MediaMetadataRetriever();

                    // setDataSource reads the local video path; any failure here or in frame
                    // extraction ends the method through the catch below.
                    mmr.setDataSource(list.get(i).path);

                    // 取视频中的一帧作为封面
                    bitmap = mmr.getFrameAtTime();
                    // A null frame makes getWidth throw, which the catch below handles like any
                    // other extraction failure.
                    imageJson.w = bitmap.getWidth();
                    imageJson.h = bitmap.getHeight();

                } catch (Exception ex) {
                    // These failure paths call onUploadFailed directly on the current thread
                    // rather than through mHandler, and return without setting isCancelled.
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadFailed();
                    }
                    return;
                } finally {
                    try {
                        // Released in finally so the retriever is freed on the early return as
                        // well.
                        mmr.release();
                    } catch (Exception ex) {
                        if (uploadFinishCallback != null) {
                            uploadFinishCallback.onUploadFailed();
                        }
                    }

                }

                // Attaches the cover info by index, which works because startUpload added exactly
                // one VideoJson per item in the same order.
                videoJsonList.get(i).img_info = imageJson;

                // Named by the millisecond timestamp in the app's picture directory; it is deleted
                // after its transfer ends.
                File tempFile = new File(PathManager.instance().pictureDir() + "/" + System.currentTimeMillis() + ".jpg");
                BufferedOutputStream baos = null;
                try {
                    baos = new BufferedOutputStream(new FileOutputStream(tempFile));
                } catch (Exception e) {
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadFailed();
                    }
                    e.printStackTrace();
                    return;
                }

                if (bitmap == null || baos == null) {
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadFailed();

                    }
                    return;
                }

                // JPEG at quality 80; recycle frees the frame right after, so the bitmap must not
                // be used past this point.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                bitmap.recycle();
                try {
                    // Closing flushes the buffered bytes into the file; if that fails, the partial
                    // file is deleted before failure is reported.
                    baos.close();
                } catch (Exception e) {
                    tempFile.delete();
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadFailed();
                    }
                    return;
                }
                // Same reset-before-upload rule as for the videos.
                mTransferDone = false;
                TransferObserver uploadObserver = transferUtility.upload(
                        "pivot-s3-app",  //指定bucket
                        key,  // 保存到s3的关键字（相当于一个key）
                        tempFile);  //本地要上传的文件


                uploadObserver.setTransferListener(new TransferListener() {

                    // 上传过程状态的监听回调
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                            // Handle a completed upload.
                            synchronized (mLock) {
                                mTransferDone = true;
                                mLock.notify();
                            }
                        }
                        LogUtils.d("AWSUploader", "onStateChanged---" + state + "---" + Thread.currentThread());
                    }

                    // 上传过程进度的监听回调
                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Thumbnail progress is only logged; indexProgressCallback receives video
                        // progress only.
                        float percentDone = (float) bytesCurrent / (float) bytesTotal * 100.0f;
                        int percentDonef = (int) percentDone;

                        LogUtils.d("AWSUploader", "ID:" + id + " bytesCurrent: " + bytesCurrent
                                + " bytesTotal: " + bytesTotal + " " + percentDonef + "%");
                    }

                    // 上传过程发生错误的监听回调
                    @Override
                    public void onError(int id, Exception ex) {
                        //出错结束
                        isCancelled = true;
                        // Same as the video error path: report failure on the main thread and
                        // release the waiting loop below.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (uploadFinishCallback != null) {
                                    uploadFinishCallback.onUploadFailed();
                                }
                            }
                        });
                        synchronized (mLock) {
                            mTransferDone = true;
                            mLock.notify();
                        }
                        LogUtils.d("AWSUploader", "onError---" + ex.getMessage());
                    }

                });


                // Blocks until this thumbnail transfer completes or fails, as in startUpload.
                synchronized (mLock) {
                    try {
                        while (!mTransferDone) {
                            mLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The temporary JPEG is removed once the wait ends, whether the transfer completed
                // or failed.
                tempFile.delete();
            }


            // Success is posted only if no transfer failed and no cancel happened; the list then
            // holds one VideoJson per item with img_info set.
            if(!isCancelled) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadFinishCallback != null) {
                            uploadFinishCallback.onUploadSuccess(videoJsonList);
                        }
                    }
                });
            }

        }

    }

    /**
     * Cognito developer identity provider that serves the id and token already obtained from the
     * server instead of contacting a backend of its own.
     */
    public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {
        private static final String developerProvider = "hapoapp.com";
        private String  sToken;
        private String  sId;
        /**
         * accountId, identityPoolId and region go to the superclass; the token and id are kept for
         * refresh and getIdentityId.
         */
        public DeveloperAuthenticationProvider(String accountId, String identityPoolId, Regions region,String _token,String _id) {
            super(accountId, identityPoolId, region);
            sToken = _token;
            sId = _id;
        }

        @Override
        public String getProviderName() {
            return developerProvider;
        }

        // Hands back the token received from the server; no new token is fetched.
        @Override
        public String refresh() {

            // Override the existing token
            setToken(sToken);
            // Call the update method with the identityId and token to make sure
            // these are ready to be used from Credentials Provider.
            update(sId, sToken);
            return sToken;
        }

        // Returns the identityId received from the server.
        @Override
        public String getIdentityId() {
            // Writes the stored id into the inherited identityId field on every call and returns
            // it, or returns null when the server supplied none.
            identityId = sId;

            if (identityId == null) {
                return null;
            }
            else {
                return identityId;
            }
        }
    }

    /**
     * Only sets the flag: a transfer already running is not stopped, and the loops notice the flag
     * before the next item and before the success callback.
     */
    public void cancel() {
        this.isCancelled = true;
    }

    /**
     * Returns the path's extension including the dot, for example "/x/clip.mp4" gives ".mp4". With
     * no dot in the file name it falls back to the MIME type, and otherwise returns an empty
     * string.
     */
    private String getType(ResultItem resultItem) {


        String mimeType = "";
        if(TextUtils.isEmpty(resultItem.path)){
            return mimeType;
        }

        int i = resultItem.path.lastIndexOf(".");

        // The dot must come after the last slash, so a dot in a folder name is ignored; for
        // /a.b/clip the MIME type decides.
        if(i!= -1 && i > resultItem.path.lastIndexOf("/")){
            mimeType = resultItem.path.substring(i,resultItem.path.length());
        }
        else {

            // A MIME type matching neither MP4 nor MPEG leaves the empty string, so the S3 key has
            // no extension.
            if(TextUtils.equals(resultItem.mimeType,MimeType.MP4.toString())) {
                mimeType =".mp4";
            }
            else if(TextUtils.equals(resultItem.mimeType,MimeType.MPEG.toString())) {
                mimeType =".mpeg";
            }
        }
        return mimeType;
    }

}
