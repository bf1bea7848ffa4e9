/*
 * Binds WebActivity's views and click handlers for a given root view, and releases them again. The
 * constructor looks up each required view by id, assigns it to the activity's fields, then wires
 * back and iv_close to the activity's onClick through debouncing listeners. unbind clears the
 * fields and listeners and may run only once per binding.
 */
package com.galmevo.bts.webview;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.galmevo.bts.R;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View backView;
  private View ivCloseView;

  @UiThread
  public WebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", BHWebView.class);
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.webViewProgress = Utils.findRequiredViewAsType(source, R.id.webViewProgress, "field 'webViewProgress'", ProgressBar.class);
    // Same id as target.back, looked up again as a plain View to carry the click handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    ivCloseView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.tv_title = null;
    target.tv_option = null;
    target.webView = null;
    target.iv_close = null;
    target.webViewProgress = null;
    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // target.
    backView.setOnClickListener(null);
    backView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    this.target = null;
  }
}
