/*
 * Connects a ListVideoPlayer to its layout through ButterKnife. The constructor finds each
 * required view by id and writes it into the target's fields, and wires six buttons to
 * onClickShare through debouncing listeners. unbind must be called once: it clears those fields,
 * removes the listeners and drops the target.
 */
package com.galmevo.bts.ui.post.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.RoundProgressBar;

public class ListVideoPlayer_ViewBinding<T extends ListVideoPlayer> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewShareWa;

  private View viewShareFb;

  private View viewShareTw;

  private View viewDownload;

  private View viewReplay;

  private View viewDownloadClose;

  @UiThread
  public ListVideoPlayer_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so every bound view must
    // exist.
    target.ll_share = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share'");
    target.fl_container = Utils.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    target.fl_download = Utils.findRequiredView(source, R.id.fl_download, "field 'fl_download'");
    target.ll_progress = Utils.findRequiredView(source, R.id.ll_progress, "field 'll_progress'");
    target.ll_success = Utils.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_share_wa, "method 'onClickShare'");
    viewShareWa = view;
    // A debouncing listener drops repeat clicks that arrive before the last click has been
    // handled, so a double tap cannot start two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_fb, "method 'onClickShare'");
    viewShareFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_tw, "method 'onClickShare'");
    viewShareTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClickShare'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay, "method 'onClickShare'");
    viewReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_close, "method 'onClickShare'");
    viewDownloadClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_share = null;
    target.fl_container = null;
    target.fl_download = null;
    target.ll_progress = null;
    target.ll_success = null;
    target.progressView = null;

    viewShareWa.setOnClickListener(null);
    viewShareWa = null;
    viewShareFb.setOnClickListener(null);
    viewShareFb = null;
    viewShareTw.setOnClickListener(null);
    viewShareTw = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewReplay.setOnClickListener(null);
    viewReplay = null;
    viewDownloadClose.setOnClickListener(null);
    viewDownloadClose = null;

    this.target = null;
  }
}
