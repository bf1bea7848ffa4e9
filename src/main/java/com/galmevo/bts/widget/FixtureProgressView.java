/*
 * Splits a fixed-width row into three bars whose widths follow the share of likes each of three
 * options has. init inflates the layout, binds the views and fixes the total width once from the
 * screen width. setProgress then sizes each bar and recolours any option marked liked. The bars
 * must sit in a LinearLayout, since their layout params are cast to that type.
 */
package com.galmevo.bts.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.OptionJson;
import com.galmevo.bts.utils.UIUtils;

import java.util.List;

public class FixtureProgressView extends FrameLayout {
    @BindView(R.id.view_left)
    View view_left;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.view_mid)
    View view_mid;

    @BindView(R.id.view_right)
    View view_right;

    @BindView(R.id.iv_mid_left)
    ImageView iv_mid_left;

    @BindView(R.id.iv_mid_right)
    ImageView iv_mid_right;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.ll_progress)
    View ll_progress;

    @BindView(R.id.view_empty)
    View view_empty;

    /**
     * Width shared by the three bars: screen width minus 58dp, computed once at construction.
     */
    int totalWidth;
    private float totalProgress;

    public FixtureProgressView(Context context) {
        super(context);
        init();
    }

    public FixtureProgressView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixtureProgressView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_fixture_progress, this);
        ButterKnife.bind(this);
        totalWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(58.0f);
    }

    /**
     * Does nothing unless the list has exactly three entries, in the order left, middle, right.
     */
    public void setProgress(List<OptionJson> data){
        // totalProgress is a float, so each likes / totalProgress below is a float division, not
        // an integer one.
        if (data != null && data.size() == 3) {
            totalProgress = data.get(0).likes + data.get(1).likes + data.get(2).likes;
            //计算左边条
            float leftProgress = (data.get(0).likes / totalProgress);
            // With no likes at all, 0 / 0 gives NaN, so each bar falls back to a third of the
            // width instead.
            if(totalProgress == 0){
                leftProgress = 0.33f;
            }
            // Example: likes 2, 1, 1 with totalWidth 1000 give widths 500, 250 and 250; the cast
            // to int truncates, so the three may sum a few pixels short.
            int leftEwidth = (int) (totalWidth * leftProgress);
            LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) view_left.getLayoutParams();
            leftParams.width = leftEwidth;
            view_left.setLayoutParams(leftParams);
            // Only a liked option is recoloured; one not liked keeps whatever colour and icon the
            // view already shows.
            if(data.get(0).liked){
                view_left.setBackgroundColor(getResources().getColor(R.color.CMG));
                iv_left.setImageResource(R.drawable.ic_green_left);
            }

            //计算中间条
            float midProgress = (data.get(1).likes / totalProgress);
            if(totalProgress == 0){
                midProgress = 0.33f;
            }
            int midEwidth = (int) (totalWidth * midProgress);
            LinearLayout.LayoutParams midParams = (LinearLayout.LayoutParams) view_mid.getLayoutParams();
            midParams.width = midEwidth;
            view_mid.setLayoutParams(midParams);
            // The middle bar has an icon at each end, so both are switched to the green versions.
            if(data.get(1).liked){
                view_mid.setBackgroundColor(getResources().getColor(R.color.CMG));
                iv_mid_left.setImageResource(R.drawable.ic_green_right);
                iv_mid_right.setImageResource(R.drawable.ic_green_left);
            }

            //计算右边条
            float rightProgress = (data.get(2).likes / totalProgress);
            if(totalProgress == 0){
                rightProgress = 0.33f;
            }
            int rightWidth = (int) (totalWidth * rightProgress);
            LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) view_right.getLayoutParams();
            rightParams.width = rightWidth;
            view_right.setLayoutParams(rightParams);
            if(data.get(2).liked){
                view_right.setBackgroundColor(getResources().getColor(R.color.CMG));
                iv_right.setImageResource(R.drawable.ic_green_right);
            }
        }
    }
}
