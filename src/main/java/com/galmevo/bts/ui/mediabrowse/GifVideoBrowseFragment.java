/*
 * Plays a short looping, muted video for an item, showing its thumbnail as a sized cover until
 * playback starts. The video at view_url plays from a cache file in gifvideoDir, named by the
 * first 16 hex characters of the MD5 of view_url. If that file is missing, it is first downloaded
 * on the RxJava io scheduler, with progress events sent to the main thread. The download writes to
 * a .tmp file and renames it only after a complete copy, so isLocal, which checks the final name,
 * never finds a half-written video. Pause, resume and destroy are passed on to the player and to
 * the GSYVideoManager instance.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.MediaBrowseLayout;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.WebImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.welvovik.gsy_player.GifVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看gif视频界面
 */

public class GifVideoBrowseFragment extends BaseFragment {

  /**
   * Bundle key for the Parcelable ImageJson, shared by newInstance and onViewCreated.
   */
  public static final String INTENT_URL = "url";
  /**
   * Read buffer size for copying the video body to disk.
   */
  protected static final int BUF_SIZE = 48 * 1024;
  @BindView(R.id.roundPBar)
  RoundProgressBar progressView;
  @BindView(R.id.root)
  MediaBrowseLayout root;
  @BindView(R.id.video_player)
  GifVideoPlayer videoPlayer;
  @BindView(R.id.wiv_cover)
  WebImageView wiv_cover;

  /**
   * Read on the io thread by download, so onViewCreated must set it first.
   */
  private ImageJson imageJson;
  private OkHttpClient okHttpClient;

