/*
 * Renders a feed post whose content comes from its card: a one-line title, an optional description
 * and an optional image grid, added on top of what the base holder binds. bind first delegates to
 * the base class and then reads item.card. When card is null, it clears the title and hides the
 * description and the images. Text is dimmed when PostReadUtil reports the post as read, except
 * when mType is 2. A tap on a picture opens the media browser if its index is in range, and
 * otherwise opens the detail screen.
 */
package com.galmevo.bts.ui.recommend;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;

import java.util.ArrayList;

public class PostFromWebHolder extends PostBaseHolder {

    /**
     * These views are assigned by PostFromWebHolder_ViewBinding, which requires each id to exist
     * in the item layout. They are set back to null when the binding is unbound.
     */
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.tv_description) TextView tv_description;
    @BindView(R.id.postImages) ResizeMultiDraweeView postImages;
    @BindView(R.id.ll_text) View ll_text;

    public PostFromWebHolder(View itemView) {
        super(itemView);
    }

    public PostFromWebHolder(ViewGroup parent, int layout, int type) {
        super(parent, layout, type);
    }

    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
        //title&des
        if (item.card != null) {
            String title = "";
            String dcp = "";
            if (!TextUtils.isEmpty(item.card.title)) {
                // Trims the ends, then removes tabs and line breaks anywhere in the string so the
                // title reads as one run of text. For example, " A\nB\t " trims to "A\nB" and then
                // becomes "AB".
                title = item.card.title.trim().replace("\t", "").replace("\n", "").replace("\r", "");
            }
            if (!TextUtils.isEmpty(item.card.text)) {
                dcp = item.card.text.trim().replace("\t", "").replace("\n", "").replace("\r", "");
            }

            boolean isRead = PostReadUtil.getInstance().isRead(item.pid);

            // Read posts get the dimmer CT_3 colour on both lines. The other branch sets both
            // colours explicitly, because a recycled holder would otherwise keep the colour of its
            // previous item.
            if (isRead && mType != 2) {
                tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_3));
                tv_description.setTextColor(itemView.getResources().getColor(R.color.CT_3));
            } else {
                tv_title.setTextColor(itemView.getResources().getColor(R.color.CT_1));
                tv_description.setTextColor(itemView.getResources().getColor(R.color.CT_2));
            }

            tv_title.setText(title);

            // A description that was only whitespace is "" after trim, so the view is hidden
            // rather than left as an empty gap.
            if (TextUtils.isEmpty(dcp)) {
                tv_description.setVisibility(View.GONE);
            } else {
                tv_description.setVisibility(View.VISIBLE);
                tv_description.setText(dcp);
            }
            if (item.card.img_infos != null && !item.card.img_infos.isEmpty()) {
                this.postImages.setVisibility(View.VISIBLE);
                this.postImages.setImageUris(item.card.img_infos);
                // A new listener is attached on every bind, so the closure always refers to the
                // item currently shown. The item parameter is final so the listener can capture
                // it.
                this.postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int picIndex, Rect itemRect) {
                        // Indices outside 0..size-1 do not open the browser. They fall back to the
                        // post detail, which is skipped when mType is 2.
                        if (picIndex < item.card.img_infos.size() && picIndex >= 0) {
                            ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(PostFromWebHolder.this.itemView.getContext()), item.pid);
                            MediaBrowseActivity.open(PostFromWebHolder.this.itemView.getContext(), (ArrayList) item.card.img_infos, picIndex, item.pid);
                        } else {
                            if (mType != 2) {
                                PostDetailActivity.open(PostFromWebHolder.this.itemView.getContext(), item, false);
                            }
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            } else {
                postImages.setVisibility(View.GONE);
            }


        } else {
            // Without a card, every view is reset so that no text or images from a recycled item
            // stay on screen.
            tv_title.setText("");
            tv_description.setVisibility(View.GONE);
            postImages.setVisibility(View.GONE);
        }

    }

}
