/*
 * Draws up to nine comment pictures inside one view using a fixed set of Fresco drawee holders,
 * built once in init and reused for each new picture list. setImageUris chooses the column count,
 * points the first holders at the new images and hooks their drawables to this view. onMeasure
 * derives the cell size and height from that count, onDraw paints each drawable into its cell, and
 * taps are mapped back to a picture index through the same cell rectangles. The attach and detach
 * overrides pass the window lifecycle on to the holders.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Comment pictures drawn in one view from a MultiDraweeHolder, as small square thumbnails: one
 * picture takes half the width, four form a 2x2 block, any other count fills rows of three cells
 * of a third of the width. At most MAX_DRAWEE_COUNT are shown.
 */
public class CommentMultiDraweeView extends View {
    private static final int MAX_DRAWEE_COUNT = 9;

    /**
     * Holds exactly MAX_DRAWEE_COUNT holders, filled in init; index i always draws picture i.
     */
    private final MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder = new MultiDraweeHolder<>();
    private List<ImageJson> mImages = new ArrayList<>();
    /**
     * Set by setImageUris: 1 column for one picture, 2 for four, 3 otherwise.
     */
    private int mColumnCount = 3;
    /**
     * Recomputed in every onMeasure; the bounds and hit tests read it.
     */
    private int mCellSize;
    private int mSpaceSize;
    private GestureDetector mGestureDetector;
    private OnItemClickListener mItemClickListener;

    public CommentMultiDraweeView(Context context) {
        super(context);
        init(context);
    }

    public CommentMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentMultiDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSpaceSize = UIUtils.dpToPx(4f);
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .setFadeDuration(0)
                    .setPlaceholderImage(new ColorDrawable(SkinCompatResources.getInstance().getColor(R.color.image_placeholder)))
                    .build();
            mMultiDraweeHolder.add(DraweeHolder.create(hierarchy, context));
        }
        // onDown returns true so the detector receives the rest of the gesture, which the tap and
        // long-press callbacks need.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mItemClickListener != null) {
                    // A tap between or beside the pictures reports index -1.
                    int index = getIndexFromPoint(e.getX(), e.getY());
                    mItemClickListener.onPicClick(index, getBoundsFromIndex(index));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press only counts when it lands on a picture.
                if (mItemClickListener != null && getIndexFromPoint(e.getX(), e.getY()) >= 0) {
                    mItemClickListener.onLongClick();
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Replaces the pictures and starts loading their thumbnails.
     */
    public void setImageUris(List<ImageJson> images) {
        mImages = images == null ? new ArrayList<ImageJson>() : images;
        // Pictures past the ninth are dropped from layout and drawing.
        int size = Math.min(mImages.size(), MAX_DRAWEE_COUNT);
        mColumnCount = size == 1 ? 1 : size == 4 ? 2 : 3;
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            // Unhooking all nine drawables first means holders left unused by a shorter list can
            // no longer invalidate this view.
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(null);
        }
        // Thumbnails decode at no more than half the screen width, enough for the largest cell.
        int decodeSize = UIUtils.getScreenWidth() / 2;
        for (int i = 0; i < size; i++) {
            ImageJson image = mImages.get(i);
            String url = !TextUtils.isEmpty(image.thumb_url) ? image.thumb_url : image.view_url;
            // A picture with no URL gets no request and shows only the placeholder colour.
            ImageRequest request = TextUtils.isEmpty(url) ? null
                    : ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(new ResizeOptions(decodeSize, decodeSize))
                    .build();
            DraweeHolder<GenericDraweeHierarchy> holder = mMultiDraweeHolder.get(i);
            // Gif, video and very tall pictures get the same corner marks as the post grid.
            int overlayType = 0;
            if (image.isGif() || image.type == 2) {
                overlayType = 2;
            }
            // The tall check runs after the gif check, so a tall gif gets type 1. For example, a
            // width of 300 and a height of 800 give 2.67, above 7/3. The zero checks keep the
            // division from being made on an unknown size.
            if (image.w != 0 && image.h != 0 && (float) image.h / image.w > 7.0f / 3.0f) {
                overlayType = 1;
            }
            holder.getHierarchy().setOverlayImage(new ImageOverlayDrawable(overlayType));
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(holder.getController())
                    .build();
            holder.setController(controller);
            holder.getTopLevelDrawable().setCallback(this);
        }
        // The row count can change with the picture count, so the height must be measured again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = Math.min(mImages.size(), MAX_DRAWEE_COUNT);
        if (size == 1) {
            // At a width of 320 with 4 spacing, a single picture gets a 158 cell and any other
            // count a 104 cell, so a 2x2 block is 212 wide and leaves the rest of the row empty.
            mCellSize = (width - mSpaceSize) / 2;
        } else {
            mCellSize = (width - mSpaceSize * 2) / 3;
        }
        // Rows round up: 5 pictures in 3 columns give (5 + 2) / 3 = 2 rows, so the height is 2 *
        // 104 + 4 = 212.
        int rows = size == 0 ? 0 : (size + mColumnCount - 1) / mColumnCount;
        int height = rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mSpaceSize;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(mImages.size(), MAX_DRAWEE_COUNT);
        for (int i = 0; i < size; i++) {
            Drawable drawable = mMultiDraweeHolder.get(i).getTopLevelDrawable();
            if (drawable != null) {
                drawable.setBounds(getBoundsFromIndex(i));
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Where the picture at index is drawn; an empty Rect for an index with no picture.
     */
    public Rect getBoundsFromIndex(int index) {
        Rect rect = new Rect();
        if (index < 0 || index >= Math.min(mImages.size(), MAX_DRAWEE_COUNT)) {
            return rect;
        }
        // Index 4 in 3 columns is column 1, row 1, so with a 104 cell and 4 spacing the picture
        // starts at 108, 108.
        int left = (index % mColumnCount) * (mCellSize + mSpaceSize);
        int top = (index / mColumnCount) * (mCellSize + mSpaceSize);
        rect.set(left, top, left + mCellSize, top + mCellSize);
        return rect;
    }

    private int getIndexFromPoint(float x, float y) {
        int size = Math.min(mImages.size(), MAX_DRAWEE_COUNT);
        // A linear scan over at most nine rectangles; a point in a gap matches none of them.
        for (int i = 0; i < size; i++) {
            if (getBoundsFromIndex(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because onDown always returns true, this view consumes every gesture that starts on it.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The holders load and show images only while attached; detaching lets them release them.
        mMultiDraweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        // A temporary detach, as while a list moves the view, is treated like a full detach.
        super.onStartTemporaryDetach();
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mMultiDraweeHolder.onAttach();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // The holders' drawables have this view as their callback, so they must be accepted here
        // for their updates to be scheduled.
        return mMultiDraweeHolder.verifyDrawable(who) || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        // All pictures are painted in a single onDraw, so any change redraws the whole view.
        invalidate();
    }

    public interface OnItemClickListener {
        /**
         * itemRect comes from getBoundsFromIndex, so it is empty when index is -1.
         */
        void onPicClick(int index, Rect itemRect);

        void onLongClick();
    }
}
