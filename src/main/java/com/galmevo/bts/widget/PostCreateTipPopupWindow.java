/*
 * Shows a tip bubble with an arrow above an anchor view, right-aligned near the screen edge. init
 * inflates and binds the layout, sets non-focusable, outside-touchable behaviour, and measures the
 * content once. show reads that measured size to place the popup. Its arrow margin is chosen from
 * a flag.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.UIUtils;

public class PostCreateTipPopupWindow extends PopupWindow {
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;

    @BindView(R.id.tip_hint)
    TextView tip_hint;

    private Context mContext;

    private int popupHeight;

    private int popupWidth;

    public PostCreateTipPopupWindow(Context context){
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated with a null parent, so its root layout params are not resolved
     * against any container.
     */
    private void init(){
        //填充布局
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_pop_post_create,null);
        ButterKnife.bind(this, contentView);
        //设置外部可点击
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹出窗口不获取焦点
        this.setFocusable(false);
        this.setBackgroundDrawable(null);
        // A spec of 0 is UNSPECIFIED, letting the content take its natural size so it is known
        // before the popup is shown.
        contentView.measure(0, 0);
        //设置内容布局
        setContentView(contentView);

        // Stored once; later hint changes in show are not measured again.
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void show(View anchorView, boolean isOrange, String hint){
        tip_hint.setText(hint);
        show(anchorView, isOrange);
    }

    /**
     * The arrow sits in a LinearLayout; isOrange moves it to 90dp from the right edge, otherwise
     * 10dp.
     */
    public void show(View anchorView, boolean isOrange){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_arrow.getLayoutParams();
        //调整箭头位置
        if(isOrange){
            layoutParams.setMargins(0,0, UIUtils.dpToPx(90.0f) ,0);
        }else {
            layoutParams.setMargins(0,0, UIUtils.dpToPx(10.0f),0);
        }
        iv_arrow.setLayoutParams(layoutParams);

        // A y offset of minus anchor height minus popup height lifts the popup above the anchor.
        // For x, a 1080px screen with a 400px popup and 17dp = 51px gives 629, leaving the popup's
        // right edge 17dp from the screen edge.
        showAsDropDown(anchorView, UIUtils.getScreenWidth() - popupWidth - UIUtils.dpToPx(17.0f), -anchorView.getHeight() - popupHeight);
    }

}
