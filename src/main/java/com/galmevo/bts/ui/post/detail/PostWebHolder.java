/*
 * View holder for link posts that, on first bind, creates a LinkPostContentView inside the link
 * container and loads the post card's URL in it. Each load completion posts a LoadCompleteEvent
 * and hides the content view when the load is reported as unsuccessful. destory tears down the web
 * view.
 */
package com.galmevo.bts.ui.post.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.event.LoadCompleteEvent;
import com.galmevo.bts.ui.recommend.PostBaseHolder;

import org.greenrobot.eventbus.EventBus;

public class PostWebHolder extends PostBaseHolder{

    @BindView(R.id.link_content_container)
    FrameLayout frameLayout;
    LinkPostContentView linkPostContentView;
    @BindView(R.id.iv_quot)
    ImageView iv_quot;

    public PostWebHolder(View itemView) {
        super(itemView);
    }

    public PostWebHolder(ViewGroup parent, int layoutId, int type) {
        super(parent, layoutId, type);
    }


    public void destory(){
        if (linkPostContentView != null){
            linkPostContentView.destroy();
        }
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);
        // The quote icon is only ever made visible here and never hidden, so a post without text
        // shows whatever the layout sets.
        if (!TextUtils.isEmpty(item.text)){
            iv_quot.setVisibility(View.VISIBLE);
        }
        // Created once per holder; later binds with another post keep the first URL loaded.
        if (linkPostContentView == null){
            linkPostContentView = new LinkPostContentView(itemView.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Index 0 puts the web content beneath the container's other children.
            frameLayout.addView(linkPostContentView,0,layoutParams);
            linkPostContentView.load(item.card.url,item,new LinkPostContentView.LoadCompleteListener() {
                @Override
                public void onLinkPostLoadComplete(boolean isSuccess) {
                    EventBus.getDefault().post(new LoadCompleteEvent());
                    if (!isSuccess){
                        // INVISIBLE keeps the view's space in the layout.
                        linkPostContentView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
