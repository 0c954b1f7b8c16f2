package com.lanvavia.card.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image file for upload. Compressed, it is scaled down by powers of two until its longer
 * side is at most MAX_SIDE and encoded as JPEG; otherwise the file's bytes are sent as they are.
 * The size of what is sent is kept for getImageWitdh and getImageHeight.
 */
public class PictureUtils {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private int mWidth;
    private int mHeight;

    public byte[] compressImage(String path, boolean compressSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        mWidth = options.outWidth;
        mHeight = options.outHeight;
        if (!compressSize) {
            return readFile(path);
        }
        int sample = 1;
        while (Math.max(mWidth, mHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        mWidth = bitmap.getWidth();
        mHeight = bitmap.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static byte[] readFile(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = new FileInputStream(new File(path));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            L.w("PictureUtils", e.toString());
        }
        return out.toByteArray();
    }

    public int getImageWitdh() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }
}
