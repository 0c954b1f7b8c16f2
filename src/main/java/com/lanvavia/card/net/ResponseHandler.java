/*
 * Decodes every HTTP reply body, including failure bodies, into the type argument a concrete
 * subclass binds, logging the raw body first.
 */
package com.lanvavia.card.net;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.lanvavia.card.util.GsonUtils;
import com.lanvavia.card.util.L;

import java.lang.reflect.ParameterizedType;

public abstract class ResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

    private static final String TAG = ResponseHandler.class.getSimpleName();

    @Override
    protected T parseResponse(String responseBody, boolean isFailure) throws Throwable {
        L.d(TAG, responseBody);
        // T is read from the direct superclass's generic signature, so the subclass must bind a
        // concrete class, as in new ResponseHandler<UserLogin.Response>(){}.
        return GsonUtils.fromJson(responseBody, (Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
    }

}
