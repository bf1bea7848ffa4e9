package com.galmevo.bts.widget.bigImage;

import android.view.View;

/**
 * Shows load progress for a BigImageView; onProgress receives values from 0 to 100.
 */
public interface ProgressIndicator {

  /**
   * The progress indicator view.
   *
   * @param bigImageView parent
   */
  View getView(BigImageView bigImageView);

  /**
   * Called when loading starts.
   */
  void onStart();

  /**
   * Called when the load progress updates.
   *
   * @param progress between 0-100
   */
  void onProgress(int progress);

  /**
   * Called when loading has finished.
   */
  void onFinish();
}
