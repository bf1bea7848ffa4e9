/*
 * Connects MainActivity to its layout: the constructor looks up ll_pages and tv_msg_badge and
 * stores them in the activity's fields, then routes taps on the five tab views to the activity's
 * onTabClick. unbind() undoes all of it. The constructor needs the layout already in place under
 * source, since each required lookup throws IllegalStateException when its id is absent. A binding
 * can be unbound only once.
 */
package com.galmevo.bts.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevo.bts.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can take the click listeners off the tab views again.
   */
  private View tabHomeView;
  private View tabFixtureView;
  private View tabDiscoverView;
  private View tabMsgView;
  private View tabMeView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also casts, so a view of another class under this id fails here
    // rather than at first use.
    target.ll_pages = Utils.findRequiredViewAsType(source, R.id.ll_pages, "field 'll_pages'", LinearLayout.class);
    target.tv_msg_badge = Utils.findRequiredViewAsType(source, R.id.tv_msg_badge, "field 'tv_msg_badge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "method 'onTabClick'");
    tabHomeView = view;
    // The debouncing listener ignores a second tap that arrives before the main thread has run the
    // re-enable step posted by the first, so a quick double tap reaches onTabClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // All five tabs share one handler; the tapped view passed through is the only thing that tells
    // them apart.
    view = Utils.findRequiredView(source, R.id.tab_fixture, "method 'onTabClick'");
    tabFixtureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_discover, "method 'onTabClick'");
    tabDiscoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_msg, "method 'onTabClick'");
    tabMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_me, "method 'onTabClick'");
    tabMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call fails loudly here instead of
    // touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_pages = null;
    target.tv_msg_badge = null;
    // Removing each listener drops the view's reference to the activity held by the anonymous
    // listener.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabFixtureView.setOnClickListener(null);
    tabFixtureView = null;
    tabDiscoverView.setOnClickListener(null);
    tabDiscoverView = null;
    tabMsgView.setOnClickListener(null);
    tabMsgView = null;
    tabMeView.setOnClickListener(null);
    tabMeView = null;

    // Cleared last, so the null check above marks this binding as spent.
    this.target = null;
  }
}
