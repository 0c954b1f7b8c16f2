/*
 * Sends GET and POST calls through one shared async client with fixed timeouts, resolving relative
 * paths against a base URL. Before sending, each POST gets an apitoken field added to its params,
 * built from the URL's last path segment; GETs are sent without it. Both kinds log the full
 * request first. The cancel methods act on that same shared client.
 */
package com.lanvavia.card.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanvavia.card.util.CommonUtils;
import com.lanvavia.card.util.L;

import java.util.Random;

public class RestClient {

    private static final String TAG = RestClient.class.getSimpleName();

    /**
     * Timeouts are in milliseconds: 10 s to connect and 30 s for the response. The static block
     * below applies them once to the shared client.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int RESPONSE_TIMEOUT = 30 * 1000;
    /**
     * Read once at class load from the api.base.url system property, with a fallback. Relative
     * paths are appended directly, so it must end with a slash.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "http://api.sample-host.example/");

    private static final String TOKEN_SALT_END = "<TOKEN_SALT>";
    /**
     * Number of random letters that prefix each token.
     */
    private static final int TOKEN_SALT_COUNT = 4;
    private static final Random sTokenRandom = new Random();
    /**
     * Shared by every call, so the timeouts and cancellation apply to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setConnectTimeout(CONNECT_TIMEOUT);
        client.setResponseTimeout(RESPONSE_TIMEOUT);
    }

    public static void cancelAllRequests(boolean mayInterruptIfRunning) {
        client.cancelAllRequests(mayInterruptIfRunning);
    }

    /**
     * Cancels only requests started with this same context; the overloads without a context pass
     * null.
     */
    public static void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        client.cancelRequests(context, mayInterruptIfRunning);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        get(null, url, params, responseHandler);
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        L.d(TAG, getAbsoluteUrl(url) + "?" + params.toString());
        client.get(context, getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        post(null, url, params, responseHandler);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        String absoluteUrl = getAbsoluteUrl(url);
        // Mutates the caller's params, so reusing them on a later post sends them with a newly
        // generated token.
        bundleCommonParams(absoluteUrl, params);
        L.d(TAG, absoluteUrl + "#post#" + params.toString());
        client.post(context, absoluteUrl, params, responseHandler);
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return relativeUrl.startsWith("http://")?relativeUrl:(BASE_URL + relativeUrl);
    }

    /**
     * Same string that post logs. Because post adds a random apitoken to params, a key built after
     * post on the same params differs from one built before.
     */
    public static String getCacheKey(String url, RequestParams params) {
        return getAbsoluteUrl(url) + "#post#" + params.toString();
    }

    private static void bundleCommonParams(String url, RequestParams params) {
        params.put("apitoken", getApiToken(getApiAction(url)));
    }

    // last path segment of the url, without the query string
    private static String getApiAction(String absoluteUrl) {
        int start = absoluteUrl.lastIndexOf("/");
        int end = absoluteUrl.lastIndexOf("?");
        String action = "";
        if (start > 0) {
            if (end > start) {
                action = absoluteUrl.substring(start + 1, end);
            } else {
                action = absoluteUrl.substring(start + 1, absoluteUrl.length());
            }
        }
        return action;
    }

    // random lowercase prefix followed by the md5 of action and salt
    private static String getApiToken(String action) {
        // The token is 4 random letters a to z followed by the lowercase MD5 of action plus salt,
        // such as xkqd plus md5 of create and salt. Only the prefix changes between calls.
        StringBuilder builder = new StringBuilder(TOKEN_SALT_COUNT);
        for (int i = 0; i < TOKEN_SALT_COUNT; i++) {
            builder.append((char)(sTokenRandom.nextInt(26) + 'a'));
        }
        return builder.toString() + CommonUtils.getMd5Lower(action + TOKEN_SALT_END);
    }

}
