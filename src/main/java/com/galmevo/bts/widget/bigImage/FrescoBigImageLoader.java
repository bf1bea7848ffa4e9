/*
 * Hands a picture to a BigImageLoader Callback as a local file: if Fresco's main disk cache
 * already holds the encoded image as a file, that file is posted back at once. Otherwise the image
 * pipeline fetches the encoded bytes and ImageDownloadSubscriber turns them into a file. A static
 * map of running fetches by request id is shared by every loader instance. A new load under an id
 * first closes the fetch still running under that id. Results are posted to the main thread, in
 * the order onCacheHit, onFinish, onSuccess for a hit and onFinish, onCacheMiss, onSuccess for a
 * download.
 */
package com.galmevo.bts.widget.bigImage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads through Fresco: an image already in Fresco's main disk cache is handed over as that cache
 * file; otherwise the encoded bytes are fetched by the image pipeline and written to a file by
 * ImageDownloadSubscriber.
 */
public class FrescoBigImageLoader implements BigImageLoader {
    /**
     * Runs the DataSource subscriber callbacks, so remove() is reached from these threads while
     * loadImage may run elsewhere.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Running downloads by request id, shared by every loader.
     */
    private static final Map<Integer, DataSource> sRequests = new HashMap<>();

    private final Context mAppContext;

    private FrescoBigImageLoader(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static FrescoBigImageLoader with(Context context) {
        return new FrescoBigImageLoader(context);
    }

    @Override
    public void loadImage(final int requestId, final Uri uri, final Callback callback) {
        // Closing the earlier fetch for this id keeps only one download per id alive.
        cancel(requestId);
        ImageRequest request = ImageRequest.fromUri(uri);

        final File cacheFile = getCacheFile(request);
        // The cache entry must still exist on disk.
        if (cacheFile != null && cacheFile.exists()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheHit(cacheFile);
                    callback.onFinish();
                    callback.onSuccess(cacheFile);
                }
            });
            return;
        }

        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(request, mAppContext);
        // A final copy that the subscriber can capture. remove() uses it to tell this fetch apart
        // from a later one under the same id.
        final DataSource current = source;
        synchronized (sRequests) {
            sRequests.put(requestId, source);
        }
        source.subscribe(new ImageDownloadSubscriber(uri) {
            @Override
            protected void onSuccess(final File file) {
                remove(requestId, current);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                        callback.onCacheMiss(file);
                        callback.onSuccess(file);
                    }
                });
            }

            @Override
            protected void onFail(final Throwable throwable) {
                remove(requestId, current);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(throwable);
                    }
                });
            }

            @Override
            protected void onProgress(int ratio) {
                callback.onProgress(ratio);
            }
        }, sExecutor);
    }

    /**
     * Takes the entry out under the lock but closes it outside the lock.
     */
    private void cancel(int requestId) {
        DataSource old;
        synchronized (sRequests) {
            old = sRequests.remove(requestId);
        }
        if (old != null) {
            old.close();
        }
    }

    private static void remove(int requestId, DataSource source) {
        synchronized (sRequests) {
            // Identity check: if loadImage(7) started A and then B, A's late result finds B under
            // 7 and leaves it in place.
            if (sRequests.get(requestId) == source) {
                sRequests.remove(requestId);
            }
        }
    }

    private File getCacheFile(ImageRequest request) {
        // A null caller context gives the same encoded key the pipeline uses when it stores this
        // request.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        // A missing entry, or one not backed by a plain file, yields null, so loadImage downloads
        // instead.
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }
}
