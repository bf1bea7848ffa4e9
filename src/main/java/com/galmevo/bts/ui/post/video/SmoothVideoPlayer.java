/*
 * Plays a zoom-in entry and a drag-to-dismiss exit for a video view, sending the background alpha
 * to a listener as it goes. The caller passes bounds to setBounds and then calls start. start
 * slides the view to rest, fades the alpha from 0 to 255 and scales the surface container up to
 * the screen width. While shown, dispatchTouchEvent moves the view with the finger. On release,
 * animReset springs it back, or animOut reverses the entry, finishes the activity and saves the
 * player state through SwitchUtil.
 */
package com.galmevo.bts.ui.post.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

/**
 * 平滑过渡的 video player
 */
public class SmoothVideoPlayer extends SwitchVideoPlayer {

    /**
     * Receives every alpha from 0 to 255 that the entry, drag, reset and exit steps produce; each
     * step checks it for null, so setting it is optional.
     */
    private OnAlphaChangeListener alphaChangeListener;
    private float downY;//刚按下手指时的Y坐标
    private int animTime = 400;//动画时长
    /**
     * Finger offset of the current drag, positive when the finger moves down; ACTION_UP compares
     * it with limitValue, and animReset starts from it.
     */
    public float transY = 0;//手指拖动的Y偏移
    /**
     * Last alpha sent during a drag; the reset and exit fades start from it so the background does
     * not jump.
     */
    private int alpha = 255;
    float scaleX = 1;
    /**
     * 缩放结束后-窗口的开始位置和结束位置
     */
    private Rect mBounds;
    /**
     * The negated entry offset; animOut slides back to it, so the view leaves the way it came in.
     */
    public float startY;
    /**
     * Drag distance beyond which a release dismisses: a fifth of the screen height, e.g. 400 px on
     * a 2000 px screen.
     */
    public float limitValue;
    public View surface_container;
    public View layout_bottom;

    public SmoothVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SmoothVideoPlayer(Context context) {
        super(context);
    }

    public SmoothVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before start, which reads the bounds width.
     */
    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_smooth;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        limitValue = UIUtils.getScreenHeight() * 0.2f;
        // The layout from getLayoutId must contain these ids; the zoom animations target
        // surface_container.
        surface_container = findViewById(R.id.surface_container);
        layout_bottom = findViewById(R.id.layout_bottom);
    }

    /**
     * 执行动画
     */
    public void start(float transY) {
        // For a positive transY the view begins shifted up by that amount and slides to 0; the
        // negated value is kept for animOut.
        this.startY = -transY;
        int halfWidth = (mBounds.right - mBounds.left) / 2;
        /* 1.位移动画 */
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, startY, 0);

        /* 2.alpha动画，用于对背景的Alpha进行渐变 */
        ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (alphaChangeListener != null) {
                    alphaChangeListener.onAlphaChange((Integer) animation.getAnimatedValue());
                }
            }
        });

        /* 3.缩放动画 */
        int width = mBounds.right - mBounds.left;//宽
        /*
         * 重点。。。算好缩放到哪里
         * 屏幕宽 / view的宽
         */
        scaleX = (float) (UIUtils.getScreenWidth()) / width;
        // Both axes use the width ratio so the surface keeps its aspect ratio, e.g. a 1080 px
        // screen and 540 px bounds give 2.0.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(surface_container, View.SCALE_X, 1, scaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(surface_container, View.SCALE_Y, 1, scaleX);

        AnimatorSet as = new AnimatorSet();
        as.setDuration(animTime);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        // One duration and one easing for all four, so the slide, fade and zoom end together.
        as.playTogether(transAnim, alphaAnim, scaleXAnim, scaleYAnim);
        as.start();
        setLooping(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                transY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                transY = ev.getRawY() - downY;
                setTranslationY(transY);
                if (alphaChangeListener != null) {
                    // Alpha falls linearly with drag distance, e.g. 400 px on a 2000 px screen
                    // gives 255 - 51 = 204.
                    alpha = 255 - (int) (transY / UIUtils.getScreenHeight() * 255);
                    alphaChangeListener.onAlphaChange(alpha);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a downward drag past limitValue dismisses; a shorter drag, or one that goes
                // up, springs back.
                if (transY > limitValue) {
                    animOut(transY);
                } else {
                    animReset();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void animReset() {
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, transY, 0);
        ValueAnimator alphaAnim = ValueAnimator.ofInt(alpha, 255);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (alphaChangeListener != null) {
                    alphaChangeListener.onAlphaChange((Integer) animation.getAnimatedValue());
                }
            }
        });
        AnimatorSet as = new AnimatorSet();
        as.setDuration(animTime);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.playTogether(transAnim, alphaAnim);
        as.start();
    }

    /**
     * Set while the exit runs, so a second ACTION_UP cannot start another exit.
     */
    boolean isAnim;

    public void animOut(final float animY) {
        if (!isAnim) {
            isAnim = true;
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, animY, startY);
            ValueAnimator alphaAnim = ValueAnimator.ofInt(alpha, 0);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (alphaChangeListener != null) {
                        alphaChangeListener.onAlphaChange((Integer) animation.getAnimatedValue());
                    }
                }
            });
            alphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs when the fade ends: the context is cast to an Activity, which is
                    // finished with no transition, then isAnim is cleared and SwitchUtil stores a
                    // copy of this player's state.
                    super.onAnimationEnd(animation);
                    ((Activity) getContext()).finish();
                    ((Activity) getContext()).overridePendingTransition(0, 0);
                    isAnim = false;
                    SwitchUtil.savePlayState(SmoothVideoPlayer.this);
                }
            });

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(surface_container, View.SCALE_X, scaleX, 1);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(surface_container, View.SCALE_Y, scaleX, 1);

            AnimatorSet as = new AnimatorSet();
            as.setDuration(animTime);
            as.setInterpolator(new AccelerateDecelerateInterpolator());
            as.playTogether(scaleXAnim, scaleYAnim, transAnim, alphaAnim);
            as.start();
        }
    }

    /**
     * 设置背景Alpha值改变监听器
     */
    public void setAlphaChangeListener(OnAlphaChangeListener onAlphaChangeListener) {
        this.alphaChangeListener = onAlphaChangeListener;
    }


}
