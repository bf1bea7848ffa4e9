/*
 * Keeps the chosen pictures in mSelectedItems and rebuilds one cell per item, in list order,
 * whenever the list changes, so child i shows item i. onMeasure sizes the cells so three columns
 * with 6dp gaps fill the width. onLayout then places child i at row i / 3, column i % 3, using the
 * cell size from the last measure. Call init before setSelectMedias; until then there is no cap
 * and no listener.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures of a post being written, as square thumbnails in rows of three, each with a
 * delete mark at its top right. The view holds the selection (at most the count given to init);
 * the listener hears of every change made through setSelectMedias or a delete tap.
 */
public class PublishPostPicturesView extends ViewGroup {
    private static final int COLUMN_COUNT = 3;

    private final List<ResultItem> mSelectedItems = new ArrayList<>();
    /**
     * Stays unlimited until init runs. A maxCount of 0 or less makes every setSelectMedias call
     * keep nothing.
     */
    private int mMaxCount = Integer.MAX_VALUE;
    private Listener mListener;
    private int mSpaceSize;
    private int mCellSize;

    public PublishPostPicturesView(Context context) {
        super(context);
        mSpaceSize = UIUtils.dpToPx(6f);
    }

    public PublishPostPicturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpaceSize = UIUtils.dpToPx(6f);
    }

    public PublishPostPicturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpaceSize = UIUtils.dpToPx(6f);
    }

    public void init(int maxCount, Listener listener) {
        mMaxCount = maxCount;
        mListener = listener;
    }

    /**
     * The live selection, in the order shown.
     */
    public List<ResultItem> getSelectedItems() {
        // Returns the list itself, so a caller who changes it changes the selection with no
        // rebuild and no listener call.
        return mSelectedItems;
    }

    /**
     * Replaces the selection; items past the maximum are dropped.
     */
    public void setSelectMedias(List<ResultItem> medias) {
        mSelectedItems.clear();
        // medias must not be null. With maxCount 9 and twelve items, the first nine are kept.
        for (ResultItem item : medias) {
            if (mSelectedItems.size() >= mMaxCount) {
                break;
            }
            mSelectedItems.add(item);
        }
        rebuild();
        if (mListener != null) {
            mListener.onPictureChanged();
        }
    }

    /**
     * Empties the selection and the grid without telling the listener.
     */
    public void clear() {
        mSelectedItems.clear();
        removeAllViews();
    }

    private void rebuild() {
        removeAllViews();
        // Thumbnails are decoded at about a third of the screen width, for example 360px on a
        // 1080px screen. That is close to the cell size, which keeps the decoded bitmaps small.
        int decodeSize = UIUtils.getScreenWidth() / COLUMN_COUNT;
        for (final ResultItem item : mSelectedItems) {
            FrameLayout cell = new FrameLayout(getContext());
            WebImageView image = new WebImageView(getContext());
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            image.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(item.path)))
                            .setResizeOptions(new ResizeOptions(decodeSize, decodeSize))
                            .build())
                    .setOldController(image.getController())
                    .build());
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView delete = new ImageView(getContext());
            delete.setImageResource(R.drawable.ic_tag_delete);
            int padding = UIUtils.dpToPx(4f);
            delete.setPadding(padding, padding, padding, padding);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first element equal to item. The rebuild then renumbers the
                    // remaining cells, so the grid closes the gap.
                    mSelectedItems.remove(item);
                    rebuild();
                    if (mListener != null) {
                        mListener.onPictureChanged();
                    }
                }
            });
            int deleteSize = UIUtils.dpToPx(26f);
            // The delete mark is added after the image, so it sits over the image in the cell's
            // top-end corner.
            cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
            addView(cell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: 1080px wide, no padding and 18px gaps give (1080 - 36) / 3 = 348. The spec's
        // size is used whatever its mode.
        mCellSize = (width - getPaddingLeft() - getPaddingRight() - mSpaceSize * (COLUMN_COUNT - 1)) / COLUMN_COUNT;
        int count = getChildCount();
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // The row count rounds up. Four pictures make two rows, with height 2 * 348 + 18 = 714
        // plus padding; no pictures gives the padding alone.
        int rows = (count + COLUMN_COUNT - 1) / COLUMN_COUNT;
        int height = getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mSpaceSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // With 348px cells and 18px gaps, child 4 is at column 1, row 1, so its left and top
            // are both 366 inside the padding.
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * (mCellSize + mSpaceSize);
            int top = getPaddingTop() + (i / COLUMN_COUNT) * (mCellSize + mSpaceSize);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }

    public interface Listener {
        /**
         * Called after the selection changed.
         */
        void onPictureChanged();
    }
}
