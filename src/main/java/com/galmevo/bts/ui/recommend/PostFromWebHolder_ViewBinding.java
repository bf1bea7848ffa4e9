/*
 * Finds the holder's title, description, image grid and text container in the inflated item view,
 * after the base binding has set its own fields, and clears all four again on unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;

public class PostFromWebHolder_ViewBinding<T extends PostFromWebHolder> extends PostBaseHolder_ViewBinding<T> {
    
    @UiThread
    public PostFromWebHolder_ViewBinding(T target, View source) {
        super(target, source);
        
        // findRequiredViewAsType throws if the id is missing or the view has a different class, so
        // a bad layout fails at binding time instead of during bind.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", ResizeMultiDraweeView.class);
        target.ll_text = Utils.findRequiredView(source, R.id.ll_text, "field 'll_text'");
    }
    
    @Override
    public void unbind() {
        // The target is captured before super.unbind() so these fields can still be cleared after
        // the base class has run its own cleanup.
        T target = this.target;
        
        super.unbind();
        target.tv_title = null;
        target.tv_description = null;
        target.postImages = null;
        target.ll_text = null;
    }
}
