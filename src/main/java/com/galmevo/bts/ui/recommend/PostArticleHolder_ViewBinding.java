/*
 * Binds the holder's title, cover and text-block fields to their views by id after the base class
 * binds its own. unbind() clears them after the base unbinds. A missing view makes
 * findRequiredView throw with the field name in the message.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class PostArticleHolder_ViewBinding<T extends PostArticleHolder> extends PostBaseHolder_ViewBinding<T> {
    @UiThread
    public PostArticleHolder_ViewBinding(T target, View source) {
        super(target, source);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        target.ll_text = Utils.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    }

    @Override
    public void unbind() {
        // Captured before super.unbind(), which in ButterKnife clears this.target.
        T target = this.target;
        super.unbind();

        target.tv_title = null;
        target.wiv_cover = null;
        target.ll_text = null;
    }
}
