/*
 * Records user actions as Umeng MobclickAgent events, and reports shares and duplicates to the
 * app's own counting endpoint as well. Each server report starts from setupAnalyticsParams, which
 * adds the current user id and a fixed platform value. The caller then adds the counting type, the
 * card id as prod_id and a content field. Server responses are ignored on both success and
 * failure, so a failed report is neither retried nor shown. Comments are sent to Umeng only.
 */
package com.lanvavia.card.util;

import android.content.Context;
import android.support.annotation.StringDef;

import com.loopj.android.http.RequestParams;
import com.lanvavia.card.model.CardInfo;
import com.lanvavia.card.net.BaseResponse;
import com.lanvavia.card.net.ResponseHandler;
import com.lanvavia.card.net.RestClient;
import com.lanvavia.card.net.api.CountingCreate;
import com.umeng.analytics.MobclickAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.apache.http.Header;

public class AnalyticsUtils {
    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    public static final String EVENT_SHARE = "share";
    public static final String EVENT_DUPLICATE = "duplicate";
    public static final String EVENT_COMMENT = "comment";

    /**
     * @see #EVENT_SHARE
     */
    @StringDef({SHARE_TYPE_SAVE, SHARE_TYPE_WEIBO, SHARE_TYPE_WECHAT, SHARE_TYPE_MOMENTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
    }

    /**
     * SHARE_TYPE and COMMENT_TYPE are the same attribute key "type", used in the Umeng event map.
     */
    public static final String SHARE_TYPE = "type";
    public static final String SHARE_TYPE_SAVE = "save";
    public static final String SHARE_TYPE_WEIBO = "weibo";
    public static final String SHARE_TYPE_WECHAT = "wechat";
    public static final String SHARE_TYPE_MOMENTS = "moments";

    /**
     * @see #EVENT_COMMENT
     */
    @StringDef({COMMENT_TYPE_DISCOVERY, COMMENT_TYPE_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }

    public static final String COMMENT_TYPE = "type";
    public static final String COMMENT_TYPE_DISCOVERY = "discovery";
    public static final String COMMENT_TYPE_DETAIL = "detail";

    private static RequestParams setupAnalyticsParams() {
        RequestParams params = new RequestParams();
        // Uses the no-Context overload, which reads the account through the application instance.
        // It sends 0 when nobody is logged in.
        params.put("user_id", AccountUtils.getUserId());
        params.put("platform", 2);
        return params;
    }

    /**
     * 分享
     */
    public static void share(Context context, @ShareType String shareType, CardInfo cardInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put(SHARE_TYPE, shareType);
        MobclickAgent.onEvent(context, EVENT_SHARE, map);

        // cardInfo must not be null. Only its id goes to the server, together with the share type.
        shareApi(shareType, cardInfo.getId());
    }

    private static void shareApi(final @ShareType String shareType, int prodId) {
        RequestParams params = setupAnalyticsParams();

        params.put("type", CountingCreate.TYPE_SHARE);//内容分享量
        params.put("prod_id", prodId);

        // The share type string, for example "weibo", is sent as the content field.
        params.put("content", shareType);

        // Both callbacks are empty: the report is fire-and-forget and its result is never checked.
        RestClient.post(CountingCreate.URL,
                params, new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse reponse) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error,
                                          String responseString, BaseResponse response) {
                    }
                });
    }

    /**
     * 复制
     */
    public static void duplicate(Context context, CardInfo cardInfo) {
        //友盟统计
        MobclickAgent.onEvent(context, EVENT_DUPLICATE);

        // The Umeng duplicate event above carries no attributes. Only this server call records
        // which card was duplicated.
        duplicateApi(cardInfo);
    }

    private static void duplicateApi(CardInfo cardInfo) {
        RequestParams params = setupAnalyticsParams();

        params.put("type", CountingCreate.TYPE_DUPLICATE);//内容复制量
        params.put("prod_id", cardInfo.getId());

        // Unlike shareApi, the content sent here is the card's word text rather than a type name.
        params.put("content", cardInfo.getWord());

        RestClient.post(CountingCreate.URL,
                params, new ResponseHandler<BaseResponse>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString, BaseResponse reponse) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error,
                                          String responseString, BaseResponse response) {
                    }
                });
    }

    /**
     * Only a Umeng event is sent; comments have no counting request to the server.
     */
    public static void comment(Context context, @CommentType String commentType) {
        //友盟统计
        HashMap<String, String> map = new HashMap<>();
        map.put(COMMENT_TYPE, commentType);
        MobclickAgent.onEvent(context, EVENT_COMMENT, map);
    }
}
