/*
 * Draws up to nine Fresco images inside one View. A single image is shown at full screen width;
 * two or more are laid out as a grid of square cells in one to three columns, separated by a 2dp
 * gap. setImageUris picks the column count, builds one image request per cell and gives each
 * controller to a fixed pool of nine DraweeHolders, then requests layout. onMeasure derives the
 * cell size and total height from the image count, and onDraw walks rows and columns to place each
 * holder's drawable. getBoundsFromIndex and getIndexFromPoint repeat that walk so taps, click
 * callbacks and per-cell redraws match what was drawn.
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
import android.support.annotation.Nullable;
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
import com.galmevo.bts.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ResizeMultiDraweeView extends View {

    public static final String TAG = ResizeMultiDraweeView.class.getSimpleName();

    public static final boolean DBG = false;
    /**
     * Width divided by height at or below which a single image is shown square; also the divisor
     * that makes the default single-image height equal to the screen width.
     */
    private static float ONE_IMAGE_ASPECT = 1.0f;

    /**
     * Size of the fixed holder pool; images past this index are never requested or drawn.
     */
    private static int MAX_DRAWEE_COUNT = 9;
    private static final int COL_COUNT = 3;

    private int mColumnCount = COL_COUNT;
    /**
     * Side of one square grid cell in pixels, set by onMeasure; for a single image it holds the
     * full width instead.
     */
    private int mDraweeSize;
    private int mSpaceSize;
    /**
     * Screen width and the default single-image height, both fixed in init; resize options and
     * single-image bounds use these rather than the measured width.
     */
    int viewWidth;
    int viewHeight;

    MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder;
    /**
     * Images currently shown; replaced by the caller's list in setImageUris, and every layout,
     * draw and hit-test reads its size.
     */
    private List<ImageJson> serverImages = new ArrayList<>();


    private GestureDetector mGestureDetector;
    private OnItemClickListener mItemClickListener;
    private int drawnTimes;
    private int drawnDuration;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public ResizeMultiDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ResizeMultiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ResizeMultiDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Gap between cells, e.g. 6px at 3x density, the value used in the worked sizes below.
        mSpaceSize = (int) dipToPixels(context, 2);

        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        .setFadeDuration(0)
                        .setPlaceholderImage(new ColorDrawable(SkinCompatResources.getInstance().getColor(R.color.image_placeholder)));
        mMultiDraweeHolder = new MultiDraweeHolder<>();
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            // Each build() call gives a separate hierarchy, so no two holders share drawables; the
            // callback lets their drawables ask this view to redraw through invalidateDrawable.
            DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(builder.build(), context);
            draweeHolder.getTopLevelDrawable().setCallback(this);
            mMultiDraweeHolder.add(draweeHolder);
        }
        // 手势识别
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Set in onDown for each gesture; onLongPress checks it so a press on a gap or past
            // the last image does not report a long click.
            boolean isValid = false;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mItemClickListener != null) {
                    // With one image the whole view counts as index 0, whatever the tap position.
                    if (serverImages.size() == 1) {
                        mItemClickListener.onPicClick(0, getBoundsFromIndex(0));
                    } else {
                        final float x = e.getX();
                        final float y = e.getY();
                        int itemIndex = getIndexFromPoint(x, y);
                        mItemClickListener.onPicClick(itemIndex, getBoundsFromIndex(itemIndex));
                    }
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                int itemIndex = getIndexFromPoint(e.getX(), e.getY());
                // Returning false for a point outside every cell makes onTouchEvent decline the
                // down event.
                isValid = itemIndex >= 0;
                return isValid;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mItemClickListener != null && isValid) {
                    mItemClickListener.onLongClick();
                }
            }
        });
        // The default single-image size is a square as wide as the screen.
        viewWidth = UIUtils.getScreenWidth();
        viewHeight = (int) (viewWidth / ONE_IMAGE_ASPECT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            return mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long startTime = System.currentTimeMillis();
        // Worked sizes below assume a width of 1080 and a 6px gap; an empty list falls through
        // every branch and measures to zero height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int size = serverImages.size();
        if (size == 1) {
            height = getViewHeight(serverImages.get(0));
            mDraweeSize = getViewWidth(serverImages.get(0));
        } else if (size == 2) {
            // Two cells in one row: (1080 - 6) / 2 = 537 for both the cell and the height.
            height = (width - mSpaceSize) / 2;
            mDraweeSize = height;
        } else if (size == 3) {
            // Three cells in one row: (1080 - 12) / 3 = 356.
            height = (width - mSpaceSize * 2) / 3;
            mDraweeSize = height;
        } else if (size == 4) {// 2x2
            // Two by two: cells of 537, and 537 * 2 + 6 = 1080, so the height equals the width.
            height = width;
            mDraweeSize = (width - mSpaceSize) / 2;
        } else if (size >= 5 && size <= 6) {
            int line = 2;
            // Two rows of three: 356 * 2 + 6 = 718.
            height = (width - mSpaceSize * 2) / 3 * line + mSpaceSize;
            mDraweeSize = (width - mSpaceSize * 2) / 3;
        } else if (size >= 7) {
            // Three rows of three: 356 * 3 + 12 = 1080, so the height equals the width even when
            // the last row is partial.
            height = width;
            mDraweeSize = (width - mSpaceSize * 2) / 3;
        }
        setMeasuredDimension(width, height);
        // 测量耗时
        long measureTime = System.currentTimeMillis();
        long duration = measureTime - startTime;
    }

    /**
     * Cell side for resize options, based on screen width: half for two or four images, a third
     * otherwise; called only when there are two or more images.
     */
    private int getImageSize(int size) {
        return (size == 2) ? ((viewWidth - mSpaceSize) / 2) : size == 3 ? (viewWidth - mSpaceSize * 2) / 3 : size == 4 ? (viewWidth - mSpaceSize) / 2 : size <= 6 ? (viewWidth - mSpaceSize * 2) / 3 : size >= 7 ? (viewWidth - mSpaceSize * 2) / 3 : (viewWidth - mSpaceSize) / 2;
    }

    private int getViewWidth(ImageJson image) {
        int w = viewWidth;
        return w;
    }

    private int getViewHeight(ImageJson image) {
        // A missing height falls back to the square default, which also avoids dividing by zero
        // below.
        if (image.h == 0) {
            return viewHeight;
        }

        float aspect = (float) image.w / image.h;
        int height = 0;
        // Portrait or square images are shown square; wider ones keep their ratio, e.g. 1600x900
        // on a 1080 screen gives 900 / 1600 * 1080 = 607.
        if (aspect <= ONE_IMAGE_ASPECT) {
            height = viewHeight;
        } else {
            height = (int) (((float) image.h / image.w) * viewWidth);
        }
        return height;
    }

    public void setImageUris(List<ImageJson> images) {
        //设置列宽
        int size = images.size();
        // One, two or three images sit in one row, four use a 2x2 grid, and more use three
        // columns. An empty list gives zero columns, but the modulo steps in drawing and bounds
        // never run then because their loops over the list are empty.
        if (size <= 3) {
            mColumnCount = size;
        } else if (size == 4) {
            mColumnCount = 2;
        } else {
            mColumnCount = COL_COUNT;
        }
        // 取消其它draweholder对view的引用
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            // Callbacks are restored below only for cells that get a new controller, so holders
            // left over from a longer previous list stop invalidating this view.
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(null);
        }

        drawnTimes = 0;
        drawnDuration = 0;
        // The caller's list is kept, not copied.
        serverImages = images;
        if (serverImages.isEmpty()) {
            requestLayout();
            return;
        }

        for (int i = 0; i < serverImages.size(); i++) {
            ImageRequest imageRequest = null;
            if (i < serverImages.size()) {
                final ImageJson image = serverImages.get(i);
                if (TextUtils.isEmpty(image.thumb_url)) {
                    // 检查图片url，如果没有缩略图的话跳过这张。
                    // Drops the old controller so this cell does not keep a stale image.
                    if (i < mMultiDraweeHolder.size()) {
                        mMultiDraweeHolder.get(i).setController(null);
                    }
                    continue;
                }
                if (serverImages.size() == 1) {
                    // A single image is decoded at screen width and its display height; type 2
                    // loads the thumbnail, any other type loads view_url.
                    ResizeOptions options = new ResizeOptions(getViewWidth(image), getViewHeight(image));
                    Uri viewUri = image.type == 2 ? Uri.parse(image.thumb_url) : Uri.parse(image.view_url);
                    imageRequest = ImageRequestBuilder.newBuilderWithSource(viewUri)
                            .setProgressiveRenderingEnabled(false)
                            .setResizeOptions(options)
                            .build();
                } else {

                    // Grid cells are decoded as squares of the cell size; both branches below
                    // request thumb_url.
                    ResizeOptions options = new ResizeOptions(getImageSize(serverImages.size()), getImageSize(serverImages.size()));
                    if (image.isGif() || image.type == 2) {
                        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(image.thumb_url))
                                .setProgressiveRenderingEnabled(false)
                                .setResizeOptions(options)
                                .build();
                    } else {
                        String imageUri = image.thumb_url;
                        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                                .setProgressiveRenderingEnabled(false)
                                .setResizeOptions(options)
                                .build();
                    }
                }
                // Stops at the tenth image, since only nine holders exist.
                if (mMultiDraweeHolder.size() <= i) {
                    break;
                }
                GenericDraweeHierarchy hierachy = mMultiDraweeHolder.get(i).getHierarchy();
                // The placeholder colour is read again on every call, so it follows the current
                // skin.
                hierachy.setPlaceholderImage(new ColorDrawable(SkinCompatResources.getInstance().getColor(R.color.image_placeholder)));
                int overlayType = 0;
                // Overlay type is 2 for GIFs and type-2 images and 0 otherwise, but 1 for images
                // more than 7/3 times taller than wide, which overrides both; e.g. 300x800 gives
                // 2.67 > 2.33, so 1.
                if (image.isGif()) {
                    overlayType = 2;
                } else if (image.type == 2) {
                    overlayType = 2;
                }
                if (image.w != 0 && image.h != 0) {
                    float aspect = (float) image.h / image.w;
                    if (aspect > 7.0f / 3.0f) {
                        overlayType = 1;
                    }
                }
                ImageOverlayDrawable overlayDrawable = new ImageOverlayDrawable(overlayType);
                hierachy.setOverlayImage(overlayDrawable);
            }
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }
            };
            // Passing the old controller lets Fresco reuse it, and tap-to-retry lets a failed cell
            // reload when tapped.
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setControllerListener(controllerListener)
                            .setOldController(mMultiDraweeHolder.get(i).getController())
                            .setTapToRetryEnabled(true)
                            .build();
            mMultiDraweeHolder.get(i).setController(controller);
            // Restores the callback cleared at the top, for this live cell only.
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(this);
        }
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

    void attach() {
        // Re-links only the cells the current list can use, then attaches the holders.
        for (int i = 0; i < Math.min(serverImages.size(), MAX_DRAWEE_COUNT); i++) {
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(this);
        }
        mMultiDraweeHolder.onAttach();
    }

    void detach() {
        // 取消其它draweholder对view的引用
        for (int i = 0; i < MAX_DRAWEE_COUNT; i++) {
            mMultiDraweeHolder.get(i).getTopLevelDrawable().setCallback(null);
        }
        mMultiDraweeHolder.onDetach();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until the view has been measured.
        if (this.getMeasuredWidth() == 0 && this.getMeasuredHeight() == 0) {
            return;
        }
        long startTime = System.currentTimeMillis();
        super.onDraw(canvas);
        int left = 0;
        int top = 0;
        // A single image fills viewWidth by its computed height from the top-left corner.
        if (serverImages.size() == 1) {
            Drawable drawable = mMultiDraweeHolder.get(0).getTopLevelDrawable();
            if (drawable != null) {
                drawable.setBounds(0, 0, getViewWidth(serverImages.get(0)), getViewHeight(serverImages.get(0)));
                drawable.draw(canvas);
            }
        } else {
            for (int i = 0; i < serverImages.size(); i++) {
                if (mMultiDraweeHolder.size() <= i) {
                    break;
                }
                Drawable drawable = mMultiDraweeHolder.get(i).getTopLevelDrawable();
                // Cells are placed row by row: left resets at each first column and top advances
                // after each last column. E.g. with three columns, a 356 cell and a 6 gap, index 4
                // lands at left 362, top 362.
                if (i % mColumnCount == 0) {
                    left = 0;
                }
                if (drawable != null) {
                    drawable.setBounds(left, top, left + mDraweeSize, top + mDraweeSize);
                    drawable.draw(canvas);
                }
                left += mDraweeSize + mSpaceSize;
                if ((i % mColumnCount == 0)) {
                    // 第一列
                } else if (i % mColumnCount == (mColumnCount - 1)) {
                    // 最后一列
                    top += mDraweeSize + mSpaceSize;
                } else {
                    // 中间列
                }
            }
        }
        long measuredTime = System.currentTimeMillis();
        long duration = measuredTime - startTime;
        // Running draw count and total draw time since the last setImageUris.
        drawnTimes++;
        drawnDuration += duration;
    }

    /**
     * Rebuilds a cell's rectangle with the same walk as onDraw. A negative index or a single image
     * gives the whole measured view; an index at or past the list size returns an empty rect,
     * which invalidateDrawable treats as nothing to redraw.
     */
    public Rect getBoundsFromIndex(int index) {
        Rect view = new Rect();
        int left = 0;
        int top = 0;
        if (index >= 0) {
            for (int i = 0; i < serverImages.size(); i++) {
                if (i % mColumnCount == 0) {
                    left = 0;
                }
                if (serverImages.size() == 1) {
                    view.set(left, top, left + getMeasuredWidth(), top + getMeasuredHeight());
                    return view;
                }
                if (i == index) {
                    view.set(left, top, left + mDraweeSize, top + mDraweeSize);
                    return view;
                }
                left += mDraweeSize + mSpaceSize;
                if ((i % mColumnCount == 0)) {
                    // 第一列
                } else if (i % mColumnCount == (mColumnCount - 1)) {
                    // 最后一列
                    top += mDraweeSize + mSpaceSize;
                }
            }
        } else {
            view.set(left, top, left + getMeasuredWidth(), top + getMeasuredHeight());
        }
        return view;
    }

    /**
     * Maps a touch to a cell index or -1. The column comes from x, and a point in a column gap
     * gets -1. Row counting stops at the row that contains y; if y hits no row, the count runs
     * past the last row and the size check below turns the result into -1. E.g. x 400, y 400 with
     * a 356 cell and a 6 gap gives column 1, row 1, index 4.
     */
    private int getIndexFromPoint(float x, float y) {
        if (serverImages.size() == 1) {
            return 0;
        }
        int row = 0;
        int col = -1;
        for (int i = 0; i < mColumnCount; i++) {
            int left = mDraweeSize * i + mSpaceSize * i;
            int right = left + mDraweeSize;
            if (x >= left && x < right) {
                col = i;
            }
        }
        // The row count always divides by 3; for two, three and four images this still yields the
        // right one or two rows.
        for (int i = 0; i < Math.ceil(1.0f * serverImages.size() / 3.0f); i++) {
            int top = mDraweeSize * row + mSpaceSize * row;
            int bottom = top + mDraweeSize;
            if (y >= top && y < bottom) {
                break;
            }
            row++;
        }
        int index = -1;
        index = col < 0 ? -1 : (mColumnCount * row + col);
        index = index >= serverImages.size() ? -1 : index;
        return index;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Holder drawables must be recognised here, or the View ignores their scheduling and
        // invalidation.
        return mMultiDraweeHolder.verifyDrawable(who) || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        boolean scheduled = false;
        int i = -1;
        for (i = 0; i < mMultiDraweeHolder.size(); i++) {
            if (drawable == mMultiDraweeHolder.get(i).getTopLevelDrawable()) {
                scheduled = true;
                break;
            }
        }
        if (!scheduled) {
            return;
        }
        Rect rect = getBoundsFromIndex(i);
        if (rect.height() == 0 || rect.width() == 0) {
            return;
        }
        invalidate(rect);
    }

    public interface OnItemClickListener {
        void onPicClick(int index, Rect view);

        void onLongClick();
    }

    public float dipToPixels(Context context, float dipValue) {
        // Converts dp to pixels with the context's display density.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
