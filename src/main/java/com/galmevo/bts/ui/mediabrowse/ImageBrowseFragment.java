/*
 * Shows one still image in a zoomable big-image view and can switch it to a higher-resolution raw
 * version. On view creation it picks a starting URL: the thumbnail when the view URL contains
 * ".bmp", the raw URL when Fresco already holds it in bitmap memory cache, otherwise the view URL.
 * In the first and last cases it also checks Fresco's disk cache for the raw image and swaps it in
 * when found. The hosting MediaBrowseActivity drives loadRawImage from its shared button and reads
 * isRaw and getRawBtnText. The fragment reports back through syncRawBtn and syncRawProgress, and
 * keeps the raw state in isRaw, mProtectFromClickChange and rawProgress.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.OnOverScrollListener;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galmevo.bts.AppController;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.MediaBrowseLayout;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.bigImage.BigImageView;
import com.galmevo.bts.widget.bigImage.ProgressIndicator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageBrowseFragment extends BaseFragment {

  /**
   * Argument key under which newInstance stores the ImageJson and from which onViewCreated reads
   * it back.
   */
  public static final String INTENT_IMAGE_JSON = "image-json";
  /**
   * One static background thread shared by every instance; disk-cache lookup results arrive on it,
   * so any view work from there is posted back through big_image.post.
   */
  private static final ExecutorService RAW_CACHE_CHECK_EXECUTOR = Executors.newSingleThreadExecutor();
  @BindView(R.id.big_image)
  BigImageView big_image;
  @BindView(R.id.roundPBar)
  RoundProgressBar progressView;
  @BindView(R.id.root)
  MediaBrowseLayout root;
  private ImageJson imageJson;

  /**
   * True from the raw load's onStart until its onFinish; while set, loadRawImage returns at once
   * and getRawBtnText shows a percentage instead of the label.
   */
  private boolean mProtectFromClickChange = false;

  /**
   * Last raw-load percentage shown on the activity's button; it starts at 10 and only takes
   * reported values of 10 or more.
   */
  private int rawProgress;

  /**
   * Set once the raw image is shown or found cached; the activity then hides the original-image
   * button for this page.
   */
  private boolean isRaw;
  /**
   * The item travels as a Parcelable in the arguments Bundle, so a fragment recreated by the
   * framework can still read it in onViewCreated.
   */
  public static ImageBrowseFragment newInstance(ImageJson json) {
    ImageBrowseFragment fragment = new ImageBrowseFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(INTENT_IMAGE_JSON, json);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_media_img, null);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Arguments exist only when the fragment was built through newInstance; without them this line
    // throws.
    imageJson = getArguments().getParcelable(INTENT_IMAGE_JSON);

    big_image.setInitScaleType(3);
    big_image.getImageView().setZoomEnabled(true);
    big_image.getImageView().setMinimumScaleType(1);
    big_image.setOptimizeDisplay(true);
    String url;

    // A .bmp view URL falls back to the thumbnail, and the raw image is then looked up in the disk
    // cache.
    if (!TextUtils.isEmpty(imageJson.view_url) && imageJson.view_url.contains(".bmp")){
      url = imageJson.thumb_url;
      processRawUrl();
    }else if (!TextUtils.isEmpty(imageJson.raw_url) && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageJson.raw_url))){
      url = imageJson.raw_url;
      if (getActivity()!=null){
        ((MediaBrowseActivity) getActivity()).syncRawBtn(false, this);
      }
      isRaw=true;
    }else {
      url = imageJson.view_url;
      processRawUrl();
    }


    // With an empty URL nothing is loaded, but the progress indicator and click listeners below
    // are still installed.
    if (!TextUtils.isEmpty(url)){

      // Only a URL that still contains ".bmp" here gets the toast, but the load below is still
      // attempted.
      if (url.contains(".bmp")){
        ToastUtil.show("Fail to load this picture");
      }

      // URLs beginning with "res" go to showResImage; anything else is parsed as a Uri.
      if(url.startsWith("res")){
        big_image.showResImage(url);
      }else{
        big_image.showImage(Uri.parse(url));
      }
    }

    // getView returns null, so the widget has no view of its own to show progress; this fragment's
    // RoundProgressBar shows it instead. A report of 3 briefly sets 3 and then 10, so the ring
    // never shows less than 10.
    big_image.setProgressIndicator(new ProgressIndicator() {
      @Override public View getView(BigImageView parent) {
        return null;
      }

      @Override public void onStart() {
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(10);
      }


      @Override public void onProgress(int progress) {
        progressView.setProgress(progress);
        if (progress < 10){
          progressView.setProgress(10);
        }
      }

      @Override public void onFinish() {
        progressView.setVisibility(View.GONE);

      }

    });

    // A tap on the image closes the browser through the activity's back handling.
    big_image.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (isAdded()){
          getActivity().onBackPressed();
        }
      }
    });
    // Forwards the image's over-scroll state to the root layout.
    big_image.setOnOverScrollListener(new OnOverScrollListener() {
      @Override public void onOverScroll(boolean isOver) {
        root.setOverScroll(isOver);
      }
    });
  }

  /**
   * A tap on the root layout around the image also closes the browser.
   */
  @OnClick(R.id.root) public void onClick(View v) {
    getActivity().onBackPressed();
  }

  /**
   * Returns null once the raw image is shown, "NN%" while it loads (rawProgress 45 gives "45%"),
   * and otherwise the localized view-original label.
   */
  public String getRawBtnText() {
    return isRaw ? null : mProtectFromClickChange ? String.format("%d%%", rawProgress) : AppController.getInstance().getString(R.string.view_original_image);
  }

  public boolean isRaw() {
    return isRaw;
  }

  /**
   * Loads the raw image in place of the current one and swaps the progress indicator, so later
   * progress goes to the activity's button text rather than to the ring.
   */
  public void loadRawImage() {
    if (mProtectFromClickChange || TextUtils.isEmpty(imageJson.raw_url)){
      return;
    }

    big_image.showImage(Uri.parse(imageJson.raw_url));
    big_image.setProgressIndicator(new ProgressIndicator() {
      @Override public View getView(BigImageView parent) {
        return null;
      }

      @Override public void onStart() {
        // Blocks further loadRawImage calls until onFinish and starts the button text at "10%".
        mProtectFromClickChange = true;
        rawProgress = 10;
        if (getActivity()!=null){
          ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", rawProgress) , ImageBrowseFragment.this);
        }
      }



      @Override public void onProgress(int progress) {
        if (getActivity()!=null){
          // Reports below 10 repeat the stored value instead: after onStart, a report of 4 still
          // shows "10%".
          if (progress < 10){
            ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", rawProgress),ImageBrowseFragment.this);
          }else {
            rawProgress = progress;
            ((MediaBrowseActivity) getActivity()).syncRawProgress(String.format("%d%%", progress), ImageBrowseFragment.this);
          }
        }

      }

      // Hides the ring and the raw button (when this page is current), lifts the guard and marks
      // the page raw, so getRawBtnText now returns null.
      @Override public void onFinish() {
        progressView.setVisibility(View.GONE);
        if (getActivity()!=null){
          ((MediaBrowseActivity) getActivity()).syncRawBtn(false, ImageBrowseFragment.this);
        }
        mProtectFromClickChange = false;
        isRaw = true;
      }

    });
  }

  /**
   * Does nothing without a raw URL. Otherwise it asks Fresco whether the raw image is on disk and
   * gets the answer on RAW_CACHE_CHECK_EXECUTOR. getActivity is checked on that thread and again
   * after posting to the UI thread, because the fragment can detach in between. Not cached shows
   * the raw button; cached hides it, sets isRaw and loads the raw image. On failure the button is
   * left as it was.
   */
  private void processRawUrl() {
    if (!TextUtils.isEmpty(imageJson.raw_url)){
      DataSource<Boolean> dataSource = Fresco.getImagePipeline().isInDiskCache(Uri.parse(imageJson.raw_url));
      DataSubscriber<Boolean> subscriber =
          new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
              // isInCache is true when the raw image is already in the disk cache.
              if (dataSource.isFinished()) {
                boolean isInCache = dataSource.getResult();


                if (getActivity()!=null){
                  big_image.post(new Runnable() {
                    @Override public void run() {
                      if (getActivity()!=null){
                        ((MediaBrowseActivity) getActivity()).syncRawBtn(!isInCache, ImageBrowseFragment.this);
                        if (isInCache){
                          isRaw = true;
                          big_image.showImage(Uri.parse(imageJson.raw_url));
                        }
                      }
                    }
                  });
                }


              }
            }
            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
            }
          };
      dataSource.subscribe(subscriber, RAW_CACHE_CHECK_EXECUTOR);
    }
  }

}
