/*
 * Adds the vote-post views to the shared post-create binding. After the base constructor, ed_text
 * and input_vote_option are filled on the activity, and four views get debounced click listeners
 * that call onClick(View). unbind() runs the base unbind first, then nulls the two fields and
 * detaches the four listeners.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.EditText;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.InputVoteOption;

public class PostCreateVoteActivity_ViewBinding<T extends PostCreateVoteActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  private View backView;
  private View btnAddAnOptionView;
  private View llOriginalView;
  private View tvOptionView;

  @UiThread
  public PostCreateVoteActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.ed_text = Utils.findRequiredViewAsType(source, R.id.ed_text, "field 'ed_text'", EditText.class);
    // input_vote_option must be an InputVoteOption. A different view class under that id makes
    // this lookup throw IllegalStateException.
    target.input_vote_option = Utils.findRequiredViewAsType(source, R.id.input_vote_option, "field 'input_vote_option'", InputVoteOption.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_add_an_option has no activity field, so the activity sees it only as the argument passed
    // to onClick.
    view = Utils.findRequiredView(source, R.id.btn_add_an_option, "method 'onClick'");
    btnAddAnOptionView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taken before super.unbind(), which may null the inherited target that the field resets below
    // rely on.
    T target = this.target;
    super.unbind();

    target.ed_text = null;
    target.input_vote_option = null;
    backView.setOnClickListener(null);
    backView = null;
    btnAddAnOptionView.setOnClickListener(null);
    btnAddAnOptionView = null;
    llOriginalView.setOnClickListener(null);
    llOriginalView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
  }
}
