package com.galmevo.bts.widget.bigImage;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.OnOverScrollListener;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galmevo.bts.utils.LogUtils;

import java.io.File;

/**
 * Shows a large image in a SubsamplingScaleImageView, so it is decoded in tiles at the detail the
 * zoom needs. showImage fetches the image to a file through FrescoBigImageLoader, reporting to the
 * progress indicator: onStart with the first progress update, onProgress, and onFinish once the
 * image is in hand. The over-scroll listener hears whether the image, at its present zoom, has no
 * room to move up or down, so a vertical drag can be left to the parent.
 */
public class BigImageView extends FrameLayout {
    private static final String TAG = "BigImageView";

    /**
     * The whole image fits inside the view (the image view's own start).
     */
    public static final int INIT_SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * The image covers the view, centred.
     */
    public static final int INIT_SCALE_TYPE_CENTER_CROP = 2;
    /**
     * The image fills the view's width; one taller than the view starts at its top.
     */
    public static final int INIT_SCALE_TYPE_FIT_WIDTH = 3;

    private final SubsamplingScaleImageView mImageView;
    private final BigImageLoader mImageLoader;
    private ProgressIndicator mProgressIndicator;
    private View mProgressIndicatorView;
    private OnOverScrollListener mOnOverScrollListener;
    private Boolean mOverScroll;
    private int mInitScaleType = INIT_SCALE_TYPE_CENTER_INSIDE;
    private boolean mOptimizeDisplay;
    private Uri mUri;
    private boolean mProgressStarted;

    private final ProgressNotifyRunnable mProgressNotifyRunnable = new ProgressNotifyRunnable() {
        @Override
        public void run() {
            if (mProgressIndicator != null) {
                if (!mProgressStarted) {
                    mProgressStarted = true;
                    mProgressIndicator.onStart();
                }
                mProgressIndicator.onProgress(mProgress);
            }
            notified();
        }
    };

    public BigImageView(Context context) {
        this(context, null);
    }

    public BigImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new SubsamplingScaleImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageLoader = FrescoBigImageLoader.with(context);
        mImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onReady() {
                applyInitScale();
                updateOverScroll();
            }
        });
        mImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
                updateOverScroll();
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
                updateOverScroll();
            }
        });
    }

    public SubsamplingScaleImageView getImageView() {
        return mImageView;
    }

    /**
     * One of the INIT_SCALE_TYPE_ values, applied when an image becomes ready.
     */
    public void setInitScaleType(int initScaleType) {
        mInitScaleType = initScaleType;
    }

    /**
     * When on, a double tap zooms to the scale that fills the view in both directions, and the
     * maximum zoom allows twice that.
     */
    public void setOptimizeDisplay(boolean optimizeDisplay) {
        mOptimizeDisplay = optimizeDisplay;
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        mOnOverScrollListener = listener;
        mOverScroll = null;
        updateOverScroll();
    }

    public void setProgressIndicator(ProgressIndicator progressIndicator) {
        if (mProgressIndicatorView != null) {
            removeView(mProgressIndicatorView);
            mProgressIndicatorView = null;
        }
        mProgressIndicator = progressIndicator;
        if (mProgressIndicator != null) {
            mProgressIndicatorView = mProgressIndicator.getView(this);
            if (mProgressIndicatorView != null) {
                addView(mProgressIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    /**
     * Taps reach the listener through the image view, which takes all touches.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mImageView.setOnClickListener(l);
    }

    public void showImage(Uri uri) {
        mUri = uri;
        mProgressStarted = false;
        removeCallbacks(mProgressNotifyRunnable);
        mProgressNotifyRunnable.notified();
        mImageLoader.loadImage(hashCode(), uri, new LoadCallback(uri));
    }

    /**
     * Shows a drawable named by a "res" URL such as "res:///2131230900" (an id) or
     * "res:///ic_placeholder_cover" (a drawable name).
     */
    public void showResImage(String url) {
        mUri = null;
        String last = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            return;
        }
        int resId = TextUtils.isDigitsOnly(last) ? Integer.parseInt(last)
                : getResources().getIdentifier(last, "drawable", getContext().getPackageName());
        if (resId != 0) {
            mImageView.setImage(ImageSource.resource(resId));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            updateOverScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void applyInitScale() {
        int sWidth = mImageView.getSWidth();
        int sHeight = mImageView.getSHeight();
        int vWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int vHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // The image view reports the size as the picture is shown, after any EXIF rotation.
        int orientation = mImageView.getAppliedOrientation();
        if (orientation == 90 || orientation == 270) {
            int t = sWidth;
            sWidth = sHeight;
            sHeight = t;
        }
        if (sWidth <= 0 || sHeight <= 0 || vWidth <= 0 || vHeight <= 0) {
            return;
        }
        float fillScale = Math.max((float) vWidth / sWidth, (float) vHeight / sHeight);
        if (mOptimizeDisplay) {
            mImageView.setDoubleTapZoomScale(fillScale);
            mImageView.setMaxScale(Math.max(mImageView.getMaxScale(), fillScale * 2));
        }
        if (mInitScaleType == INIT_SCALE_TYPE_CENTER_CROP) {
            mImageView.setMaxScale(Math.max(mImageView.getMaxScale(), fillScale * 2));
            mImageView.setScaleAndCenter(fillScale, new PointF(sWidth / 2f, sHeight / 2f));
        } else if (mInitScaleType == INIT_SCALE_TYPE_FIT_WIDTH) {
            float scale = (float) vWidth / sWidth;
            mImageView.setMaxScale(Math.max(mImageView.getMaxScale(), scale * 2));
            float centerY = sHeight * scale > vHeight ? vHeight / 2f / scale : sHeight / 2f;
            mImageView.setScaleAndCenter(scale, new PointF(sWidth / 2f, centerY));
        }
    }

    /**
     * Over means the image cannot move up or down at its present zoom.
     */
    private void updateOverScroll() {
        if (mOnOverScrollListener == null) {
            return;
        }
        boolean over = true;
        if (mImageView.isReady()) {
            RectF remaining = new RectF();
            mImageView.getPanRemaining(remaining);
            over = remaining.top < 1 && remaining.bottom < 1;
        }
        if (mOverScroll == null || mOverScroll != over) {
            mOverScroll = over;
            mOnOverScrollListener.onOverScroll(over);
        }
    }

    private class LoadCallback implements BigImageLoader.Callback {
        private final Uri uri;

        LoadCallback(Uri uri) {
            this.uri = uri;
        }

        private boolean isCurrent() {
            return uri.equals(mUri);
        }

        @Override
        public void onCacheHit(File image) {
            if (isCurrent()) {
                mImageView.setImage(ImageSource.uri(Uri.fromFile(image)));
            }
        }

        @Override
        public void onCacheMiss(File image) {
            if (isCurrent()) {
                mImageView.setImage(ImageSource.uri(Uri.fromFile(image)));
            }
        }

        @Override
        public void onProgress(int progress) {
            // Updates come from the download thread; only one pending update is posted at a time.
            if (isCurrent() && mProgressNotifyRunnable.update(progress)) {
                post(mProgressNotifyRunnable);
            }
        }

        @Override
        public void onFinish() {
            if (!isCurrent()) {
                return;
            }
            removeCallbacks(mProgressNotifyRunnable);
            mProgressNotifyRunnable.notified();
            if (mProgressIndicator != null) {
                mProgressIndicator.onFinish();
            }
        }

        @Override
        public void onSuccess(File image) {
        }

        @Override
        public void onFail(Throwable error) {
            LogUtils.e(TAG, "load failed: " + uri + " " + error);
            onFinish();
        }
    }
}
