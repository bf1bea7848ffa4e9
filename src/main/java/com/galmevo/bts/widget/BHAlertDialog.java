/*
 * Wraps a support AlertDialog around a custom inflated content view. The constructor is private,
 * so the nested Builder is the only way to create one, and each builder method forwards to a
 * private setter that fills a child view or sets a dialog option. Cancel and confirm handlers are
 * wrapped so the dialog always dismisses before the caller's listener runs. show displays the
 * dialog and then sizes its window to the screen width minus 40dp.
 */
package com.galmevo.bts.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class BHAlertDialog {

    /**
     * Inflated once in the constructor; every setter finds its child view in it by id.
     */
    private View contentView;
    private AlertDialog alertDialog;

    public static class Builder {
        private BHAlertDialog sdAlertDialog;

        /**
         * The dialog is created eagerly, so each Builder owns exactly one dialog, and the setters
         * can be called before or after show.
         */
        public Builder(Context context) {
            this.sdAlertDialog = new BHAlertDialog(context);
        }

        public Builder(Context context, String title, String message) {
            this(context);
            setTitle(title);
            setMessage(message);
        }
        //对话框内容
        public Builder setMessage(String msg) {
            sdAlertDialog.setDialogMessage(msg);
            return this;
        }
        //对话框标题
        public Builder setTitle(String hint) {
            sdAlertDialog.setDialogTitle(hint);
            return this;
        }
        //是否隐藏取消按钮
        public Builder setHideCancelButton(boolean hide) {
            sdAlertDialog.setHideCancelButton(hide);
            return this;
        }
        //添加取消按钮事件
        public Builder setCancel(String cancelText, final View.OnClickListener clickListener) {
            // The wrapper dismisses first, then calls the caller's listener if it is not null; a
            // null listener just closes the dialog.
            sdAlertDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Builder.this.sdAlertDialog.dismiss();

                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            sdAlertDialog.setCancelText(cancelText);
            return this;
        }
        //添加确定按钮事件
        public Builder setConfirm(String confirmText, final View.OnClickListener clickListener) {
            // Same wrapping as setCancel: dismiss first, then the optional listener.
            sdAlertDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Builder.this.sdAlertDialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
            sdAlertDialog.setConfirmText(confirmText);
            return this;
        }
        //是否可以外部关闭
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            sdAlertDialog.setCanceledOnTouchOutside(cancel);
            return this;
        }
        //是否响应返回键（物理按键）
        public Builder setDisableKeyBack(boolean disable) {
            sdAlertDialog.setDisableKeyBack(disable);
            return this;
        }
        //设置返回键监听
        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            sdAlertDialog.setOnKeyListener(onKeyListener);
            return this;
        }
        //设置Dismiss监听
        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            sdAlertDialog.setOnDismissListener(onDismissListener);
            return this;
        }
        //显示弹出框
        public void show() {
            sdAlertDialog.show();
        }
        //判断当前是否显示
        public boolean isShowing() {
            return sdAlertDialog.isShowIng();
        }
    }

    @SuppressLint("InflateParams")
    private BHAlertDialog(Context context) {
        // Inflated with no parent and then passed to setView; the lint warning about a null root
        // is suppressed on the constructor.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_content_view, null);
        alertDialog = new AlertDialog.Builder(context).create();
        // The window background is set on the created dialog before it is ever shown.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.white_color_bg);
        alertDialog.setView(contentView);
    }
    /**
     * 设置取消选项名字
     */
    private void setCancelText(String cancelText) {
        TextView dialog_cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(cancelText);
    }
    /**
     * 设置确定选项名字
     */
    private void setConfirmText(String confirmText) {
        TextView dialog_confirm = (TextView) contentView.findViewById(R.id.dialog_confirm);
        // Only the exact, case-sensitive text "DELETE" switches the color to R.color.CR; for
        // example "Delete" keeps the layout's color.
        if (TextUtils.equals("DELETE",confirmText))
            dialog_confirm.setTextColor(alertDialog.getContext().getResources().getColor(R.color.CR));
        dialog_confirm.setText(confirmText);
    }
    /**
     * 设置取消按钮事件
     */
    private void setCancelListener(View.OnClickListener cancelListener) {
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(cancelListener);
    }
    /**
     * 设置确认按钮事件
     */
    private void setConfirmListener(View.OnClickListener confirmListener) {
        contentView.findViewById(R.id.dialog_confirm).setOnClickListener(confirmListener);
    }
    /**
     * 设置内容
     */
    private void setDialogMessage(String dialogMessage) {
        TextView dialog_msg = (TextView) contentView.findViewById(R.id.dialog_msg);
        dialog_msg.setText(dialogMessage);
    }
    /**
     * 设置标题
     */
    private void setDialogTitle(String dialogHint) {
        TextView dialog_title = (TextView) contentView.findViewById(R.id.dialog_title);
        // This is the only place the title view is made VISIBLE, so setting a title is what shows
        // it.
        dialog_title.setVisibility(View.VISIBLE);
        dialog_title.setText(dialogHint);
    }
    /**
     * 隐藏取消选项
     */
    private void setHideCancelButton(boolean hide) {
        contentView.findViewById(R.id.dialog_cancel).setVisibility(hide ? View.GONE:View.VISIBLE);
    }
    /**
     * 设置是否响应返回键
     */
    private void setDisableKeyBack(final boolean disable) {
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning disable for every key means true consumes all keys, back included, so
                // none of them can cancel the dialog; false leaves the default handling in place.
                return disable;
            }
        });
    }
    /**
     * 设置返回键事件
     */
    private void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        alertDialog.setOnKeyListener(onKeyListener);
    }
    /**
     * 设置外部点击是否关闭
     */
    private void setCanceledOnTouchOutside(boolean cancel) {
        alertDialog.setCanceledOnTouchOutside(cancel);
    }
    /**
     * 设置dismiss方法监听
     */
    private void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        alertDialog.setOnDismissListener(onDismissListener);
    }
    /**
     * 显示
     */
    private void show() {
        // A dialog that is already showing is dismissed first, so show can be called again on the
        // same dialog.
        if (alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog.show();
        // The layout is applied after show so it replaces the window size set during showing; for
        // example, on a 1080px-wide screen at density 3 the width is 1080 − 120 = 960px.
        alertDialog.getWindow().setLayout(UIUtils.getScreenWidth()- UIUtils.dpToPx(40),WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * 是否显示
     */
    private boolean isShowIng() {
        return alertDialog.isShowing();
    }
    /**
     * dismiss
     */
    private void dismiss() {
        alertDialog.dismiss();
    }
}
