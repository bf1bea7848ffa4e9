/*
 * Binds TagSelectActivity's indicator, pager, search field, delete icon, list, empty view and
 * search frame, and sends taps on back and on the delete icon to the activity's onClick. Some ids
 * differ from their field names: indicator fills magicIndicator, viewpager fills viewPager,
 * et_search fills editText and recycler_view fills recyclerView. unbind clears the fields, then
 * the listeners, then the target, and it works only once.
 */
package com.galmevo.bts.ui.post.tag;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.indicator.MagicIndicator;

public class TagSelectActivity_ViewBinding<T extends TagSelectActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View ivDeleteView;

  @UiThread
  public TagSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted string only names the field in the exception thrown when indicator is missing or
    // is not a MagicIndicator.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'editText'", EditText.class);
    // iv_delete is both a field and a tap target below; the same view is looked up twice.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    // fl_search is taken as a plain View with no type check.
    target.fl_search = Utils.findRequiredView(source, R.id.fl_search, "field 'fl_search'");
    // back has no activity field; backView holds it only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Shares onClick with back, so the activity gets the tapped view as p0 to tell them apart.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    ivDeleteView = view;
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
    // this.target is nulled at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.viewPager = null;
    target.editText = null;
    target.iv_delete = null;
    target.recyclerView = null;
    target.empty_view = null;
    target.fl_search = null;
    backView.setOnClickListener(null);
    backView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    this.target = null;
  }
}
