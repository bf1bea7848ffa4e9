/*
 * Post row that runs the base binding and then, when the post carries a card, replaces the post
 * text with the card title.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.json.post.PostJson;

public class CommentAtlasPostHolder extends PostBaseHolder {

    public CommentAtlasPostHolder(View itemView) {
        super(itemView);
    }

    public CommentAtlasPostHolder(ViewGroup container, @LayoutRes int layoutId, int adapterPosition) {
        super(container, layoutId, adapterPosition);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

        // Without a card, postContent keeps what the base bind set.
        if (item.card != null)
            postContent.setText(item.card.title);
    }
}
