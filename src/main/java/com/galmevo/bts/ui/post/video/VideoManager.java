/*
 * Holds one static mute flag that any code can read or set.
 */
package com.galmevo.bts.ui.post.video;

public class VideoManager {

    public static boolean isMute;
}
