package com.galmevo.bts.widget.bigImage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import uk.co.senab2.photoview2.PhotoViewAttacher;

/**
 * A zoomable image (PhotoViewAttacher does the pinch, double tap and pan) that can grow out of
 * the thumbnail it was opened from and shrink back into it. The thumbnail's rect is in window
 * coordinates, as taken by getGlobalVisibleRect. While not zoomed in, dragging the image down
 * moves and shrinks it and fades the background (reported through OnAlphaChangeListener, 0 to
 * 255); let go further down than DISMISS_RATIO of the view's height it asks to close through
 * OnTransformOutListener, otherwise it springs back.
 */
public class SmoothImageView extends AppCompatImageView {
    public enum Status {
        STATE_NORMAL, STATE_IN, STATE_OUT
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    public interface OnTransformOutListener {
        void onTransformOut();
    }

    public interface OnAlphaChangeListener {
        void onAlphaChange(int alpha);
    }

    private static final int ANIM_DURATION = 300;
    private static final float DISMISS_RATIO = 0.15f;

    private PhotoViewAttacher mAttacher;
    private Rect mThumbRect;
    private OnTransformOutListener mTransformOutListener;
    private OnAlphaChangeListener mAlphaChangeListener;
    private onTransformListener mTransformListener;
    private ValueAnimator mAnimator;
    /**
     * A transform asked for before the view could be measured; it starts on the next draw.
     */
    private Status mPendingStatus;

