/*
 * Declares a callback that receives an alpha value as an int.
 */
package com.galmevo.bts.ui.post.video;

public interface OnAlphaChangeListener {
    void onAlphaChange(int alpha);
}
