/*
 * Builds a bottom-sheet menu from the dialog_bottom layout and fills it with one row per
 * OptionItem. Each row stores its item's integer tag, which picks an optional icon and also
 * identifies the row. A tap on any row reports that tag to the one listener given at construction
 * and then dismisses the sheet.
 */
package com.galmevo.bts.widget;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmevo.bts.R;

import java.util.List;

public class BHBottomSheet implements View.OnClickListener {
    private View dialogView;
    private Activity mActivity;
    private LinearLayout option_container;
    private BottomSheetDialog dialog;
    private OnSheetItemClickListener mClickListener;

    public BHBottomSheet(Activity activity, OnSheetItemClickListener l) {
        mActivity = activity;
        mClickListener = l;
        dialog = new BottomSheetDialog(activity);
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom, null);
        dialog.setContentView(dialogView);
        option_container = dialogView.findViewById(R.id.option_container);
        // The lookup of the design_bottom_sheet container and its recoloring are guarded; any
        // exception is ignored and the default background stays.
        try {
            View delegate = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            delegate.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent)); //改变不可见区域背景色
        } catch (Exception ignored) {
        }
    }

    public void showOption() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Rows are appended in list order; calling again adds more rows after the existing ones, and
     * an empty list adds none.
     */
    public void addItems(List<OptionItem> options) {
        for (int i = 0; i < options.size(); i++) {
            OptionItem item = options.get(i);
            LinearLayout container = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_option_img_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tvName = container.findViewById(R.id.tvName);
            ImageView iv_img = container.findViewById(R.id.iv_img);
            // The tag picks both the icon and the click identity; for example tag 11 gives
            // ic_sheet_delete, while an unmapped tag such as 20 gives 0 and hides the icon.
            int imgID = getImgID(item.tag);
            if (imgID == 0) {
                iv_img.setVisibility(View.GONE);
            } else {
                iv_img.setVisibility(View.VISIBLE);
                iv_img.setImageResource(imgID);
            }
            tvName.setText(item.itemTxt);
            // The int is stored as a boxed Integer, which onClick unboxes and getView matches.
            container.setTag(item.tag);
            container.setOnClickListener(this);
            option_container.addView(container, params);
        }
    }

    /**
     * findViewWithTag compares with equals, so the autoboxed argument matches the stored Integer;
     * it returns the first match, or null when none matches.
     */
    public View getView(int tag) {
        return dialogView.findViewWithTag(tag);
    }

    // Maps an option tag to its icon; 0 means no icon
    private int getImgID(int mType) {
        switch (mType) {
            case 15:
                return R.drawable.ic_sheet_reply;
            case 14:
                return R.drawable.ic_sheet_new;
            case 12:
                return R.drawable.ic_sheet_report;
            case 10:
                return R.drawable.ic_sheet_copy;
            case 11:
                return R.drawable.ic_sheet_delete;
            case 30:
                return R.drawable.ic_sheet_image;
            case 31:
                return R.drawable.ic_sheet_link;
            case 35:
                return R.drawable.ic_sheet_video;
            case 36:
                return R.drawable.ic_sheet_vote;
            case 32:
                return R.drawable.ic_sheet_text;
            case 16:
                return R.drawable.ic_sheet_share;
            case 13:
                return R.drawable.ic_sheet_save;
            case 106:
                return R.drawable.ic_sheet_repost;
            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so a non-null listener must be passed to
        // the constructor.
        int tag = (int) v.getTag();
        mClickListener.onSheetItemClicked(tag);
        // The sheet is dismissed only after the listener returns.
        dialog.dismiss();
    }

    public interface OnSheetItemClickListener {
        void onSheetItemClicked(int tag);
    }

    public static class OptionItem {
        public String itemTxt;
        public int tag;

        public OptionItem(String txt, int tag) {
            this.itemTxt = txt;
            this.tag = tag;
        }
    }
}
