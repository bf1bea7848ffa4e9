/*
 * Shows a post as a square grid thumbnail with an optional badge: a GIF or video icon, or an image
 * count when there are several images. The post type chooses the thumbnail source: the first
 * image, the first video's cover, or the first card image. A missing source hides the views and
 * returns early. The bound post is kept so that tapping the item opens its detail screen.
 */
package com.galmevo.bts.ui.discover;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.WebImageView;

public class DiscoverPostHolder extends BaseViewHolder<PostJson> {
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_count)
    TextView tv_count;
    /**
     * Set on every bind and read by onClick, so a tap opens the post most recently bound to this
     * holder.
     */
    private PostJson mItem;
    /**
     * Thumbnail side length; zero means it has not yet been computed for this holder.
     */
    private int width;
    public DiscoverPostHolder(View itemView) {
        super(itemView);
    }

    public DiscoverPostHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    @Override
    public void bind(PostJson item, int pos) {
        mItem=item;
        // Reset to visible first, because a recycled holder may have hidden it in an early return
        // on an earlier bind.
        wiv_avatar.setVisibility(View.VISIBLE);
        // Computed once per holder, because the layout params stay on the recycled view.
        if (width==0) {
            // Example: if getScreenWidth() returns 1080 and dpToPx gives 90 and 48, then
            // (1080+90)/3-48 = 390-48 = 342, used for both width and height.
            width =(int)(( UIUtils.getScreenWidth()+UIUtils.dpToPx(30))/3-UIUtils.dpToPx(16));
            ViewGroup.LayoutParams params = wiv_avatar.getLayoutParams();
            params.width =width;
            params.height = width;
            wiv_avatar.setLayoutParams(params);
        }
        // post type 2: images; 30 and 32: videos; otherwise a card
        if (item.type==2){
            // With no image there is nothing to show, so the thumbnail, badge and count are hidden.
            if (item.imgs==null||item.imgs.isEmpty()){
                tv_count.setVisibility(View.INVISIBLE);
                iv_type.setVisibility(View.INVISIBLE);
                wiv_avatar.setVisibility(View.INVISIBLE);
                return;
            }
            ImageJson json= item.imgs.get(0);
            // An image of type 1 or 2 gets the ic_gif_type badge, and the count is hidden.
            if (json.type==1||json.type==2){
                tv_count.setVisibility(View.INVISIBLE);
                iv_type.setVisibility(View.VISIBLE);
                iv_type.setImageResource(R.drawable.ic_gif_type);
            }else {
                // The count shows only when there are several images: three images show "3", and a
                // single image hides the count.
                tv_count.setVisibility(item.imgs.size()==1?View.INVISIBLE:View.VISIBLE);
                iv_type.setVisibility(View.INVISIBLE);
                tv_count.setText(String.valueOf(item.imgs.size()));
            }
            wiv_avatar.setImageURI(json.thumb_url);
        }else if (item.type==30||item.type==32){
            tv_count.setVisibility(View.INVISIBLE);
            iv_type.setVisibility(View.VISIBLE);
            iv_type.setImageResource(R.drawable.ic_video_type);
            // The video badge is already set by this point, so a video post with no videos still
            // shows the badge over a hidden thumbnail.
            if (item.videos==null||item.videos.isEmpty()){
                wiv_avatar.setVisibility(View.INVISIBLE);
                return;
            }
            if (item.videos.get(0).cover!=null) {
                wiv_avatar.setImageURI(item.videos.get(0).cover.thumb_url);
            }else {
                // A missing cover hides only the thumbnail and leaves the video badge showing.
                wiv_avatar.setVisibility(View.INVISIBLE);
            }
        }else {
            // Other post types use the card's image list under the same badge and count rules as
            // image posts.
            if (item.card==null||item.card.img_infos==null||item.card.img_infos.isEmpty()){
                tv_count.setVisibility(View.INVISIBLE);
                iv_type.setVisibility(View.INVISIBLE);
                wiv_avatar.setVisibility(View.INVISIBLE);
                return;
            }

            ImageJson json= item.card.img_infos.get(0);
            // Same GIF check as image posts, applied to the first card image.
            if (json.type==1||json.type==2){
                tv_count.setVisibility(View.INVISIBLE);
                iv_type.setVisibility(View.VISIBLE);
                iv_type.setImageResource(R.drawable.ic_gif_type);
            }else {
                tv_count.setVisibility(item.card.img_infos.size()==1?View.INVISIBLE:View.VISIBLE);
                iv_type.setVisibility(View.INVISIBLE);
                tv_count.setText(String.valueOf(item.card.img_infos.size()));
            }
            wiv_avatar.setImageURI(json.thumb_url);
        }

    }
    @OnClick(R.id.item_view)
    public void onClick(View view){
        PostDetailActivity.open(itemView.getContext(),mItem.pid,false);
    }
}
