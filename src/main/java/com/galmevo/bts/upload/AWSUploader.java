/*
 * Uploads a list of picked media files to the S3 bucket "ts-s3-app" and reports the resulting
 * object keys. upload stores the list and callbacks and asks the backend for an identity id and
 * token. Its subscriber calls startUpload, which builds Cognito credentials from those values
 * through DeveloperAuthenticationProvider and then sends the files one at a time, blocking on
 * mLock until each transfer's listener signals completion or error. Progress is reported per file
 * index as a share of all bytes. onUploadSuccess or onUploadFailed is posted to the main thread
 * through mHandler.
 */
package com.galmevo.bts.upload;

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
import com.galmevo.bts.json.s3.S3DataJson;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.util.List;

import rx.Subscriber;

public class AWSUploader {

    /**
     * Gives Cognito the identity id and token already issued by the backend instead of fetching
     * new ones: refresh only stores the two values with setToken and update and returns the same
     * token.
     */
    public class DeveloperAuthenticationProvider extends AWSAbstractCognitoDeveloperIdentityProvider {

        private static final String developerProvider = "m365";
        private String sId;
        private String sToken;

        /**
         * @param region         选择的服务器.
         */
        public DeveloperAuthenticationProvider(final String accountId, final String identityPoolId, final Regions region, String _token, String _id) {
            // startUpload passes null for accountId and the identity id itself as identityPoolId.
            super(accountId, identityPoolId, region);
            this.sToken = _token;
            this.sId = _id;
        }

        @Override
        public String getProviderName() {
            return developerProvider;
        }

        @Override
        public String refresh() {

            setToken(sToken);

            update(sId, sToken);

            return sToken;
        }

        // Always reports the identity id handed in by the server
        @Override
        public String getIdentityId() {
            identityId = sId;
            return identityId;
        }
    }

    private List<ResultItem> list;
    /**
     * Keys of completed uploads in completion order; replaced with an empty array by each
     * startUpload and handed to onUploadSuccess.
     */
    private volatile JSONArray keyArrar;
    /**
     * Set by cancel or by a transfer error and not reset by upload or startUpload, so once it is
     * set, a later call on the same instance uploads nothing and posts no success.
     */
    private volatile boolean isCancelled = false;
    private UploadFinishCallback uploadFinishCallback;
    private IndexProgressCallback indexProgressCallback;
    private Handler mHandler;

    /**
     * Monitor shared by the upload loop and the transfer listeners: the loop waits on it, and a
     * listener notifies it after setting that file's finished flag.
     */
    private Object mLock = new Object();


