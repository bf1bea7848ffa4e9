/*
 * Connects MediaBrowseActivity to its layout: eight views go into the activity's fields, and taps
 * on original_image_btn, iv_download_close and iv_save all go to the activity's single onClick.
 * unbind() nulls the fields, takes the three listeners off and clears the target, after which a
 * second call throws. A missing id or a view of the wrong class makes the constructor throw.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.RoundProgressBar;

public class MediaBrowseActivity_ViewBinding<T extends MediaBrowseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can reach the listener views, including iv_download_close, which has no field
   * on the activity.
   */
  private View originalImageBtnView;
  private View ivDownloadCloseView;
  private View ivSaveView;

  @UiThread
  public MediaBrowseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Some field names differ from their ids: viewPager is found under viewpager and progressView
    // under roundPBar.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.original_image_btn = Utils.findRequiredViewAsType(source, R.id.original_image_btn, "field 'original_image_btn'", TextView.class);
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'iv_save'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    // These three are kept as plain View without a cast.
    target.fl_download = Utils.findRequiredView(source, R.id.fl_download, "field 'fl_download'");
    target.ll_progress = Utils.findRequiredView(source, R.id.ll_progress, "field 'll_progress'");
    target.ll_success = Utils.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    // original_image_btn and iv_save are looked up again for their listeners, so each field and
    // its listener sit on the same view.
    view = Utils.findRequiredView(source, R.id.original_image_btn, "method 'onClick'");
    originalImageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick gets the tapped view, the only thing that tells the three buttons apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download_close, "method 'onClick'");
    ivDownloadCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
    ivSaveView = view;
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

    target.viewPager = null;
    target.tv_position = null;
    target.original_image_btn = null;
    target.iv_save = null;
    target.progressView = null;
    target.fl_download = null;
    target.ll_progress = null;
    target.ll_success = null;
    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    originalImageBtnView.setOnClickListener(null);
    originalImageBtnView = null;
    ivDownloadCloseView.setOnClickListener(null);
    ivDownloadCloseView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;

    this.target = null;
  }
}
