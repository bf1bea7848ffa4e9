/*
 * Collects display options in a Builder and applies them to a SimpleDraweeView in one into call.
 * into first sets the view's hierarchy (scale type, placeholder, rounding) and its aspect ratio.
 * It then builds a controller that reuses the view's old one and, when a uri is set, carries an
 * image request with optional resize and thumbnail preview. Options left unset leave the
 * hierarchy's current value in place, so a recycled view keeps whatever an earlier load set there.
 */
package cn.melsania.image.loader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Loads an image into a SimpleDraweeView through Fresco:
 * FrescoLoader.with().url(url).resize(w, h).into(view).
 */
public class FrescoLoader {

    /**
     * Each call returns a fresh Builder, so options never carry over from one load to the next.
     */
    public static Builder with() {
        return new Builder();
    }

    public static class Builder {

        private Uri mUri;
        private int mWidth;
        private int mHeight;
        private int mCornersRadius;
        private ScalingUtils.ScaleType mScaleType;
        /**
         * Zero by default, which leaves the view's aspect ratio as it is.
         */
        private float mAspectRatio;
        private boolean mLocalThumbnailPreviewsEnabled;
        private Drawable mPlaceholder;

        /**
         * A null or empty url loads nothing (the view shows its placeholder).
         */
        public Builder url(String url) {
            mUri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
            return this;
        }

        public Builder uri(Uri uri) {
            mUri = uri;
            return this;
        }

        /**
         * Decodes the image down to about width x height px; ignored unless both are positive.
         */
        public Builder resize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * Rounds all four corners by radius px.
         */
        public Builder cornersRadius(int radius) {
            mCornersRadius = radius;
            return this;
        }

        public Builder actualImageScaleType(ScalingUtils.ScaleType scaleType) {
            mScaleType = scaleType;
            return this;
        }

        /**
         * Width / height the view takes when measured.
         */
        public Builder desireAspectRatio(float aspectRatio) {
            mAspectRatio = aspectRatio;
            return this;
        }

        /**
         * For local files: show the file's embedded thumbnail while the full image decodes.
         */
        public Builder localThumbnailPreviewsEnabled(boolean enabled) {
            mLocalThumbnailPreviewsEnabled = enabled;
            return this;
        }

        public Builder placeholder(Drawable placeholder) {
            mPlaceholder = placeholder;
            return this;
        }

        public void into(SimpleDraweeView view) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            // A null scale type keeps the one the view already has rather than resetting it.
            if (mScaleType != null) {
                hierarchy.setActualImageScaleType(mScaleType);
            }
            if (mPlaceholder != null) {
                hierarchy.setPlaceholderImage(mPlaceholder);
            }
            // Only a positive radius sets rounding; 0 does not remove rounding an earlier load put
            // on the same view.
            if (mCornersRadius > 0) {
                hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(mCornersRadius));
            }
            if (mAspectRatio > 0) {
                view.setAspectRatio(mAspectRatio);
            }
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(view.getController());
            // With no uri the controller carries no request, so the view shows only its
            // placeholder.
            if (mUri != null) {
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(mUri)
                        .setLocalThumbnailPreviewsEnabled(mLocalThumbnailPreviewsEnabled);
                // Both sides must be positive; e.g. resize(200, 0) decodes at full size.
                if (mWidth > 0 && mHeight > 0) {
                    requestBuilder.setResizeOptions(new ResizeOptions(mWidth, mHeight));
                }
                controllerBuilder.setImageRequest(requestBuilder.build());
            }
            // Installing the controller starts the load and replaces the request previously
            // attached to the view.
            view.setController(controllerBuilder.build());
        }
    }
}
