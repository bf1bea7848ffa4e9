/*
 * Shows an article-style post row. On top of the base bind, it hides the text block when the post
 * has no text, dims the title for posts already read, and fills the title and cover from the
 * attached card.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.widget.WebImageView;

public class PostArticleHolder extends PostBaseHolder {


    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.ll_text)
    View ll_text;

    public PostArticleHolder(View itemView) {
        super(itemView);
    }

    public PostArticleHolder(ViewGroup parent, int itemViewLayout, int type) {
        super(parent, itemViewLayout, type);
    }

    /**
     * Title and cover are filled from item.card and cleared when it is absent.
     */
    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        // TextUtils.isEmpty treats null and an empty string alike, so both hide the text block.
        if (TextUtils.isEmpty(item.text)) {
            ll_text.setVisibility(View.GONE);
        } else {
            ll_text.setVisibility(View.VISIBLE);
        }
        // Read posts get the CT_3 colour, except when the holder type is 2, which always shows
        // CT_1.
        if (PostReadUtil.getInstance().isRead(item.pid) && mType != 2) {
            tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_3));
        } else {
            tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_1));
        }
        if (item.card != null) {
            String title = "";
            if (!TextUtils.isEmpty(item.card.title)) {
                // The title is trimmed and stripped of tabs, newlines and carriage returns, so it
                // shows with no embedded control characters.
                title = item.card.title.trim().replace("\t","").replace("\n","").replace("\r","");
            }
            String text = "";
            if (!TextUtils.isEmpty(item.card.text)) {
                text = item.card.text.trim().replace("\t","").replace("\n","").replace("\r","");
            }
            tv_title.setText(title);
            // Only the first image's thumbnail becomes the cover; a null or empty list hides the
            // cover view.
            if (item.card.img_infos != null && !item.card.img_infos.isEmpty()) {
                wiv_cover.setVisibility(View.VISIBLE);
                wiv_cover.setImageURI(item.card.img_infos.get(0).thumb_url);
            } else {
                wiv_cover.setVisibility(View.GONE);
            }
        } else {
            tv_title.setText("");
            wiv_cover.setVisibility(View.GONE);
        }
    }
}