  /**
   * Puts the ImageJson in the arguments so the fragment can be recreated from them.
   */
  public static GifVideoBrowseFragment newInstance(ImageJson imageJson) {
    GifVideoBrowseFragment fragment = new GifVideoBrowseFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(INTENT_URL, imageJson);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_media_gif_video, null);
    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    imageJson = getArguments().getParcelable(INTENT_URL);
    // The cache lookup is keyed on view_url, not raw_url.
    String path = isLocal(imageJson.view_url);
    wiv_cover.setImageURI(imageJson.thumb_url);
    // The host is cast to MediaBrowseActivity, so any other host activity throws
    // ClassCastException here.
    if (getActivity() != null) {
      ((MediaBrowseActivity) getActivity()).goneBtn();
    }
    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) wiv_cover.getLayoutParams();
    // Same cover sizing as in GifBrowseFragment: a 3:4 box at screen width. Images wider than 3:4
    // fill the width, others fill the height, and a zero dimension gives the full box.
    int h = (int) (UIUtils.getScreenWidth() / 3.0f * 4);
    if (imageJson.w != 0 && imageJson.h != 0) {
      if (imageJson.w / (float) imageJson.h > 0.75f) {
        layout.width = UIUtils.getScreenWidth();
        layout.height = (int) (layout.width * (imageJson.h / (float) imageJson.w));
      } else {
        layout.width = (int) (h * (imageJson.w / (float) imageJson.h));
        layout.height = h;
      }
    } else {
      layout.width = UIUtils.getScreenWidth();
      layout.height = (int) (UIUtils.getScreenWidth() / 3.0f * 4);
    }
    wiv_cover.setLayoutParams(layout);
    if (TextUtils.isEmpty(path)) {
      download();
    } else {
      String url = "file://" + path;

      // Plays the cached file on a loop with the manager muted; the mute stays set until onDestroy
      // clears it.
      videoPlayer.setUp(url, true, "");
      videoPlayer.setIsTouchWiget(false);
      videoPlayer.setLooping(true);
      GSYVideoManager.instance().setNeedMute(true);
      videoPlayer.startPlayLogic();
      // The cover is hidden 50 ms after the player reports play, not when playback is requested.
      videoPlayer.setCallBack(new GifVideoPlayer.VideoCallBack() {
        @Override
        public void play() {
          videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
              wiv_cover.setVisibility(View.INVISIBLE);
            }
          }, 50);
        }

        @Override
        public void changeNormal() {

        }
      });
    }
    root.setOverScroll(true);
  }

  /**
   * Copies view_url into path plus .tmp on the io thread, then renames it to the cache name; the
   * finish event starts playback.
   */
  private void download() {
    progressView.setMax(100);
    progressView.setProgress(10);
    final String path =
        PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(imageJson.view_url).substring(0, 16);
    final File file = new File(path);
    Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {
      @Override
      public void call(Subscriber<? super Progress> subscriber) {
        final Request request = new Request.Builder().url(imageJson.view_url).build();
        okHttpClient = new OkHttpClient();
        try {
          Response response = okHttpClient.newCall(request).execute();
          // A non-2xx response is closed and reported as an error, and the following check skips
          // the copy.
          if (!response.isSuccessful()) {
            response.close();
            subscriber.onError(new Exception());
          }
          if (null != response && response.isSuccessful()) {
            long total = response.body().contentLength();

            // Writing to a separate .tmp file means the cache name appears only through the rename
            // below.
            File tmp = new File(path + ".tmp");
            FileOutputStream fos = new FileOutputStream(tmp);
            InputStream is = response.body().byteStream();
            try {

            long sum = 0, lastProgressMS = 0;
            byte[] buffer = new byte[BUF_SIZE];
            int cnt = 0;
            //启动
            Progress progress = new Progress();
            progress.type = 1;
            // An unknown length is -1 after the cast, which onNext treats as no known size.
            progress.total = (int) total;
            subscriber.onNext(progress);

            while (-1 != (cnt = is.read(buffer))) {
              fos.write(buffer, 0, cnt);
              sum += cnt;

              long t = System.currentTimeMillis();
              // At most one progress event every 200 ms; the first chunk always reports because
              // lastProgressMS starts at 0.
              if (t > lastProgressMS + 2 * 100) {

                lastProgressMS = t;
                //进度条
                progress = new Progress();
                progress.type = 2;
                progress.total = (int) total;
                progress.length = (int) sum;
                subscriber.onNext(progress);
              }
            }
            // Syncs the bytes to storage before the rename makes the file visible under its cache
            // name.
            fos.getFD().sync();
            } finally {
              fos.close();
              is.close();
            }
            // A failed rename becomes an IOException, which the catch below sends as an error, so
            // no finish event follows.
            if (!tmp.renameTo(file)) {
              throw new IOException("rename failed");
            }
            //完成
            Progress progress = new Progress();
            progress.type = 3;
            subscriber.onNext(progress);
            return;
          }
        } catch (IOException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Progress>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Deletes only the final cache path; a .tmp copy is truncated when the next download
            // reopens it.
            LogUtils.d("testlog", e.getMessage());
            if (file != null && file.exists()) file.delete();
          }

          @Override
          public void onNext(Progress progress) {
            LogUtils.d("testlog",
                progress.type + "---" + progress.length + "---" + progress.total);
            switch (progress.type) {
              case 1: {
                progressView.setVisibility(View.VISIBLE);
                progressView.setMax(100);
                progressView.setProgress(10);
                break;
              }
              case 2: {
                progressView.setVisibility(View.VISIBLE);
                if (progress.total <= 0) {
                  break;
                }
                // Progress below 10 percent is shown as 10 percent: with total 2000, length 100
                // shows 200 of 2000.
                if (progress.length / (float) progress.total < 0.1) {
                  progressView.setMax(progress.total);
                  progressView.setProgress((int) (progress.total * 0.1));
                } else {
                  progressView.setMax(progress.total);
                  progressView.setProgress((int) (progress.length));
                }
                break;
              }
              case 3: {
                progressView.setVisibility(View.GONE);
                String url = "file://" + path;
                // Same player setup as the cached branch of onViewCreated, now pointing at the
                // renamed file.
                videoPlayer.setUp(url, true, "");
                videoPlayer.setIsTouchWiget(false);
                videoPlayer.setLooping(true);
                GSYVideoManager.instance().setNeedMute(true);
                videoPlayer.startPlayLogic();
                videoPlayer.setCallBack(new GifVideoPlayer.VideoCallBack() {
                  @Override
                  public void play() {
                    videoPlayer.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        wiv_cover.setVisibility(View.INVISIBLE);
                      }
                    }, 50);
                  }

                  @Override
                  public void changeNormal() {

                  }
                });
                break;
              }
            }
          }
        });
  }

  /**
   * Returns the cache path for this URL when that file exists, otherwise null; the name rule must
   * stay in step with download.
   */
  public String isLocal(String s) {
    String filePath = PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(s).substring(0, 16);
    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
      filePath = null;
    }
    return filePath;
  }

  /**
   * Tapping the root acts like the back button.
   */
  @OnClick(R.id.root)
  public void onClick(View view) {
    getActivity().onBackPressed();
  }

  /**
   * Pause and resume are passed on so the looping video stops while the fragment is not in front.
   */
  @Override
  public void onPause() {
    super.onPause();
    videoPlayer.onVideoPause();
  }


  @Override
  public void onResume() {
    super.onResume();
    videoPlayer.onVideoResume();
  }


  /**
   * Clears the mute flag and the listener on the instance returned by GSYVideoManager.instance(),
   * so they do not carry over after this fragment.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    GSYVideoManager.instance().setNeedMute(false);
    GSYVideoManager.instance().setListener(null);
  }

  /**
   * One download event: type 1 is start, type 2 is bytes so far with total and length as int byte
   * counts, and type 3 is finished.
   */
  public static class Progress {
    public int total;
    public int length;
    public int type;
  }
}
