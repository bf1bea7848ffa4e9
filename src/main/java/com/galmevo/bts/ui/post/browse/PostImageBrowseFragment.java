/*
 * Shows one image of a post full-screen in a zoomable SmoothImageView inside the browse pager.
 * onViewCreated sets a first picture by decoding the file from Fresco's main disk cache for the
 * thumb URL, or else the view URL, whichever has its bitmap in memory cache; otherwise it shows a
 * placeholder. The activity calls transformIn after layout. When the enter animation ends,
 * processViewUrl checks the disk cache on a background thread and then, on the UI thread, hands
 * the view URL to FrescoBigImageLoader. The loader's cache callbacks decode the delivered file
 * into the view. Exit requests from taps and the view go to the activity's transformOut, which
 * calls back into changeBg and transformOut here.
 */
package com.galmevo.bts.ui.post.browse;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.bigImage.BigImageLoader;
import com.galmevo.bts.widget.bigImage.FrescoBigImageLoader;
import com.galmevo.bts.widget.bigImage.SmoothImageView;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.senab2.photoview2.PhotoViewAttacher;

public class PostImageBrowseFragment extends BaseFragment implements BigImageLoader.Callback {
    public static final String INTENT_IMAGE_JSON = "image-json";
    /**
     * Static, so all page fragments share this one thread and their disk-cache checks run one at a
     * time off the main thread.
     */
    private static final Executor DISK_CHECK_EXECUTOR = Executors.newSingleThreadExecutor();

    public static PostImageBrowseFragment newInstance(ImageJson json, PostJson postJson) {
        PostImageBrowseFragment fragment = new PostImageBrowseFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_IMAGE_JSON, json);
        fragment.setArguments(bundle);


        return fragment;
    }

    @BindView(R.id.big_image)
    SmoothImageView big_image;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.roundPBar)
    RoundProgressBar progressView;

    private ImageJson imageJson;
    private boolean mProtectFromClickChange = false;
    private boolean isRaw;
    private boolean isOverScroll;
    private int rawProgress;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_browse_img, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imageJson is set only here, so transformIn and processViewUrl need the view created
        // first.
        imageJson = getArguments().getParcelable(INTENT_IMAGE_JSON);
        big_image = (SmoothImageView) view.findViewById(R.id.big_image);
        root = (FrameLayout) view.findViewById(R.id.root);
        String url = imageJson.thumb_url;
        //查看是否存在
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageJson.thumb_url))) {
            //如果存在，从缓存中取出
            ImageRequest imageRequest = ImageRequest.fromUri(url);
            // Although the check is against the bitmap memory cache, the picture comes from the
            // encoded disk cache; if the thumb bitmap is in memory but its file is not on disk,
            // resource is null and the placeholder shows.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource == null) {
                big_image.setImageResource(R.drawable.ic_placeholder_cover);
            } else {
                // The cast requires the main file cache to return a file-backed resource; the file
                // is decoded at full size on the UI thread.
                File file = ((FileBinaryResource) resource).getFile();
                big_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
        } else if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageJson.view_url))) {
            ImageRequest imageRequest = ImageRequest.fromUri(imageJson.view_url);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource == null) {
                big_image.setImageResource(R.drawable.ic_placeholder_cover);
            } else {
                File file = ((FileBinaryResource) resource).getFile();
                big_image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
        } else {
            big_image.setImageResource(R.drawable.ic_placeholder_cover);
        }
        root.setDrawingCacheEnabled(false);
        big_image.setDrawingCacheEnabled(false);

        // Gives SmoothImageView the bounds carried in ImageJson as the thumb rectangle.
        big_image.setThumbRect(imageJson.bounds);

        //监听
        big_image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Taps close the browser only when checkMinScale returns true; otherwise the tap
                // is ignored.
                if (big_image.checkMinScale()) {
                    ((PostBrowseActivity) getActivity()).transformOut();
                }
            }
        });
        big_image.setTransformOutListener(new SmoothImageView.OnTransformOutListener() {
            @Override
            public void onTransformOut() {
                ((PostBrowseActivity) getActivity()).transformOut();
            }
        });

        //透明度变化
        big_image.setAlphaChangeListener(new SmoothImageView.OnAlphaChangeListener() {
            @Override
            public void onAlphaChange(int alpha) {
                // alpha runs 0 to 255 and is scaled to a 0 to 1 fraction, so 128 gives about 0.502
                // and 255 gives 1.0.
                root.setBackgroundColor(UIUtils.getColorWithAlpha(alpha / 255f, -16777216));
            }
        });

    }

    public void transformIn() {
        big_image.transformIn(new SmoothImageView.onTransformListener() {
            @Override
            public void onTransformCompleted(SmoothImageView.Status status) {
                // Sets the same full color the alpha listener scales, then starts the view-URL
                // load only after the enter animation, so loading does not compete with it.
                root.setBackgroundColor(-16777216);
                processViewUrl();

            }
        });
    }

    public void transformOut(SmoothImageView.onTransformListener listener) {
        big_image.transformOut(listener);
    }

    private void processViewUrl() {
        // With a null or empty view_url nothing more loads and the first picture stays.
        if (!TextUtils.isEmpty(imageJson.view_url)) {
            final Uri uri = Uri.parse(imageJson.view_url);
            DataSource<Boolean> inDiskCacheSource = Fresco.getImagePipeline().isInDiskCache(Uri.parse(imageJson.view_url));
            DataSubscriber<Boolean> subscriber = new BaseDataSubscriber<Boolean>() {
                @Override
                protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                    if (dataSource.isFinished()) {
                        boolean inCache = dataSource.getResult();
                        if (getActivity() != null) {
                            big_image.post(new Runnable() {
                                @Override
                                public void run() {
                                    // uri.hashCode serves as the request id, so the same view URL
                                    // always maps to the same id.
                                    FrescoBigImageLoader.with(getActivity()).loadImage(uri.hashCode(), uri, PostImageBrowseFragment.this);
                                }
                            });
                        }
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<Boolean> dataSource) {

                }
            };
            // The subscriber runs on DISK_CHECK_EXECUTOR, so it posts to big_image to start the
            // load on the UI thread, and skips it once the fragment has no activity.
            inDiskCacheSource.subscribe(subscriber, DISK_CHECK_EXECUTOR);
        }
    }

    @Override
    public void onCacheHit(File image) {
        LogUtils.d("imageBrowse", "onCacheHit");
        // Both cache callbacks decode the delivered file at full size and replace the thumbnail or
        // placeholder.
        big_image.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }

    @Override
    public void onCacheMiss(File image) {
        LogUtils.d("imageBrowse", "onCacheMiss");
        big_image.setImageBitmap(BitmapFactory.decodeFile(image.getPath()));
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onFail(Throwable error) {

    }

    @Override
    public void onSuccess(File image) {
        LogUtils.d("imageBrowse", "onSuccess");

    }

    public void changeBg(int color) {
        // The activity calls this with 0 before the exit animation, overriding the color set by
        // transformIn or the alpha listener.
        root.setBackgroundColor(color);
    }
}
