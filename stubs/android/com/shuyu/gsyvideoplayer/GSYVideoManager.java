// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager (library not served by the registry).
// The one global media player of the app, on android.media.MediaPlayer. The player view that prepared the
// current video is the manager's listener and gets its events (prepared, completion, error, buffering); a
// view that takes over the running video (setListener) lends it its Surface. The "last" listener is the view
// that showed the video before; releaseAllVideos resets it as well.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private Surface mSurface;
    private boolean mNeedMute;
    private GSYVideoView mListener;
    private GSYVideoView mLastListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Pauses the video of the current listener view. */
    public static void onPause() {
        GSYVideoView listener = instance().listener();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    /** Stops playback: the views showing the video go back to their normal state, the player is released. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView listener = manager.mListener;
        GSYVideoView last = manager.mLastListener;
        manager.mListener = null;
        manager.mLastListener = null;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
        if (last != null && last != listener) {
            last.onCompletion();
        }
    }

    public GSYVideoView listener() {
        return mListener;
    }

    public void setListener(GSYVideoView listener) {
        mListener = listener;
    }

    public void setLastListener(GSYVideoView lastListener) {
        mLastListener = lastListener;
    }

    /**
     * Starts loading url in a fresh MediaPlayer; events go to the current listener. A data source the
     * platform refuses is reported as an error.
     */
    public void prepare(String url, boolean looping) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) return;
                mPrepared = true;
                applyVolume();
                if (mListener != null) mListener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer && mListener != null) mListener.onAutoCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer && mListener != null) mListener.onError(what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer && mListener != null) mListener.onInfo(what, extra);
                return false;
            }
        });
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            if (mSurface != null) player.setSurface(mSurface);
            player.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            if (mListener != null) mListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** The surface the video is drawn on; null detaches it. */
    public void setDisplay(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setSurface(surface);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public void start() {
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.start();
    }

    public void pause() {
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.pause();
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.seekTo((int) position);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    /** Silences (or restores) the sound of the video being played and of the ones played later. */
    public void setNeedMute(boolean needMute) {
        mNeedMute = needMute;
        applyVolume();
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            mPrepared = false;
            player.release();
        }
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mNeedMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }
}
