/*
 * Holds an upload response, with hyphenated JSON keys mapped by Gson annotations.
 */
package com.lanvavia.card.net.upyun;

import com.google.gson.annotations.SerializedName;

public class ResponseInfo {
    public static final int STATUS_SUCCESS = 200;
    public int code;
    public String message;
    public long time;
    public String url;
    @SerializedName("image-width")
    public int imageWidth;
    @SerializedName("image-height")
    public int imageHeight;
    @SerializedName("image-frames")
    public int imageFrames;
    @SerializedName("image-type")
    public String imageType;
    public String sign;
    public int statusCode;

    /**
     * Success depends on statusCode alone, not on code.
     */
    public boolean isSuccess() {
        return statusCode == STATUS_SUCCESS;
    }
}
