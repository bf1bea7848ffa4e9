/*
 * Preview video player with its own layout and a mute icon that toggles the system music stream;
 * the start button shows pause only while playing. init sets the mute state from the stream
 * volume, and volumeUp resets it to unmuted without changing the stream.
 */
package com.welvovik.gsy_player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PreviewVideoPlayer extends StandardGSYVideoPlayer {
    private boolean isMute;
    ImageView iv_voice;

    public PreviewVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PreviewVideoPlayer(Context context) {
        super(context);
    }

    public PreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_preview;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        // A zero music volume at init counts as muted; any other volume leaves isMute false and
        // keeps the layout's default icon.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            isMute = true;
            iv_voice.setImageResource(R.drawable.ic_video_voice_close);
        }
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and icon and applies the matching mute flag to the whole
                // music stream.
                if (isMute) {
                    isMute = false;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_open);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    isMute = true;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_close);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        });
    }

    public void volumeUp() {
        isMute = false;
        iv_voice.setImageResource(R.drawable.ic_video_voice_open);
    }

    @Override
    protected void updateStartImage() {
        // The start button must be an ImageView or this cast throws; every state except playing,
        // error included, shows the play icon.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.ic_video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.ic_video_play);
        } else {
            imageView.setImageResource(R.drawable.ic_video_play);
        }
    }
}
