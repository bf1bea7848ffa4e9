/*
 * Shows one atlas image as a cover at full screen width, with its height taken from the image's
 * aspect ratio and a flag overlay for certain types. bind stores the item and its image for the
 * ButterKnife click handlers, which open the media browser or the post's bottom sheet. Every path
 * through bind sets both views' visibility, so a recycled row never keeps an earlier item's state.
 */
package com.galmevo.bts.ui.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.melsania.image.loader.FrescoLoader;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.SheetUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import java.util.ArrayList;

public class AtlasImageHolder extends BaseViewHolder<CommentJson> {

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.iv_type)
    ImageView iv_type;

    private CommentJson mItem;
    /**
     * Null when the item had no atlas image; onClick then returns without doing anything.
     */
    private ImageJson imageJson;

    public AtlasImageHolder(View itemView) {
        super(itemView);
    }

    public AtlasImageHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void bind(CommentJson item, int position) {
        mItem = item;
        ImageJson json = item.atlasItemJson;
        imageJson = json;

        // Without an image URL nothing is laid out or loaded, and the cover and flag are hidden.
        if (json == null || TextUtils.isEmpty(json.view_url)) {
            wiv_cover.setVisibility(View.GONE);
            iv_type.setVisibility(View.GONE);
            return;
        }
        wiv_cover.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = wiv_cover.getLayoutParams();

        lp.width = UIUtils.getScreenWidth();
        // The ratio is height over width when both sizes are known, else a 3:4 width-to-height
        // default. For example, 800x600 on a 1080 px screen gives 0.75 and 810 px, while a missing
        // size gives 1.333 and 1440 px.
        float scale = json.w != 0 && json.h != 0 ? (float) json.h / json.w : 1.0f / 0.75f;
        lp.height = (int) (lp.width * scale);
        wiv_cover.setLayoutParams(lp);
        FrescoLoader.with().url(json.view_url).resize(lp.width, lp.height).into(wiv_cover);

        if (json.type == 1 || json.type == 2) {
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.ic_gif2_flag);
        } else {
            iv_type.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.wiv_cover, 2131296572})
    public void onClick(View view) {
        if (imageJson == null || imageJson.list == null) {
            return;
        }
        // The analytics report needs a post id, so it is skipped when the item has no post, but
        // the browser still opens.
        if (mItem.postJson != null) {
            ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(itemView.getContext()), mItem.postJson.pid);
        }
        // Opens the browser on the whole image list, starting at this image's index.
        MediaBrowseActivity.open(itemView.getContext(), (ArrayList) imageJson.list, imageJson.index);
    }

    @OnLongClick(R.id.wiv_cover)
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows it.
        SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
        return true;
    }

}
