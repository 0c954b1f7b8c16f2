/*
 * Runs image uploads on a fixed pool of three worker threads and delivers their results on the
 * Android main thread. put wraps its arguments in an UploadRequest and submits it to the pool.
 * Each request compresses the image, posts its bounds, uploads the bytes, and then posts
 * onComplete or onError through a main-looper handler.
 */
package com.lanvavia.card.net.upyun;

import android.os.Handler;
import android.os.Looper;

import com.lanvavia.card.util.L;
import com.lanvavia.card.util.PictureUtils;

import java.io.ByteArrayInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    private static final String TAG = UploadManager.class.getSimpleName();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mThreadPool;

    public UploadManager() {
        // At most three uploads run at once; further requests wait in the pool's queue.
        mThreadPool = Executors.newFixedThreadPool(3);
    }

    private void postRunnable(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void put(String policy, String signature, String bucket, String imagePath,
                    UploadListener listener) {
        // Compresses by default.
        put(policy, signature, bucket, imagePath, true, listener);
    }

    public void put(String policy, String signature, String bucket, String imagePath,
                    boolean isCompressSize, UploadListener listener) {
        mThreadPool.submit(new UploadRequest(this, policy, signature, bucket, imagePath, isCompressSize, listener));
    }

    private static class UploadRequest implements Runnable {
        /**
         * Created per request, so the width and height read after compressImage belong to this
         * image.
         */
        private PictureUtils mUtils;

        private UploadManager manager;
        private String policy;
        private String signature;
        private String bucket;
        private String imagePath;
        private boolean isCompressSize = true;
        private UploadListener listener;

        public UploadRequest(UploadManager manager, String policy, String signature, String bucket, String imagePath,
                             UploadListener listener) {
            this(manager, policy, signature, bucket, imagePath, true, listener);
        }

        public UploadRequest(UploadManager manager, String policy, String signature, String bucket, String imagePath,
                             boolean isCompressSize, UploadListener listener) {
            this.manager = manager;
            this.isCompressSize = isCompressSize;
            this.policy = policy;
            this.signature = signature;
            this.bucket = bucket;
            this.imagePath = imagePath;
            this.listener = listener;
            mUtils = new PictureUtils();
        }

        @Override
        public void run() {
            // Compression runs on the worker thread; width and height are copied into finals
            // because the posted runnable runs later on the main thread.
            byte[] bytes = mUtils.compressImage(imagePath, isCompressSize);
            final int imageWidth = mUtils.getImageWitdh();
            final int imageHeight = mUtils.getImageHeight();
            // Posted before the upload begins, and the handler runs posts in order, so onBounds
            // reaches the listener before this image's onComplete or onError.
            manager.postRunnable(new Runnable() {
                @Override
                public void run() {
                    listener.onBounds(imageWidth, imageHeight);
                }
            });

            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            try {
                // The stream is sent under the literal name "filename"; an UpYunException is
                // logged and then forwarded to onError on the main thread.
                final ResponseInfo info = Uploader.upload(policy, signature, bucket, "filename", is);
                manager.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(info);
                    }
                });
            } catch (final UpYunException e) {
                L.w(TAG, e.toString());
                manager.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(e);
                    }
                });
            }
        }
    }
}
