/*
 * Lazily creates one shared, already started background-priority HandlerThread. It exposes
 * posting, delayed posting and removal of Runnables on that thread's Looper, so callers can move
 * work off their own thread.
 */
package com.galmevo.bts.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public final class BHHandlerThread {
    private static final String THREAD_NAME = "Background";
    private static volatile BackgroundHandler INSTANCE = null;

    public static BackgroundHandler getInstance() {
        if (INSTANCE == null) {
            // Double-checked locking: the volatile field and the second null check inside the lock
            // keep two racing callers from each starting a thread.
            synchronized (BackgroundHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BackgroundHandler(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
                }
            }
        }

        return INSTANCE;
    }

    public static class BackgroundHandler extends HandlerThread {
        final Handler handler;

        private BackgroundHandler(String tag) {
            this(tag, 0);
        }

        private BackgroundHandler(String tag, int priority) {
            super(tag, priority);
            // start() must come before getLooper(), which waits until the new thread has prepared
            // its Looper; every Runnable posted through handler then runs on this thread.
            start();
            handler = new Handler(getLooper());
        }

        public void post(Runnable runnable) {
            handler.post(runnable);
        }

        public void postDelayed(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }

        /**
         * removeCallbacks drops only pending posts of this exact Runnable instance, so callers
         * must pass the same object they posted.
         */
        public void remove(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }

    }
}
