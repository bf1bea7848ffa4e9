/*
 * Pairs a file with a bitmap; both fields start null.
 */
package com.galmevo.bts.bean;

import android.graphics.Bitmap;

import java.io.File;

public class FileInfo {
    public File file;
    public Bitmap bitmap;
}