    /**
     * How the image is drawn now: scaled by mScale about the centre of its display rect, then
     * moved by mTransX/mTransY, and cut to mClip (view coordinates) when that is set.
     */
    private float mScale = 1f;
    private float mTransX;
    private float mTransY;
    private RectF mClip;
    private int mAlpha = 255;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setThumbRect(Rect thumbRect) {
        mThumbRect = thumbRect;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public void setTransformOutListener(OnTransformOutListener listener) {
        mTransformOutListener = listener;
    }

    public void setAlphaChangeListener(OnAlphaChangeListener listener) {
        mAlphaChangeListener = listener;
    }

    /**
     * True when the image is not zoomed in past its starting scale.
     */
    public boolean checkMinScale() {
        return mAttacher.getScale() <= mAttacher.getMinimumScale() + 0.01f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    /**
     * Grows the image from the thumbnail to its place while the background goes opaque.
     */
    public void transformIn(onTransformListener listener) {
        mTransformListener = listener;
        mPendingStatus = Status.STATE_IN;
        // Until it starts, the image is drawn at the thumbnail, or not at all before layout.
        if (getWidth() > 0 && getHeight() > 0) {
            applyState(thumbState());
        } else {
            mClip = new RectF();
        }
        invalidate();
    }

    /**
     * Shrinks the image from where it is now back into the thumbnail while the background fades.
     */
    public void transformOut(onTransformListener listener) {
        mTransformListener = listener;
        mPendingStatus = Status.STATE_OUT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPendingStatus != null && getWidth() > 0 && getHeight() > 0) {
            Status status = mPendingStatus;
            mPendingStatus = null;
            if (status == Status.STATE_IN) {
                animateTo(thumbState(), fullState(), Status.STATE_IN);
            } else {
                animateTo(currentState(), thumbState(), Status.STATE_OUT);
            }
        }
        canvas.save();
        if (mClip != null) {
            canvas.clipRect(mClip);
        }
        RectF display = displayRect();
        canvas.translate(mTransX, mTransY);
        canvas.scale(mScale, mScale, display.centerX(), display.centerY());
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // No touches while growing or shrinking.
        if (mAnimator != null && mAnimator.isRunning()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging && event.getPointerCount() == 1 && checkMinScale()
                        && dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The zoom handler drops the gesture it had started.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    drag(dx, dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mTransY > getHeight() * DISMISS_RATIO && mTransformOutListener != null) {
                        mTransformOutListener.onTransformOut();
                    } else {
                        animateTo(currentState(), fullState(), Status.STATE_NORMAL);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The image follows the finger and shrinks to at most half size at a full view height down;
     * the background is clear at half a view height down.
     */
    private void drag(float dx, float dy) {
        float down = Math.max(0, dy);
        mTransX = dx;
        mTransY = dy;
        mScale = 1f - Math.min(0.5f, down / getHeight());
        mClip = null;
        setAlphaValue((int) (255 * (1f - Math.min(1f, down / (getHeight() / 2f)))));
        invalidate();
    }

    private void setAlphaValue(int alpha) {
        mAlpha = alpha;
        if (mAlphaChangeListener != null) {
            mAlphaChangeListener.onAlphaChange(alpha);
        }
    }

    /**
     * The image's rect as the zoom handler draws it, or the whole view when there is no image.
     */
    private RectF displayRect() {
        RectF rect = mAttacher.getDisplayRect();
        if (rect == null || rect.isEmpty()) {
            rect = new RectF(0, 0, getWidth(), getHeight());
        }
        return rect;
    }

    private State currentState() {
        State state = new State(mScale, mTransX, mTransY, mAlpha);
        state.clip = transformed(displayRect(), state);
        return state;
    }

    private State fullState() {
        State state = new State(1f, 0, 0, 255);
        state.clip = new RectF(displayRect());
        return state;
    }

    /**
     * The image covers the thumbnail, cut to it. With no thumbnail it is half size in its place.
     */
    private State thumbState() {
        RectF display = displayRect();
        RectF thumb;
        if (mThumbRect != null && !mThumbRect.isEmpty()) {
            int[] location = new int[2];
            getLocationInWindow(location);
            thumb = new RectF(mThumbRect);
            thumb.offset(-location[0], -location[1]);
        } else {
            thumb = new RectF(display);
            thumb.inset(display.width() / 4, display.height() / 4);
        }
        float scale = Math.max(thumb.width() / display.width(), thumb.height() / display.height());
        State state = new State(scale, thumb.centerX() - display.centerX(), thumb.centerY() - display.centerY(), 0);
        state.clip = thumb;
        return state;
    }

    private RectF transformed(RectF display, State state) {
        float w = display.width() * state.scale;
        float h = display.height() * state.scale;
        float cx = display.centerX() + state.transX;
        float cy = display.centerY() + state.transY;
        return new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    private void applyState(State state) {
        mScale = state.scale;
        mTransX = state.transX;
        mTransY = state.transY;
        mClip = state.clip;
    }

    private void animateTo(final State from, final State to, final Status status) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        applyState(from);
        final onTransformListener listener = status == Status.STATE_NORMAL ? null : mTransformListener;
        if (listener != null) {
            mTransformListener = null;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mScale = from.scale + (to.scale - from.scale) * f;
                mTransX = from.transX + (to.transX - from.transX) * f;
                mTransY = from.transY + (to.transY - from.transY) * f;
                mClip = new RectF(
                        from.clip.left + (to.clip.left - from.clip.left) * f,
                        from.clip.top + (to.clip.top - from.clip.top) * f,
                        from.clip.right + (to.clip.right - from.clip.right) * f,
                        from.clip.bottom + (to.clip.bottom - from.clip.bottom) * f);
                setAlphaValue((int) (from.alpha + (to.alpha - from.alpha) * f));
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run was replaced by a new one, which owns the state now.
                if (mCanceled) {
                    return;
                }
                // Back in place, the image is drawn untouched again; after going out it stays in
                // the thumbnail.
                if (status != Status.STATE_OUT) {
                    mScale = 1f;
                    mTransX = 0;
                    mTransY = 0;
                    mClip = null;
                    invalidate();
                }
                if (listener != null) {
                    listener.onTransformCompleted(status);
                }
            }
        });
        mAnimator.start();
    }

    private static class State {
        final float scale;
        final float transX;
        final float transY;
        final int alpha;
        RectF clip;

        State(float scale, float transX, float transY, int alpha) {
            this.scale = scale;
            this.transX = transX;
            this.transY = transY;
            this.alpha = alpha;
        }
    }
}
