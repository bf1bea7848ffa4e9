/*
 * Adds an image grid to the base post row. bind runs the base binding, then shows the post's
 * images or hides the grid when there are none. Tapping an image opens the image browser at that
 * index, with the image's on-screen bounds stored on the image object. A tap outside any image
 * acts like a row tap, and a long press opens the action sheet.
 */
package com.galmevo.bts.ui.recommend;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.browse.PostBrowseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;

import java.util.ArrayList;

public class PostCommonHolder extends PostBaseHolder {

    @BindView(R.id.postImages)
    ResizeMultiDraweeView postImages;

    public PostCommonHolder(View itemView) {
        super(itemView);
    }

    public PostCommonHolder(ViewGroup parent, int resId, int type) {
        super(parent, resId, type);
    }

    @Override
    public void bind(final PostJson item, int position) {
        // The image part runs even when the base bind returns early in mode 2, so the images are
        // rebound on every call.
        super.bind(item, position);
        if (item.imgs != null && !item.imgs.isEmpty()) {
            postImages.setVisibility(View.VISIBLE);
            postImages.setImageUris(item.imgs);
            postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
                @Override
                public void onPicClick(int index, Rect rect) {
                    // An index outside the list counts as a tap on empty space.
                    if (index < item.imgs.size() && index>=0) {
                        ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(itemView.getContext()),item.pid);
                        Rect rect1 = new Rect();
                        postImages.getGlobalVisibleRect(rect1);
                        Rect rect2 = new Rect();
                        // The callback rect is relative to the grid, so the grid's visible
                        // top-left is added to it: a rect with left 10 in a grid whose visible
                        // left is 30 gives 40 on screen.
                        rect2.top = rect.top + rect1.top;
                        rect2.left = rect.left + rect1.left;
                        rect2.bottom = rect.bottom + rect1.top;
                        rect2.right = rect.right + rect1.left;
                        item.imgs.get(index).bounds = rect2;
                        PostBrowseActivity.open(itemView.getContext(), (ArrayList) item.imgs, index, item);
                    } else {//点击空白
                        if (mType != 2) {
                            PostDetailActivity.open(itemView.getContext(), item, false);
                        }
                    }
                }

                @Override
                public void onLongClick() {
                    showBottom();
                }
            });
        } else
            postImages.setVisibility(View.GONE);
    }

}
