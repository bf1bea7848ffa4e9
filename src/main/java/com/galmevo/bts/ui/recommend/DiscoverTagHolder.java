/*
 * Tag cell showing a cover image and a name, sized so five cells span the screen width; tapping it
 * opens the tag's detail screen.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.WebImageView;

public class DiscoverTagHolder extends BaseViewHolder<BaseTagJson> {

    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;

    /**
     * Cell width in pixels; zero until the first bind computes it.
     */
    private int width;

    public DiscoverTagHolder(View itemView) {
        super(itemView);
    }

    public DiscoverTagHolder(ViewGroup container, @LayoutRes int layoutId) {
        super(container, layoutId);
    }

    @Override
    public void bind(BaseTagJson item, int position) {
        // Sizing runs once per holder, because the layout params it sets persist across rebinds.
        if (width == 0) {
            // Solves 5w + 4×16dp = screen width. Example: a 1080px screen where 16dp is 48px gives
            // (1080+48)/5 − 48 = 177.6, truncated to 177.
            width = (int) ((UIUtils.getScreenWidth() + UIUtils.dpToPx(16f)) / 5f - UIUtils.dpToPx(16f));
            ViewGroup.LayoutParams layoutParams = wiv_avatar.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            wiv_avatar.setLayoutParams(layoutParams);

            layoutParams = tv_name.getLayoutParams();
            layoutParams.width = width;
            tv_name.setLayoutParams(layoutParams);
        }

        wiv_avatar.setImageURI(item.cover);
        tv_name.setText(item.name);

        // The listener is replaced on every bind, so it opens the tag currently bound, not one
        // from an earlier row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDetailActivity.open(itemView.getContext(), item.tid);
            }
        });
    }
}
