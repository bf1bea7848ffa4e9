/*
 * Binds PostCreateBaseActivity's views for Butter Knife. The constructor finds each required view
 * in source, stores it in the target's field, and routes clicks on ll_original and back to
 * target.onClick through debouncing listeners. unbind clears those fields, detaches both listeners
 * and drops the target, so it can succeed only once per binding.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.FlowLayout;

public class PostCreateBaseActivity_ViewBinding<T extends PostCreateBaseActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View view2131296660;
    private View view2131296306;

    @UiThread
    public PostCreateBaseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
        target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
        target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
        target.iv_original = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'iv_original'", ImageView.class);
        // A single lookup serves both as the ll_original field and as the click source.
        View view = Utils.findRequiredView(source, R.id.ll_original, "field 'll_original' and method 'onClick'");
        target.ll_original = view;
        view2131296660 = view;
        // The debouncing listener ignores a repeat click that comes before the previous one has
        // been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
        target.fl_tags = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'fl_tags'", FlowLayout.class);
        target.iv_add_photo = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'iv_add_photo'", ImageView.class);

        // back is bound only for its click handler, and no field receives it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because the target is cleared at the end of the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.et_content = null;
        target.tv_option = null;
        target.tv_text_count = null;
        target.iv_original = null;
        target.ll_original = null;
        target.ll_bottom = null;
        target.ll_content = null;
        target.fl_tags = null;
        target.iv_add_photo = null;

        // Detaching the listeners drops the anonymous classes' references to the target, so the
        // views no longer hold the activity.
        view2131296660.setOnClickListener(null);
        view2131296660 = null;

        view2131296306.setOnClickListener(null);
        view2131296306 = null;

        this.target = null;
    }
}