    public void upload(List<ResultItem> list, IndexProgressCallback indexProgressCallback, UploadFinishCallback uploadFinishCallback) {
        this.list = list;
        this.indexProgressCallback = indexProgressCallback;
        this.uploadFinishCallback = uploadFinishCallback;

        // Callbacks are posted through this handler so they run on the main looper, whatever
        // thread the subscriber or the transfer listener runs on.
        mHandler = new Handler(Looper.getMainLooper());
        // If getS3Data fails, the error is shown and logged, and onUploadFailed is posted.
        HttpEngine.createAPI(BaseService.class).getS3Data(new JSONObject()).subscribe(new Subscriber<S3DataJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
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
            public void onNext(S3DataJson s3DataJson) {
                // startUpload runs on this subscriber's thread and blocks it until the loop ends.
                startUpload(s3DataJson.open_id_token.identity_id, s3DataJson.open_id_token.token);
            }
        });
    }

    private void startUpload(String _id, String _token) {
        LogUtils.d("AWSUploader", "start");
        // With nothing to send it returns before anything is posted, so neither success nor
        // failure is reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        DeveloperAuthenticationProvider developerProvider = new DeveloperAuthenticationProvider(null, _id, Regions.AP_SOUTHEAST_1, _token, _id);
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                AppController.getAppContext(), developerProvider, Regions.AP_SOUTHEAST_1);

        AWSMobileClient.getInstance().setCredentialsProvider(credentialsProvider);
        // The builder below reads the configuration and the credentials provider back from
        // AWSMobileClient, so both must be set up first.
        AWSMobileClient.getInstance().initialize(AppController.getAppContext()).execute();

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(AppController.getAppContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();


        // Per-run counters are reset here. totalSize sums the file lengths up front, counting 0
        // for a missing file, so progress can be a share of all bytes.
        keyArrar = new JSONArray();
        totalSize = 0;
        uploadSize = 0;

        for (ResultItem resultItem : list) {
            File file = new File(resultItem.path);
            totalSize += file.length();
        }

        // Files are uploaded one after another; each transfer wakes the loop when it finishes or fails
        for (int i = 0; i < list.size() && !isCancelled; i++) {
            final ResultItem item = list.get(i);
            // The key is the MD5 hex of the current Unix seconds joined to the path, placed under
            // "user/" with the extension from getType, e.g. "/sdcard/a.jpg" gives "user/<md5
            // hex>.jpg".
            String key = StringUtil.toMD5Hex(System.currentTimeMillis() / 1000 + item.path);
            key = "user/" + key + getType(item);

            TransferObserver uploadObserver = transferUtility.upload("ts-s3-app", key, new File(item.path));
            String finalKey = key;
            final int finalI = i;
            // A one-element array lets the anonymous listener set this file's flag, and a fresh
            // array for each file keeps one file's event from releasing the wait for another.
            final boolean[] finished = new boolean[1];
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // On COMPLETED the key is recorded and the file's length is added to
                    // uploadSize before the loop is released.
                    if (TransferState.COMPLETED == state) {
                        // Handle a completed upload.
                        keyArrar.add(finalKey);
                        File file = new File(item.path);
                        uploadSize += file.length();
                        synchronized (mLock) {
                            finished[0] = true;
                            mLock.notify();
                        }
                    }
                    LogUtils.d("AWSUploader", "onStateChanged---" + state + "---" + Thread.currentThread());
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // percentDone is used only in the log line below.
                    float percentDonef = ((float) bytesCurrent / (float) bytesTotal) * 100;
                    int percentDone = (int) percentDonef;
                    if (totalSize != 0) {
                        // Overall percent adds this file's sent bytes to the bytes of files
                        // already done: with files of 100 and 200 bytes, 50 bytes into the second
                        // gives (50 + 100) / 300 * 100 = 50.
                        float percent = (((float) bytesCurrent + uploadSize) / totalSize) * 100;
                        if (indexProgressCallback != null)
                            indexProgressCallback.onUploadProgressUpdate(percent, finalI);
                    }

                    LogUtils.d("AWSUploader", "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                }

                @Override
                public void onError(int id, Exception ex) {
                    // isCancelled is set before the wait is released, so the loop stops after this
                    // file and skips the success post, leaving failure as the only result
                    // reported.
                    isCancelled = true;
                    // Handle errors
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (uploadFinishCallback != null) {
                                uploadFinishCallback.onUploadFailed();
                            }
                        }
                    });
                    synchronized (mLock) {
                        finished[0] = true;
                        mLock.notify();
                    }
                    LogUtils.d("AWSUploader", "onError---" + ex.getMessage());
                }
            });

            synchronized (mLock) {

                try {
                    // Looping on finished[0] keeps a wakeup that did not set the flag from ending
                    // the wait; on an interrupt the stack trace is printed and the loop goes on to
                    // the next file.
                    while (!finished[0]) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Success is posted only when no error and no cancel occurred, with keyArrar holding one
        // key per completed file.
        if (!isCancelled)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uploadFinishCallback != null) {
                        uploadFinishCallback.onUploadSuccess(keyArrar);
                    }
                }
            });
    }

    long uploadSize = 0;
    long totalSize = 0;
    /**
     * Only sets the flag: the transfer in progress keeps running, and the loop stops once that
     * transfer ends.
     */
    public void cancel() {
        isCancelled = true;
    }

    /**
     * Returns the path's text from the last '.', dot included ("/x/a.png" gives ".png"). With no
     * dot in the file name, it maps five image MIME types to an extension, and anything else
     * gives "".
     */
    private String getType(ResultItem item) {
        String type = "";
        if (TextUtils.isEmpty(item.path)) {

        } else {
            int index = item.path.lastIndexOf(".");
            // A dot before the last slash belongs to a directory, as in "/a.b/photo", where the
            // dot is at index 2 and the slash at index 4, so the MIME type decides the extension
            // instead.
            if (index == -1 || index < item.path.lastIndexOf("/")) {
                if (TextUtils.equals(item.mimeType, MimeType.GIF.toString())) {
                    type = ".gif";
                } else if (TextUtils.equals(item.mimeType, MimeType.JPEG.toString())) {
                    type = ".jpeg";
                } else if (TextUtils.equals(item.mimeType, MimeType.PNG.toString())) {
                    type = ".png";
                } else if (TextUtils.equals(item.mimeType, MimeType.WEBP.toString())) {
                    type = ".webp";
                } else if (TextUtils.equals(item.mimeType, MimeType.BMP.toString())) {
                    type = ".bmp";
                }
            } else {
                type = item.path.substring(index, item.path.length());
            }
        }
        return type;
    }
}
