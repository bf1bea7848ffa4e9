/*
 * Draws up to nine remote thumbnails in one View as a grid of square cells, each backed by its own
 * Fresco drawee holder instead of a child view. setImageUris stores the list and gives each holder
 * a controller. onMeasure sizes cells to a third of the width minus gaps and sets the height from
 * the row count. onDraw positions and paints each holder's drawable: four images as 2x2, any other
 * count in rows of three. Taps go through a GestureDetector that maps the point to a cell index
 * and rectangle, and attach and detach forward the window lifecycle to the holders.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class VideoMultiDraweeView extends View {
    public static final String TAG = VideoMultiDraweeView.class.getSimpleName();
    public static final boolean DBG = false;

    /**
     * Number of holders created in init; setImageUris also cuts the list to nine, so every list
     * index has a holder.
     */
    private static int MAX_DRAWEE_COUNT = 9;

    private static float ONE_IMAGE_ASPECT = 1.78f;

    private OnItemClickListener mItemClickListener;

    private GestureDetector mGestureDetector;

    /**
     * Holders in list order: holder i shows serverImages entry i. Holders past the list size keep
     * whatever controller they had but are not drawn, and attach restores drawable callbacks only
     * for listed cells.
     */
    MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder;

    // the images to show, at most nine
    private List<ImageJson> serverImages = new ArrayList<>();

    /**
     * Side of each square cell in pixels, set only in onMeasure; drawing, hit tests and cell
     * bounds all read it, so before the first measure every cell has zero size.
     */
    private int mDraweeSize;
    /**
     * Gap between cells, 3dp converted to pixels in init.
     */
    private int mSpaceSize;
    private int mColumnCount = 3;

    /**
     * Count and total milliseconds of onDraw calls since the last setImageUris, which resets both.
     */
    private int drawnTimes;
    private int drawnDuration;

    public interface OnItemClickListener {
        /**
         * index is the tapped cell, or -1 for a tap outside every cell.
         */
        void onPicClick(int index, Rect bounds);

        void onLongClick();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public VideoMultiDraweeView(Context context) {
        super(context);
        init(context);
    }

    public VideoMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoMultiDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSpaceSize = (int) dipToPixels(context, 3f);

        // One builder is shared, but build() runs once per holder so each cell gets its own
        // hierarchy; placeholder and failure show the same flat color, and fade is off so images
        // appear at once.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setPlaceholderImage(new ColorDrawable(context.getResources().getColor(R.color.image_placeholder)))
                        .setFailureImage(new ColorDrawable(context.getResources().getColor(R.color.image_placeholder)))
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setFadeDuration(0);

        mMultiDraweeHolder = new MultiDraweeHolder<>();
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(builder.build(), context);
            // Registering this view as the callback lets a drawable's invalidation reach
            // invalidateDrawable below.
            draweeHolder.getTopLevelDrawable().setCallback(this);
            mMultiDraweeHolder.add(draweeHolder);
        }

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(mItemClickListener != null){
                    float x = e.getX();
                    float y = e.getY();
                    int index = getIndexFromPoint(x, y);
                    mItemClickListener.onPicClick(index,getBoundsFromIndex(index));
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if(mItemClickListener != null){
                    mItemClickListener.onLongClick();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, so the View's own click handling is
        // bypassed.
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long sampleStart = System.currentTimeMillis();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = serverImages.size();

        // Example: width 306 and gap 3 give (306 - 6) / 3 = 100 per cell, with integer division
        // dropping any remainder.
        mDraweeSize = (MeasureSpec.getSize(widthMeasureSpec) - mSpaceSize * (mColumnCount - 1)) / mColumnCount;

        // Ceiling of count / 3: five images give 1 + 1 = 2 rows; four images also give 2 rows,
        // matching their 2x2 layout.
        int rowCount = serverImages.size() / mColumnCount + (serverImages.size() % mColumnCount == 0 ? 0 : 1);

        // Rows stacked with gaps between them: 2 rows of 100 and a gap of 3 give 203. With no
        // images rowCount is 0 and the formula gives -3, hence the clamp to 0.
        int height = Math.max(0, mDraweeSize * rowCount + mSpaceSize * (rowCount - 1));
        setMeasuredDimension(width, height);

        long sampleEnd = System.currentTimeMillis();
        long sampleSize = sampleEnd - sampleStart;

    }

    /**
     * Replaces the shown images. Callbacks on all nine drawables are cleared first and set again
     * only for cells that receive a controller, so a cell with an empty thumbnail URL is left out
     * of invalidation until the next attach.
     */
    public void setImageUris(List<ImageJson> imageUrls) {

        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(null);
        }

        drawnTimes = 0;
        drawnDuration = 0;

        // A null list counts as empty, which draws nothing and measures to height 0.
        serverImages = imageUrls != null ? imageUrls : new ArrayList<ImageJson>();

        if (serverImages != null) {
            if (serverImages.size() > 0) {
                if (serverImages.size() > 9) {
                    // subList is a view over the caller's list, not a copy.
                    serverImages = serverImages.subList(0, 9);
                }

                ResizeOptions resizeOptions = new ResizeOptions((int) dipToPixels(getContext(), 100f), (int) dipToPixels(getContext(), 100f));
                for (int i = 0; i < serverImages.size(); i++) {
                    ImageRequest request = null;
                    if (i < serverImages.size()) {
                        ImageJson imageJson = serverImages.get(i);
                        // an image without thumbnail leaves its cell empty
                        if (TextUtils.isEmpty(imageJson.thumb_url)) {
                            // Drops the old controller so this cell does not keep a stale image.
                            mMultiDraweeHolder.get(i).setController(null);
                            continue;
                        }
                        if (mMultiDraweeHolder.size() <= i) {
                            break;
                        }

                        // With progressive rendering off, the cell keeps its placeholder until the
                        // whole image is decoded.
                        request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageJson.thumb_url))
                                .setProgressiveRenderingEnabled(false)
                                .build();
                        GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) mMultiDraweeHolder.get(i).getHierarchy();
                        // The placeholder color is read again from the skin resources on each
                        // call, so a skin change since init shows the next time images are set.
                        hierarchy.setPlaceholderImage(new ColorDrawable(SkinCompatResources.getInstance().getColor(R.color.image_placeholder)));

                        int indicatorType = 4;

                        ImageOverlayDrawable overlayDrawable = new ImageOverlayDrawable(indicatorType);

                        // The overlay layer sits above the actual image, so this drawable paints
                        // on top of the thumbnail.
                        hierarchy.setOverlayImage(overlayDrawable);
                    }

                    // Listener with empty callbacks; load success and failure have no effect here.
                    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                        }
                    };
                    // Passing the holder's current controller lets the builder reuse it instead of
                    // creating a fresh one for every new list.
                    DraweeController draweeController =
                            Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(request)
                                    .setControllerListener(controllerListener)
                                    .setOldController(mMultiDraweeHolder.get(i).getController())
                                    .setTapToRetryEnabled(true)
                                    .build();
                    mMultiDraweeHolder.get(i).setController(draweeController);

                    // The callback goes back on only after the new controller is set, because all
                    // callbacks were cleared at the top.
                    mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(this);
                }
            }
        }

        // Layout is requested because the row count, and with it the measured height, may have
        // changed.
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attach();
    }

    /**
     * Restores callbacks only for cells in the current list, then attaches every holder.
     */
    void attach() {
        for (int i = 0; i < serverImages.size() && i < MAX_DRAWEE_COUNT; i++) {
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(this);
        }
        mMultiDraweeHolder.onAttach();
    }

    /**
     * Clears the callbacks of all nine drawables before detaching the holders, so no drawable can
     * invalidate this view while detached.
     */
    void detach() {
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(null);
        }
        mMultiDraweeHolder.onDetach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing while both measured dimensions are zero.
        if (getMeasuredWidth() == 0 && getMeasuredHeight() == 0) {
            return;
        }
        long sampleStart = System.currentTimeMillis();
        super.onDraw(canvas);
        int l = 0;
        int t = 0;

        // Four images, two per row: cells 0 and 1 sit at top 0 with left 0 and size + gap; top
        // advances after index 1, so cells 2 and 3 sit one row lower. Cells keep the three-column
        // size, leaving the right third empty.
        if (serverImages.size() == 4) {
            Drawable drawable;
            for (int i = 0; i < serverImages.size() && mMultiDraweeHolder.size() > i; i++) {
                drawable = mMultiDraweeHolder.get(i).getTopLevelDrawable();
                if (i % 2 == 0) {
                    l = 0;
                }
                if (drawable != null) {
                    drawable.setBounds(l, t, l + mDraweeSize, t + mDraweeSize);
                    drawable.draw(canvas);
                }
                l = l + mDraweeSize + mSpaceSize;
                if (i % mColumnCount != 0 && i % 2 == 1) {
                    t = t + mDraweeSize + mSpaceSize;
                }
            }
        } else {
            Drawable drawable;
            // Any other count: left returns to 0 every third cell and top advances after the last
            // cell of a row, so index 4 lands at left size + gap, top size + gap.
            for (int i = 0; i < serverImages.size() && mMultiDraweeHolder.size() > i; i++) {
                drawable = mMultiDraweeHolder.get(i).getTopLevelDrawable();
                if (i % mColumnCount == 0) {
                    l = 0;
                }
                if (drawable != null) {
                    drawable.setBounds(l, t, l + mDraweeSize, t + mDraweeSize);
                    drawable.draw(canvas);
                }
                l = l + mDraweeSize + mSpaceSize;
                if (i % mColumnCount != 0 && i % mColumnCount == mColumnCount - 1) {
                    t = t + mDraweeSize + mSpaceSize;
                }
            }
        }


        long sampleEnd = System.currentTimeMillis();
        drawnTimes++;
        drawnDuration += sampleEnd - sampleStart;
    }

    /**
     * Returns a cell's rectangle in the drawn layout, 2x2 for four images. A negative index returns the whole
     * view. An index past the list returns an empty rect.
     */
    private Rect getBoundsFromIndex(int index) {
        Rect rect = new Rect();
        int l = 0;
        int t = 0;
        // Two columns for four images keep these rectangles in line with onDraw's 2x2 layout.
        // Trace for index 3 of four: left returns to 0 at index 2 and top advanced after index 1,
        // giving (size + gap, size + gap).
        int columnCount = serverImages.size() == 4 ? 2 : mColumnCount;

        if (index >= 0) {
            for (int i = 0; i < serverImages.size(); i++) {
                if (i % columnCount == 0) {
                    l = 0;
                }

                if (i == index) {
                    rect.set(l, t, l + mDraweeSize, t + mDraweeSize);
                    return rect;
                }

                l = l + mDraweeSize + mSpaceSize;
                if (i % columnCount != 0 && i % columnCount == columnCount - 1) {
                    t = t + mDraweeSize + mSpaceSize;
                }
            }
        } else {
            rect.set(l, t, l + getMeasuredWidth(), t + getMeasuredHeight());
            return rect;
        }
        return rect;
    }

    /**
     * Maps a touch point to a list index by scanning column spans on x and row spans on y; -1
     * means no cell.
     */
    private int getIndexFromPoint(float x, float y) {
        int index = -1;
        if (serverImages.size() == 4) {
            int columnIndex = -1;
            int rowIndex = 0;
            // Only two columns are tested here, so x in the right third finds no column and the
            // method returns -1.
            for (int i = 0; i < 2; i++) {
                int l = i * mDraweeSize + i * mSpaceSize;
                int r = l + mDraweeSize;
                if (x >= l && x < r) {
                    columnIndex = i;
                    break;
                }
            }
            if (columnIndex >= 0) {
                int t, b;
                while (rowIndex < 2) {
                    t = rowIndex * mDraweeSize + rowIndex * mSpaceSize;
                    b = t + mDraweeSize;
                    if (y >= t && y < b) {
                        break;
                    }
                    rowIndex++;
                }
                // A tap between or below the rows matches no cell.
                if (rowIndex > 1) {
                    return index;
                }

                // Row-major mapping, row * 2 + column, written out for the four cells.
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        index = 0;
                    } else {
                        index = 2;
                    }
                } else {
                    if (rowIndex == 0) {
                        index = 1;
                    } else {
                        index = 3;
                    }
                }
            }
        } else {
            int columnIndex = -1;
            // A column is found only when x lies inside a cell, so x in a gap or right of the
            // third column leaves -1.
            for (int i = 0; i < mColumnCount; i++) {
                int l = i * mDraweeSize + i * mSpaceSize;
                int r = l + mDraweeSize;
                if (x >= l && x < r) {
                    columnIndex = i;
                    break;
                }
            }

            // The row scan stops at the first row containing y. If none does, rowIndex ends equal
            // to the row count, which makes the index at least the list size, so it becomes -1
            // below.
            int rowIndex = 0;
            int t, b;
            while (rowIndex * mColumnCount < serverImages.size()) {
                t = rowIndex * mDraweeSize + rowIndex * mSpaceSize;
                b = t + mDraweeSize;
                if (y >= t && y < b) {
                    break;
                }
                rowIndex++;
            }

            // Example: row 1, column 2 gives index 5. Empty cells in the last row and gaps
            // between columns return -1.
            index = columnIndex < 0 ? -1 : rowIndex * mColumnCount + columnIndex;
            if (index >= serverImages.size()) {
                index = -1;
            }
        }
        return index;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts the holders' drawables as this view's own, so their scheduling and invalidation
        // calls are honoured.
        return mMultiDraweeHolder.verifyDrawable(who) || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        int index = -1;
        for (int i = 0; i < mMultiDraweeHolder.size(); i++) {
            if (drawable == mMultiDraweeHolder.get(i).getTopLevelDrawable()) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            Rect invalidateRect = getBoundsFromIndex(index);
            if (invalidateRect.height() == 0 || invalidateRect.width() == 0) {
                return;
            }
            invalidate(invalidateRect);
        }
    }

    /**
     * Converts dp to pixels for the current display density; 3dp at density 2 gives 6.
     */
    public float dipToPixels(Context mContext, float dipValue) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
