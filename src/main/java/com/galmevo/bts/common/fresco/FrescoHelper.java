package com.galmevo.bts.common.fresco;

import android.content.ComponentCallbacks2;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import okhttp3.OkHttpClient;

public class FrescoHelper {

    /**
     * Starts Fresco with its network fetches going through okHttpClient. Encoded images are kept in
     * Java heap buffers, so the pipeline needs no native memory library.
     */
    public static void initFresco(Context context, OkHttpClient okHttpClient) {
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, okHttpClient)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(context, config);
    }

    /**
     * RUNNING_LOW, RUNNING_CRITICAL and MODERATE or above empty the memory caches; UI_HIDDEN and
     * BACKGROUND keep them.
     */
    public static void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                || level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearAllMemoryCaches();
        }
    }

    public static void clearAllMemoryCaches() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}
