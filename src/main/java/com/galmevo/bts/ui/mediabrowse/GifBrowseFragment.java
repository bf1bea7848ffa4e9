/*
 * Shows one image full screen: a thumbnail cover is sized from the image's stated width and
 * height, then the full image at raw_url is shown from a disk cache or downloaded into it first.
 * The cache file name is the first 16 hex characters of the MD5 of raw_url inside picUrlDir, and
 * isLocal and download build it the same way, so a file written by download is found by isLocal on
 * the next visit. The download runs on the RxJava io scheduler and sends Progress events to the
 * main thread. Those events drive the round progress bar and, once the download finishes, hand the
 * file to a Fresco controller.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.MediaBrowseLayout;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.WebImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看高清大图界面
 */

public class GifBrowseFragment extends BaseFragment {
  /**
   * Bundle key for the Parcelable ImageJson; newInstance writes it and onViewCreated reads it
   * back, so both must use this constant.
   */
  public static final String INTENT_URL = "url";
  /**
   * Size of the read buffer used when copying the response body to the cache file.
   */
  protected static final int BUF_SIZE = 16 * 1024;

  @BindView(R.id.wiv)
  WebImageView wiv;
  @BindView(R.id.roundPBar)
  RoundProgressBar progressView;
  @BindView(R.id.root)
  MediaBrowseLayout root;
  @BindView(R.id.wiv_cover)
  WebImageView wiv_cover;

  /**
   * Set from the arguments in onViewCreated; download reads raw_url from it on the io thread, so
   * it must be set before download runs.
   */
  private ImageJson imageJson;
  private OkHttpClient okHttpClient;
  /**
   * Held so onDestroyView can unsubscribe; stays null when the image was already cached.
   */
  private Subscription subscription;

