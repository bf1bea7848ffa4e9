/*
 * Lists the picked comment images as rows, each with a cover and a delete mark. setSelectMedias
 * swaps in a list and redraws the rows. Each bound row loads its item's path into the cover; on
 * delete, it finds the item's current index in that list and removes it through
 * BaseAdapter.remove. Every row is of one kind, so viewType is ignored.
 */
package com.galmevo.bts.ui.post.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BaseAdapter;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.event.DeleteCommentImgEvent;
import com.galmevo.bts.widget.WebImageView;
import com.zhihu.matisse.ResultItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The pictures picked for a comment, each with a delete mark. The adapter shows the caller's list
 * itself, so a delete here also removes the picture from the caller's selection, and announces it
 * with DeleteCommentImgEvent.
 */
public class ImgAdapter extends BaseAdapter<ResultItem> {

    public ImgAdapter(Context context) {
        super(context);
    }

    public void setSelectMedias(List<ResultItem> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because attachToRoot is false, the RecyclerView attaches the row itself, while the
        // parent still supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_img, parent, false);
        return new ImgHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    class ImgHolder extends BaseViewHolder<ResultItem> {
        WebImageView wiv_cover;
        ImageView iv_delete;

        ImgHolder(View itemView) {
            super(itemView);
            wiv_cover = (WebImageView) itemView.findViewById(R.id.wiv_cover);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

        @Override
        public void bind(final ResultItem item, int position) {
            // Holders are recycled, so the listener below is set again on every bind, replacing
            // the one for the previous item.
            wiv_cover.setImagePath(item.path);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at tap time rather than from position, which goes stale once
                    // earlier rows are removed. With [a, b, c], deleting a and then tapping c's
                    // mark finds index 1, although c was bound at 2. indexOf compares with equals,
                    // so of two equal items the first is taken.
                    int index = mDataList.indexOf(item);
                    // -1 means the item has already left the list, for example after a second tap
                    // before the row is rebound; then nothing is removed or posted.
                    if (index != -1) {
                        remove(index);
                        EventBus.getDefault().post(new DeleteCommentImgEvent());
                    }
                }
            });
        }
    }
}
