package cn.melsania.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Matisse image engine on Fresco: the picker's thumbnails are decoded down to the cell size. A
 * drawee view loads through FrescoLoader; a plain ImageView gets the decoded bitmap from the
 * pipeline.
 */
public class FrescoEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, final ImageView imageView, final Uri uri) {
        if (imageView instanceof SimpleDraweeView) {
            FrescoLoader.with()
                    .uri(uri)
                    .resize(resize, resize)
                    .localThumbnailPreviewsEnabled(true)
                    .actualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .into((SimpleDraweeView) imageView);
            return;
        }
        // Rows are recycled: the tag marks which uri the view waits for, so a late bitmap of an
        // earlier uri is dropped.
        imageView.setTag(uri);
        imageView.setImageDrawable(null);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLocalThumbnailPreviewsEnabled(true);
        if (resize > 0) {
            builder.setResizeOptions(new ResizeOptions(resize, resize));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || !uri.equals(imageView.getTag())) {
                    return;
                }
                // The pipeline recycles its bitmap once this call returns, so the view keeps a
                // copy.
                Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
                imageView.setImageBitmap(bitmap.copy(config, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
