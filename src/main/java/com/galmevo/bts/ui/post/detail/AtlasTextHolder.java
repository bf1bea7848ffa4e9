/*
 * Shows the caption of one atlas image item and opens the post's bottom sheet on a long press.
 * bind clears the text when there is no caption, so a recycled row never shows an earlier one.
 */
package com.galmevo.bts.ui.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.utils.SheetUtil;

public class AtlasTextHolder extends BaseViewHolder<CommentJson> {

    @BindView(R.id.tv_text)
    TextView tv_text;

    private CommentJson mItem;

    public AtlasTextHolder(View itemView) {
        super(itemView);
    }

    public AtlasTextHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void bind(CommentJson item, int position) {
        mItem = item;
        ImageJson json = item.atlasItemJson;
        if (json != null && !TextUtils.isEmpty(json.text)) {
            tv_text.setText(json.text);
        } else {
            tv_text.setText(null);
        }
        // The listener is set again on every bind and reads mItem only when pressed, so it acts on
        // the most recently bound item.
        tv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
                return true;
            }
        });
    }

    @OnLongClick(R.id.tv_text)
    public boolean onLongClick(View view) {
        SheetUtil.showPostBottom(itemView.getContext(), mItem.postJson);
        return true;
    }

}
