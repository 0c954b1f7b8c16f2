/*
 * Callbacks for one image upload, posted to the main thread.
 */
package com.lanvavia.card.net.upyun;

public interface UploadListener {

    public void onBounds(int width, int height);

    public void onComplete(ResponseInfo response);

    public void onError(UpYunException error);
}