  /**
   * Stores the ImageJson in the fragment arguments, which Android keeps when it recreates the
   * fragment.
   */
  public static GifBrowseFragment newInstance(ImageJson imageJson) {
    GifBrowseFragment fragment = new GifBrowseFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(INTENT_URL, imageJson);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_media_gif, null);
    return v;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    imageJson = getArguments().getParcelable(INTENT_URL);
    // A non-null result means the full image is already cached at that path.
    String path = isLocal(imageJson.raw_url);
    wiv_cover.setImageURI(imageJson.thumb_url);
    FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) wiv_cover.getLayoutParams();
    // The base box is 3:4 portrait at full screen width, e.g. 1080 px wide gives 1440 high.
    int h = (int) (UIUtils.getScreenWidth() / 3.f * 4);
    if (imageJson.w != 0 && imageJson.h != 0) {
      // Images wider than 3:4 fill the width and scale the height: 800x600 on a 1080 px screen
      // gives 1080x810. Narrower ones take the 3:4 height and scale the width: 600x1200 gives
      // 720x1440.
      if (imageJson.w / (float) imageJson.h > 0.75f) {
        layout.width = UIUtils.getScreenWidth();
        layout.height = (int) (layout.width * (imageJson.h / (float) imageJson.w));
      } else {
        layout.width = (int) (h * (imageJson.w / (float) imageJson.h));
        layout.height = h;
      }
    } else {
      // A zero width or height would divide by zero, so the cover falls back to the full 3:4 box.
      layout.width = UIUtils.getScreenWidth();
      layout.height = (int) (UIUtils.getScreenWidth() / 3.f * 4);
    }
    wiv_cover.setLayoutParams(layout);
    // No cached file: fetch it, and keep showing the thumbnail until the download's finish event.
    if (TextUtils.isEmpty(path)) {
      download();
    } else {
      String url = "file://" + path;
      // Loads the cached file through Fresco with autoplay, so animated images start without user
      // action.
      DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
          .setUri(Uri.parse(url))
          .setAutoPlayAnimations(true)
          .build();
      wiv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      layoutParams.gravity = Gravity.CENTER;
      wiv.setLayoutParams(layoutParams);
      wiv.setController(mDraweeController);
      // The thumbnail is hidden on a 50 ms delay after the controller is attached, so it stays on
      // top until then.
      wiv.postDelayed(new Runnable() {
        @Override public void run() {
          wiv_cover.setVisibility(View.INVISIBLE);
        }
      }, 50);
    }
    root.setOverScroll(true);
  }

  /**
   * Streams raw_url into the cache file on the io thread and reports progress to the main thread;
   * the bar starts at 10 of 100 before any byte arrives.
   */
  private void download() {
    progressView.setMax(100);
    progressView.setProgress(10);
    // Same name rule as isLocal: the first 16 hex characters of the MD5 of raw_url.
    final String path = PathManager.instance().picUrlDir() + StringUtil.toMD5Hex(imageJson.raw_url)
        .substring(0, 16);
    final File file = new File(path);
    subscription = Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {
      @Override public void call(Subscriber<? super Progress> subscriber) {
        String url = imageJson.raw_url;
        final Request request = new Request.Builder().url(url).build();
        okHttpClient = new OkHttpClient();
        try {
          Response response = okHttpClient.newCall(request).execute();
          // On a non-2xx status the body is closed and an error is sent; the next check then skips
          // the copy.
          if (!response.isSuccessful()) {
            response.body().close();
            subscriber.onError(new Exception());
          }
          if (null != response && response.isSuccessful()) {
            long total = response.body().contentLength();

            // The stream is opened in append mode, so bytes are added after any existing content
            // at this path.
            FileOutputStream fos = new FileOutputStream(file, true);
            InputStream is = response.body().byteStream();

            long sum = 0, lastProgressMS = 0;
            byte[] buffer = new byte[BUF_SIZE];
            int cnt = 0;
            //启动
            Progress progress = new Progress();
            // Progress types are 1 for start, 2 for bytes so far and 3 for finished. Each event
            // gets its own Progress object.
            progress.type = 1;
            // contentLength is -1 when the size is unknown, and the cast to int keeps -1; onNext
            // treats a total of 0 or less as no known size.
            progress.total = (int) total;
            subscriber.onNext(progress);

            try {
            while (-1 != (cnt = is.read(buffer))) {
              fos.write(buffer, 0, cnt);
              sum += cnt;

              long t = System.currentTimeMillis();
              // Throttles updates to at most one every 200 ms; the first chunk always reports
              // because lastProgressMS starts at 0.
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
            // Syncs the written bytes to storage before the finish event lets Fresco read the
            // file.
            fos.getFD().sync();
            } finally {
              // Both streams are closed even when a read or write throws; the IOException then
              // reaches the outer catch and becomes an error event.
              fos.close();
              is.close();
            }
            //完成
            progress = new Progress();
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
          @Override public void onCompleted() {

          }

          // Deletes the partial file so that isLocal does not find it on a later visit.
          @Override public void onError(Throwable e) {
            ToastUtil.showLENGTH_SHORT("Download error");
            if (file != null && file.exists()) file.delete();
          }

          @Override public void onNext(Progress progress) {
            switch (progress.type) {
              case 1: {
                progressView.setVisibility(View.VISIBLE);
                progressView.setMax(100);
                progressView.setProgress(10);
                break;
              }
              case 2: {
                progressView.setVisibility(View.VISIBLE);
                // An unknown size leaves the bar unchanged.
                if (progress.total <= 0) {
                  break;
                }
                // Below 10 percent the bar is held at 10 percent: with total 1000, length 50 shows
                // 100 of 1000, while length 400 shows 400.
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
                // Shows the finished file the same way as the cached branch of onViewCreated.
                progressView.setVisibility(View.GONE);
                String url = "file://" + path;
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setAutoPlayAnimations(true)
                    .build();
                wiv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                wiv.setLayoutParams(layoutParams);
                wiv.setController(mDraweeController);
                wiv.postDelayed(new Runnable() {
                  @Override public void run() {
                    wiv_cover.setVisibility(View.INVISIBLE);
                  }
                }, 50);
                break;
              }
            }
          }
        });
  }

  /**
   * Unsubscribing stops progress and finish events from reaching the subscriber once the view is
   * gone.
   */
  @Override public void onDestroyView() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
    super.onDestroyView();
  }

  /**
   * Returns the cache path for the given URL if that file exists, otherwise null; the name rule
   * must match download.
   */
  public String isLocal(String s) {
    String filePath = PathManager.instance().picUrlDir() + StringUtil.toMD5Hex(s).substring(0, 16);
    if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
      filePath = null;
    }
    return filePath;
  }

  /**
   * Tapping anywhere on the root view acts like the back button.
   */
  @OnClick(R.id.root) public void onClick(View view) {
    getActivity().onBackPressed();
  }

  /**
   * One event from the download stream: total and length are byte counts cast to int, and type
   * uses the codes described in download.
   */
  public static class Progress {
    int total;
    int length;
    int type;
  }
}
