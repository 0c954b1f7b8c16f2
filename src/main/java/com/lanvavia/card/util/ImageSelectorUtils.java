/*
 * Keeps the state a portrait selection needs between activity results: the camera's output URI,
 * the crop's fixed output file, and the crop's shape and size. The camera step stores its URI in
 * mOrigUri, available through getOrigUri for passing to startActionCrop. The crop always writes to
 * one fixed file, so each crop replaces the last.
 */
package com.lanvavia.card.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the device's gallery (2000), camera (2001) and crop (2002) apps for a square portrait.
 * The camera writes to getOrigUri, the crop to getProtraitPath; both files are handed to those
 * apps as content URIs of the app's FileProvider.
 */
public class ImageSelectorUtils {

    public static final int REQUEST_PICK = 2000;
    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_CROP = 2002;
    /**
     * Must match the authority of the FileProvider declared for the app, or getUriForFile fails.
     */
    private static final String AUTHORITY = "com.lanvavia.card.fileprovider";
    /**
     * Lets the camera and crop apps read and write the content URIs without storage permissions of
     * their own.
     */
    private static final int GRANT = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

    private final Activity mActivity;
    private Uri mOrigUri;
    private final File mProtraitFile;
    /**
     * The crop defaults to 1:1; mOutputX and mOutputY stay 0 until setZoom is called.
     */
    private int mAspectX = 1, mAspectY = 1;
    private int mOutputX, mOutputY;

    public ImageSelectorUtils(Activity activity) {
        mActivity = activity;
        // The name is fixed, so each crop overwrites the previous portrait.
        mProtraitFile = new File(activity.getExternalCacheDir(), "portrait.jpg");
    }

    public void setCrop(int aspectX, int aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
    }

    public void setZoom(int outputX, int outputY) {
        mOutputX = outputX;
        mOutputY = outputY;
    }

    public Uri getOrigUri() {
        return mOrigUri;
    }

    public String getProtraitPath() {
        return mProtraitFile.getAbsolutePath();
    }

    public void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_PICK);
    }

    public void startActionCamera() {
        // The timestamp makes each capture a new file, unlike the crop output.
        File file = new File(mActivity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // Replaced on each call, so getOrigUri refers only to the latest capture.
        mOrigUri = FileProvider.getUriForFile(mActivity, AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(GRANT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOrigUri);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.addFlags(GRANT);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mAspectX);
        intent.putExtra("aspectY", mAspectY);
        intent.putExtra("outputX", mOutputX);
        intent.putExtra("outputY", mOutputY);
        intent.putExtra("scale", true);
        // The crop writes straight into mProtraitFile through the provider URI, so its result is
        // at getProtraitPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, AUTHORITY, mProtraitFile));
        intent.putExtra("outputFormat", "JPEG");
        mActivity.startActivityForResult(intent, REQUEST_CROP);
    }
}
