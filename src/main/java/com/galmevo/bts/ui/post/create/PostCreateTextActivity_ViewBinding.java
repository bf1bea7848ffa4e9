/*
 * Adds the text-post views to the shared post-create binding. After the base constructor runs, the
 * activity's richTextEditor field is filled, and four views get debounced click listeners that all
 * call onClick(View). unbind() runs the base unbind first, then clears the editor field and the
 * listeners.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.rich.RichTextEditor;

public class PostCreateTextActivity_ViewBinding<T extends PostCreateTextActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  private View backView;
  private View tvOptionView;
  private View llOriginalView;
  private View ivAddPhotoView;

  @UiThread
  public PostCreateTextActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // richTextEditor comes from id rich_text_editor and must be a RichTextEditor; otherwise
    // IllegalStateException is thrown here.
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.rich_text_editor, "field 'richTextEditor'", RichTextEditor.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    llOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "method 'onClick'");
    ivAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind(), which may clear the inherited target, so the richTextEditor
    // reset below still has the activity.
    T target = this.target;
    super.unbind();

    target.richTextEditor = null;
    // Removing each listener drops the anonymous class that captured target.
    backView.setOnClickListener(null);
    backView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    llOriginalView.setOnClickListener(null);
    llOriginalView = null;
    ivAddPhotoView.setOnClickListener(null);
    ivAddPhotoView = null;
  }
}
