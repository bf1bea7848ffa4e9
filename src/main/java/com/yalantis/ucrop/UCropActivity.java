/*
 * Runs a crop screen. onCreate reads the options and the input and output uris from the starting
 * Intent and hands them to the GestureCropImageView inside the UCropView. The public reset,
 * rotation and crop methods then act on that same view. A failed load, a missing uri or a failed
 * crop sets UCrop.RESULT_ERROR and finishes, while a successful crop sets RESULT_OK with the saved
 * uri and finishes. The compress format and quality start at JPEG and 90, and processOptions
 * replaces them from Intent extras before crop can use them.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galbelor.image.R;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * The crop screen that UCrop's builder starts. It shows the input image in a UCropView with the
 * aspect ratio, size limits and options from the Intent, and on crop saves the result to the
 * output uri and returns it in UCrop's result extras (read with UCrop.getOutput).
 */
public class UCropActivity extends AppCompatActivity {

    private static final int DEFAULT_COMPRESS_QUALITY = 90;
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private GestureCropImageView mGestureCropImageView;
    private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
    private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity_crop);
        ButterKnife.bind(this);
        UCropView uCropView = (UCropView) findViewById(R.id.ucrop);
        mGestureCropImageView = uCropView.getCropImageView();
        // The listener is set before setImageData so that a failed load reports its error and
        // closes the screen; the other callbacks do nothing.
        mGestureCropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {
            }

            @Override
            public void onLoadFailure(Exception e) {
                setResultError(e);
                finish();
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {
            }
        });
        Intent intent = getIntent();
        // Options go onto the view before the image uri is given to it, so the size limit and
        // aspect ratio are already set when loading starts.
        processOptions(intent);
        setImageData(intent);
    }

    /**
     * The options bundle of UCrop.Options arrives as plain extras of the Intent.
     */
    private void processOptions(Intent intent) {
        String title = intent.getStringExtra(UCrop.Options.EXTRA_UCROP_TITLE_TEXT_TOOLBAR);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (!TextUtils.isEmpty(formatName)) {
            // valueOf needs the exact constant name, such as JPEG, PNG or WEBP; any other
            // non-empty name throws IllegalArgumentException out of onCreate.
            mCompressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        mCompressQuality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY);
        mGestureCropImageView.setMaxBitmapSize(intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, CropImageView.DEFAULT_MAX_BITMAP_SIZE));

        // An aspect ratio of 0 keeps the source image's own ratio.
        float aspectRatioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float aspectRatioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        // Both parts must be positive: 16 and 9 give a ratio of about 1.78, while a missing or
        // zero part falls back to the source image's ratio.
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
        } else {
            mGestureCropImageView.setTargetAspectRatio(CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
        }

        int maxSizeX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxSizeY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        // A limit is set only when both sizes are positive; a single size alone is ignored and the
        // view keeps its own limits.
        if (maxSizeX > 0 && maxSizeY > 0) {
            mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
            mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
        }
    }

    private void setImageData(Intent intent) {
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Both uris are required; if either is missing, the screen ends with an error result
        // instead of loading.
        if (inputUri != null && outputUri != null) {
            try {
                mGestureCropImageView.setImageUri(inputUri, outputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        } else {
            setResultError(new NullPointerException("Both input and output Uri must be specified"));
            finish();
        }
    }

    /**
     * Back to the image as it was laid out: no rotation, the smallest scale, inside the crop bounds.
     */
    public void reset() {
        // Animations are cancelled first so that a running one does not keep moving the image
        // after the reset.
        mGestureCropImageView.cancelAllAnimations();
        // Rotating by the negative of the current angle brings it back to 0; for example, an image
        // at 270° turns by -270°.
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        mGestureCropImageView.zoomOutImage(mGestureCropImageView.getMinScale());
        mGestureCropImageView.setImageToWrapCropBounds(false);
    }

    /**
     * Saves the cropped image to the output uri and returns it with RESULT_OK.
     */
    public void crop() {
        // The callback runs once cropping and saving end; the activity finishes in both branches,
        // with the output uri and size on success.
        mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                // The aspect ratio returned is the view's target ratio, not one measured from
                // imageWidth and imageHeight.
                setResultUri(resultUri, mGestureCropImageView.getTargetAspectRatio(), imageWidth, imageHeight);
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                setResultError(t);
                finish();
            }
        });
    }

    /**
     * Rotation back to 0°.
     */
    public void resetRotate() {
        // Unlike reset, only the angle goes back to 0; the current zoom is kept.
        mGestureCropImageView.cancelAllAnimations();
        mGestureCropImageView.postRotate(-mGestureCropImageView.getCurrentAngle());
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    /**
     * Turns the image by 90°.
     */
    public void rotateByAngle() {
        mGestureCropImageView.cancelAllAnimations();
        // The turn adds to the current angle, so two calls starting from 0 leave the image at
        // 180°.
        mGestureCropImageView.postRotate(90);
        mGestureCropImageView.setImageToWrapCropBounds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    protected void setResultUri(Uri uri, float resultAspectRatio, int imageWidth, int imageHeight) {
        setResult(RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_OUTPUT_URI, uri)
                .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, resultAspectRatio)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight));
    }

    protected void setResultError(Throwable throwable) {
        // The throwable travels as a Serializable extra under UCrop.EXTRA_ERROR, beside the
        // UCrop.RESULT_ERROR result code.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
