/*
 * Wraps an AlertDialog that announces a new app version, with an update button, a close button and
 * a header image. The constructor inflates the layout, binds the views with ButterKnife, wires
 * both buttons and sizes the header. Callers set listeners and cancelability, then call
 * showDialog, which fills in the text, shows the dialog and afterwards sizes its window.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class BHUpdateDialog {

    private Context mContext;
    private AlertDialog dialog;

    @BindView(R.id.wiv_title)
    WebImageView wiv_title;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private View.OnClickListener mOnClickListener;


    /**
     * Governs both the dialog's own cancelability and whether the update button dismisses after
     * its callback.
     */
    private boolean mCancelable = true;

    public BHUpdateDialog(Context context) {
        mContext = context;
        init();
    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null);
        dialog = new AlertDialog.Builder(mContext, R.style.DialogStyle).create();
        dialog.setView(view);
        ButterKnife.bind(this, view);
        dialog.setView(view);

        // The update button does nothing until a click listener is set; after the callback runs it
        // dismisses only when cancelable.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                    if (mCancelable) {
                        dialog.dismiss();
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses regardless of mCancelable; setCancelable(false) hides
                // the button instead.
                dialog.dismiss();
            }
        });

        // The header is 270 dp wide and its height is that width times ratio, truncated. For
        // example, if 270 dp is 810 px, the height is (int)(810 × 0.42738095) = 346 px.
        float ratio = 0.42738095f;
        int height = (int) (UIUtils.dpToPx(270) * ratio);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) wiv_title.getLayoutParams();
        lp.width = UIUtils.dpToPx(270);
        lp.height = height;
        wiv_title.setLayoutParams(lp);
        wiv_title.setImageResource(R.drawable.ic_update_title);
        // Outside touches never dismiss; back still can unless setCancelable(false) is called.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reads the field when the dismiss happens, so a listener set after construction
                // still receives the event.
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });

        // Called during init, before any show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }


    /**
     * 是否可以取消
     *
     * @param flag
     */
    public void setCancelable(boolean flag) {
        // Passing false hides the close button, but passing true later does not make it visible
        // again.
        mCancelable = flag;

        dialog.setCancelable(flag);
        //如果flag 为false 则无法取消 隐藏关闭按钮
        if (!flag) {
            iv_close.setVisibility(View.GONE);
        }
    }


    public void showDialog(String content, String ver) {
        tv_content.setText(content);
        // The title is the fixed text followed by ver, so "2.1" shows as "New Version:v2.1".
        tv_title.setText("New Version:v" + ver);
        dialog.show();
        // The window attributes are read and set after show(), so every call re-applies the 270 dp
        // width, the centering and the transparent background.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = UIUtils.dpToPx(270);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.scrollbar_transparent);
    }


}
