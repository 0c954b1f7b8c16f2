/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * An image to share, kept as its file.
 */
public class UMImage {
    public final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }
}
