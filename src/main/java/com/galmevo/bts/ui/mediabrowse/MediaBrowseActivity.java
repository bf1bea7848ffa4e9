/*
 * Full-screen pager over a list of ImageJson items passed in the intent, with a position counter,
 * a save button and one shared original-image button. Each page change updates the counter, the
 * save button and the original button from the current page's fragment. Fragments call syncRawBtn
 * and syncRawProgress, which take effect only when the caller is the current page. Saving
 * downloads raw_url with OkHttp on an io thread and emits Progress events typed 1 start, 2
 * progress, 3 done and 100 cancelled; the main-thread subscriber maps them onto the download
 * overlay and announces saved files to the media scanner. Launches that carry a pid report viewing
 * time in onDestroy.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.support.statusbar.LightStatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.RoundProgressBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaBrowseActivity extends FragmentActivity {
  public static final String INTENT_LIST = "list";
  public static final String INTENT_POSITION = "position";

  /**
   * Static, so it holds the caller name from the most recent open call and is what onDestroy
   * reports.
   */
  public static String refer;

  private MediaBrowsePagerAdapter adapter;
  private ArrayList<ImageJson> list = new ArrayList<>();

  @BindView(R.id.viewpager) ViewPager viewPager;
  @BindView(R.id.tv_position) TextView tv_position;
  @BindView(R.id.original_image_btn) TextView original_image_btn;
  @BindView(R.id.iv_save) ImageView iv_save;

  @BindView(R.id.roundPBar) RoundProgressBar progressView;
  @BindView(R.id.fl_download) View fl_download;
  @BindView(R.id.ll_progress) View ll_progress;
  @BindView(R.id.ll_success) View ll_success;

  private long startTime;
  private String pid;

  /**
   * 16 KiB read buffer for saving the raw image.
   */
  public static final int BUF_SIZE = 16384;


  public static void open(Context context, ArrayList<ImageJson> data, int position) {

    Intent intent = new Intent(context, MediaBrowseActivity.class);
    intent.putParcelableArrayListExtra(INTENT_LIST, data);
    intent.putExtra(INTENT_POSITION, position);
    refer = BHUtils.getSimpleName(context);
    context.startActivity(intent);
  }

  /**
   * Same as the other open, plus a pid that turns on the viewing-time report.
   */
  public static void open(Context context, ArrayList<ImageJson> data, int position, String pid) {

    Intent intent = new Intent(context, MediaBrowseActivity.class);
    intent.putParcelableArrayListExtra(INTENT_LIST, data);
    intent.putExtra(INTENT_POSITION, position);
    refer = BHUtils.getSimpleName(context);
    intent.putExtra("pid", pid);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Clears the translucent-bar flags on API 19+ and the system-bar-background flag on API 21+
    // before super.onCreate, then turns off light status bar mode.
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    LightStatusBarCompat.setLightStatusBar(getWindow(), false);

    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.alpha_in, 0);
    setContentView(R.layout.activity_media_browse);
    ButterKnife.bind(this);
    initViews();

    pid = getIntent().getStringExtra("pid");

    // startTime stays 0 without a pid, and onDestroy skips the report in that case.
    if (!TextUtils.isEmpty(pid)){
      startTime = System.currentTimeMillis();
    }
  }

  protected void initViews() {

    // A missing list leaves the pager empty with no page listener. A start position past the end
    // leaves the pager on page 0 with the counter unset; position 2 in 5 items shows "3/5".
    list = getIntent().getParcelableArrayListExtra(INTENT_LIST);
    if (list != null) {
          adapter = new MediaBrowsePagerAdapter(getSupportFragmentManager(), list);
          viewPager.setAdapter(adapter);
          int position = getIntent().getIntExtra(INTENT_POSITION, 0);
          if(position < list.size()){
            viewPager.setCurrentItem(position);
            tv_position.setText(position + 1 + "/" + list.size());
            if (TextUtils.isEmpty(list.get(position).raw_url)){
              iv_save.setVisibility(View.GONE);
            }else {
              iv_save.setVisibility(View.VISIBLE);

            }
            updateRawBtn(list.get(position), position);
          }
          viewPager.addOnPageChangeListener(new PageChangeListener());
    }

  }

  /**
   * Type 1 items first hide the button; if the page's fragment is an ImageBrowseFragment, its
   * isRaw state and button text then override that. instantiateItem hands back the fragment
   * already attached for that position, or creates it.
   */
  private void updateRawBtn(ImageJson json, int position) {
    updateRawBtn(json.type != 1);

    Object object = adapter.instantiateItem(viewPager, position);

    if (object instanceof ImageBrowseFragment) {
      updateRawBtn(!((ImageBrowseFragment) object).isRaw());
      original_image_btn.setText(((ImageBrowseFragment) object).getRawBtnText());
    }

  }

  @OnClick({R.id.original_image_btn, R.id.iv_download_close, R.id.iv_save})
  public void onClick(final View v) {

    // Clicks act on the current page's item; with no list nothing happens.
    ImageJson json = null;

    if(list != null) {
      int position = viewPager.getCurrentItem();
      json = list.get(position);
    }
    if(json == null){
      return;
    }

    // Asks the current page's fragment to load its raw image; other fragment types ignore the
    // click.
    if (v.getId() == R.id.original_image_btn){
      Object object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
      if (object instanceof ImageBrowseFragment){
        ((ImageBrowseFragment) object).loadRawImage();
      }

    }else if (v.getId() == R.id.iv_download_close) {
      // The download loop checks isCancel between reads, stops and deletes the partial file.
      fl_download.setVisibility(View.GONE);
      isCancel = true;

    }else if (v.getId() == R.id.iv_save){
      isCancel = false;
      rawUrl = json.raw_url;

      // The first substring found in the order png, jpg, webp, bmp, gif wins, defaulting to
      // ".jpg": "a.png?x=1.jpg" gives ".png".
      String extension=".jpg";
      if (rawUrl.contains(".png")) {
        extension = ".png";
      } else if (rawUrl.contains(".jpg")) {
        extension = ".jpg";
      }else if (rawUrl.contains(".webp")) {
        extension = ".webp";
      }else if (rawUrl.contains(".bmp")) {
        extension = ".bmp";
      }else if (rawUrl.contains(".gif")) {
        extension = ".gif";
      }

      fl_download.setVisibility(View.VISIBLE);
      ll_progress.setVisibility(View.VISIBLE);
      progressView.setMax(100);
      progressView.setProgress(0);

      // File name is the current millisecond timestamp plus the chosen extension inside the save
      // directory.
      String path = PathManager.instance().getSavePicDir() + System.currentTimeMillis() + extension;

      // Runs the download on Schedulers.io and delivers Progress events to the main thread, where
      // the overlay is updated.
      Observable.unsafeCreate(new Observable.OnSubscribe<GifBrowseFragment.Progress>() {
        @Override public void call(Subscriber<? super GifBrowseFragment.Progress> subscriber) {
          File outFile = new File(path);
          Request request = new Request.Builder().url(rawUrl).build();

          okHttpClient = new OkHttpClient();
          FileOutputStream fos = null;
          InputStream is = null;
          try {
            Response response = okHttpClient.newCall(request).execute();

            if (!response.isSuccessful()){
              response.close();
              subscriber.onError(new Exception());
            }

            if (response == null || !response.isSuccessful()){

              return;
            }

            long total = response.body().contentLength();
            fos = new FileOutputStream(outFile, true);

            is = response.body().byteStream();
            int length = 0;
            byte[] buf = new byte[BUF_SIZE];
            int readLen ;
            // Starting at 0 makes the first chunk always report progress.
            long startTime = 0;
            GifBrowseFragment.Progress progress = new GifBrowseFragment.Progress();
            progress.type = 1;
            progress.total = (int) total;

            subscriber.onNext(progress);

            while ((readLen = is.read(buf)) != -1) {
              if (isCancel){
                break;
              }
              fos.write(buf, 0, readLen);
              length += readLen;

              // report progress at most every 200 ms
              long finalTime = System.currentTimeMillis();
              // Chunks finishing at 1000, 1100 and 1250 ms report at 1000 and 1250 only.
              if (finalTime > startTime + 200){
                startTime = finalTime;
                progress = new GifBrowseFragment.Progress();
                progress.type = 2;
                progress.total = (int) total;
                progress.length = length;

                subscriber.onNext(progress);
              }
            }

            // Forces the bytes to disk before the media scanner is told about the file.
            fos.getFD().sync();
            fos.close();
            is.close();
            progress = new GifBrowseFragment.Progress();
            progress.type = 3;
            // A cancelled save deletes its file and emits type 100, which the UI ignores because
            // the close click already hid the overlay.
            if (isCancel){
              outFile.delete();
              progress.type = 100;
              subscriber.onNext(progress);
              return;
            }
            subscriber.onNext(progress
            );
          } catch (IOException e) {
            e.printStackTrace();
            // I/O errors reach onError, which hides the overlay.
            subscriber.onError(e);
          } finally {
            // Streams may already be closed above; closeQuietly swallows any error from closing
            // again.
            closeQuietly(fos);
            closeQuietly(is);
          }
        }
      }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<GifBrowseFragment.Progress>() {
            @Override public void onCompleted() {

            }

            @Override public void onError(Throwable e) {
              fl_download.setVisibility(View.GONE);
            }

            // Type 1 opens the overlay, 2 sets the ring to bytes read out of the total, 3 shows
            // success and 100 does nothing.
            @Override public void onNext(GifBrowseFragment.Progress progress) {
              switch (progress.type){
                case 1:
                  fl_download.setVisibility(View.VISIBLE);
                  ll_progress.setVisibility(View.VISIBLE);
                  ll_success.setVisibility(View.GONE);
                  break;
                case 2:
                  progressView.setVisibility(View.VISIBLE);
                  progressView.setMax(progress.total);
                  progressView.setProgress(progress.length);
                  break;
                case 3:
                  ll_progress.setVisibility(View.GONE);
                  ll_success.setVisibility(View.VISIBLE);
                  // The success message hides itself after 2000 ms; the null check covers the view
                  // being gone by then.
                  ll_success.postDelayed(new Runnable() {
                    @Override public void run() {
                      if (fl_download != null) {
                        fl_download.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                      }
                    }
                  }, 2000);

                  String url = "file://" + path;
                  if (path != null) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.parse(url);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                  }

                  break;
                case 100:
                  break;
              }
            }
          });


    }

  }

  private OkHttpClient okHttpClient;
  /**
   * volatile because the close click writes it on the main thread while the download loop reads it
   * on the io thread.
   */
  private volatile boolean isCancel;

  String rawUrl;

  private void download(final String url) {
  }

  /**
   * Closes c if non-null and ignores any IOException from close.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (IOException ignored) {
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Fades the activity out after leaving.
    overridePendingTransition(0, R.anim.alpha_out);
  }

  class PageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      // Refreshes the counter, the save button (hidden without a raw URL) and the original button
      // for the new page.
      ImageJson json = list.get(position);
      tv_position.setText(position + 1 + "/" + list.size());
      if (TextUtils.isEmpty(json.raw_url)){
        iv_save.setVisibility(View.GONE);
      }else {
        iv_save.setVisibility(View.VISIBLE);
      }
      updateRawBtn(json, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Reports the time since onCreate only for launches that carried a pid.
    if (!TextUtils.isEmpty(pid) && startTime != 0) {

      ReportManager.getInstance().reportViewImageBrowse(pid, refer, System.currentTimeMillis() - startTime);
    }
  }

  public void updateRawBtn(boolean show) {
    original_image_btn.setVisibility(show?View.VISIBLE:View.GONE);
  }

  /**
   * Hides both the original-image and save buttons.
   */
  public void goneBtn() {
    original_image_btn.setVisibility(View.GONE);
    iv_save.setVisibility(View.GONE);
  }

  /**
   * Applies the text only when the calling fragment is the current page, so progress from an
   * off-screen page never overwrites the shared button.
   */
  public void syncRawProgress(String str, ImageBrowseFragment imageBrowseFragment) {
    Object object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    if (object.equals(imageBrowseFragment)) {
      original_image_btn.setText(str);
    }
  }

  /**
   * Like syncRawProgress, it changes visibility only for the current page's fragment.
   */
  public void syncRawBtn(boolean b, ImageBrowseFragment imageBrowseFragment) {
    Object object = adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    if (object.equals(imageBrowseFragment)) {
      updateRawBtn(b);
    }
  }
}
