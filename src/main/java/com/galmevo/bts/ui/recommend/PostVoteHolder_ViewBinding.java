/*
 * Connects PostVoteHolder's option container, vote count and body text fields to the inflated row
 * after the base binding runs. Each lookup fails if its id is missing or the view has another
 * type. unbind clears those three fields after the base unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class PostVoteHolder_ViewBinding<T extends PostVoteHolder> extends PostBaseHolder_ViewBinding<T> {
    @UiThread
    public PostVoteHolder_ViewBinding(T target, View source) {
        super(target, source);

        target.vote_option_container = Utils.findRequiredViewAsType(source, R.id.vote_option_container, "field 'vote_option_container'", LinearLayout.class);
        target.vote_count = Utils.findRequiredViewAsType(source, R.id.vote_count, "field 'vote_count'", TextView.class);
        target.tv_news_content = Utils.findRequiredViewAsType(source, R.id.tv_news_content, "field 'tv_news_content'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.vote_option_container = null;
        target.vote_count = null;
        target.tv_news_content = null;
    }
}
