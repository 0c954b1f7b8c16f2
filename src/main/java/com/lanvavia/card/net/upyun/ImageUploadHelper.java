/*
 * Uploads one or more local images to a storage bucket in two phases. First it posts the bucket,
 * expiration and save-key pattern to a token endpoint to get a policy and signature. Then it hands
 * each queued path to a shared UploadManager. Each upload's returned url is stored on its
 * UploadInfo entry, and once every entry is marked complete the callback gets either the single
 * url or a JSON array of urls. The queue, policy, signature and callback are instance fields
 * reused across calls, so each upload call clears the queue before filling it.
 */
package com.lanvavia.card.net.upyun;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.UpyunToken;
import com.lanvavia.card.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ImageUploadHelper {

    private static final String TAG = ImageUploadHelper.class.getSimpleName();

    public static final String AVATAR_BUCKET = "word-avatar";

    /**
     * One entry per queued image; saveKey is filled from the url the server returns, not from the
     * save-key template.
     */
    static class UploadInfo {
        String path;
        String saveKey;
        boolean isUploadComplete;
    }

    /**
     * Static, so uploads from every helper instance share the same three-thread pool.
     */
    private static UploadManager sUploadManager = new UploadManager();

    /**
     * Templates passed unchanged as the save-key parameter of the token request; SAVE_KEY2 keeps
     * the date in one path segment instead of nested directories.
     */
    public static final String SAVE_KEY = "/{year}/{mon}/{day}/a{hour}{min}{sec}{random32}.jpg";
    public static final String SAVE_KEY2 = "/{year}{mon}{day}a{hour}{min}{sec}{random32}.jpg";

    private String saveKey;
    private String bucket;
    private String policy;
    private String signature;
    private long expiration;
    /**
     * Chooses the shape of the string built by formatResult.
     */
    private boolean isSingle;
    private boolean isCompressSize = true;

    private OnImageBoundsListener mBoundsListener;
    private UploadCallback mListener;

    private List<UploadInfo> mUpLoadList;

    /**
     * Uses SAVE_KEY as the template.
     */
    public ImageUploadHelper(String bucket) {
        this(bucket, SAVE_KEY);
    }

    public ImageUploadHelper(String bucket, String saveKey) {
        this.bucket = bucket;
        this.saveKey = saveKey;
        mUpLoadList = new ArrayList<UploadInfo>();
    }

    /**
     * Set whether images are compressed before upload.
     * Default is true, if false, will not compress
     * @param compressSize
     */
    public void setCompressSize(boolean compressSize) {
        isCompressSize = compressSize;
    }

    public void setOnImageBoundsListener(OnImageBoundsListener listener) {
        mBoundsListener = listener;
    }

    /**
     * Set upload callback used when uploading an image list
     * @param callback
     */
    public void setUploadCallback(UploadCallback callback) {
        mListener = callback;
    }

    /**
     * Upload image from targeted path
     * @param imagePath
     * @param callback UploadCallback
     */
    public void uploadImage(String imagePath, UploadCallback callback) {
        // The callback given here replaces any set earlier through setUploadCallback.
        isSingle = true;
        mListener = callback;

        // Expiration is in Unix seconds, one hour ahead; for example 1,700,000,000,000 ms becomes
        // 1,700,000,000 + 3600 = 1,700,003,600.
        expiration = System.currentTimeMillis() / 1000L + 3600L;
        // Drops entries left from an earlier call so completion only counts this request's images.
        mUpLoadList.clear();
        UploadInfo info = new UploadInfo();
        info.path = imagePath;
        mUpLoadList.add(info);
        getToken();
    }

    /**
     * Upload image list
     * @param imagePathList target image(local) path list
     */
    public void uploadImageList(List<String> imagePathList) {
        // The callback is not set here, so it must come from setUploadCallback beforehand or
        // completion and failure go unreported.
        isSingle = false;

        expiration = System.currentTimeMillis() / 1000L + 3600L;
        mUpLoadList.clear();
        UploadInfo info = null;
        // An empty list queues nothing, so after the token arrives no upload starts and onComplete
        // is never called.
        for (String p : imagePathList) {
            info = new UploadInfo();
            info.path = p;
            mUpLoadList.add(info);
        }
        getToken();
    }

    /**
     * Uploads start only from this response handler, after policy and signature are stored in the
     * fields that upload reads.
     */
    private void getToken() {
        RequestParams params = new RequestParams();
        params.put("bucket", bucket);
        params.put("expiration", expiration);
        params.put("save-key", saveKey);
        RestClient.post(UpyunToken.URL, params, new ResponseHandler<UpyunToken.Response>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, UpyunToken.Response response) {
                // A response the server marks unsuccessful reports failure without uploading any
                // image.
                if (response.isSuccess()) {
                    policy = response.policy;
                    signature = response.signature;
                    // Every queued image is uploaded with the same policy and signature pair.
                    for (UploadInfo item : mUpLoadList) {
                        upload(item);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, UpyunToken.Response response) {
                if (mListener != null) {
                    mListener.onFailure();
                }
            }
        });
    }

    private void upload(final UploadInfo item) {
        // The compression flag is read when each upload is submitted, not when the list was
        // queued.
        sUploadManager.put(policy, signature, bucket, item.path, isCompressSize, new UploadListener() {
            @Override
            public void onBounds(int width, int height) {
                if (mBoundsListener != null) {
                    mBoundsListener.onBounds(width, height);
                }
            }

            @Override
            public void onComplete(ResponseInfo result) {
                System.out.println(Thread.currentThread().getName());
                // Records the returned url as this entry's key and marks it done; callbacks arrive
                // on the main thread, so entries are updated one at a time.
                item.saveKey = result.url;
                item.isUploadComplete = true;
                // Stops at the first unfinished entry; only when all are done does i reach the
                // size. With three entries and the second unfinished, i stops at 1 and no callback
                // fires.
                int i =0;
                for (i = 0; i < mUpLoadList.size(); ++i) {
                    if (!mUpLoadList.get(i).isUploadComplete) {
                        break;
                    }
                }
                if (i == mUpLoadList.size() && mListener != null) {
                    mListener.onComplete(formatResult());
                }
            }

            @Override
            public void onError(UpYunException error) {
                // Each failing image reports onFailure on its own while the other uploads keep
                // running.
                if (mListener != null) {
                    mListener.onFailure();
                }
            }
        });
    }

    /**
     * Returns null for an empty queue, the first entry's key in single mode, and otherwise a JSON
     * array of keys in queue order, such as ["/a.jpg","/b.jpg"].
     */
    private String formatResult() {
        String result = null;
        if (mUpLoadList.size() > 0 ) {
            if (isSingle) {
                result = mUpLoadList.get(0).saveKey;
            } else {
                List<String> list = new ArrayList<String>();
                for (UploadInfo info : mUpLoadList) {
                    list.add(info.saveKey);
                }
                result = GsonUtils.toJson(list);
            }
        }

        return result;
    }

    /**
     * Upload callback when finish uploading
     */
    public interface UploadCallback {
        /**
         * upload complete
         * @param saveKey single upload: return single image saveKey
         *                list upload: json format save keys
         */
        void onComplete(String saveKey);

        /**
         * upload failure
         */
        void onFailure();
    }

    /**
     * Called once per image with the size measured by the compression step, before that image's
     * upload result.
     */
    public interface OnImageBoundsListener {
        /**
         * listen to image width and height after loading image file
         */
        void onBounds(int width, int height);
    }
}
