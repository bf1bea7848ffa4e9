package com.galmevo.bts.bean;

/**
 * A media file picked from the device. type is 2 for an image and 1 for a video.
 */
public class LocalMedia {
    public int mediaID;
    public String path;
    public String mimeType;
    public int width;
    public int height;
    public int type;

    public LocalMedia() {
    }
}
