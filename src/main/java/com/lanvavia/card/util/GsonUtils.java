/*
 * Wraps one shared Gson instance with default settings behind static methods that convert objects
 * to and from JSON.
 */
package com.lanvavia.card.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtils {
    private static Gson sGson = new Gson();

    /**
     * @see Gson#fromJson(String, Class)
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return sGson.fromJson(json, classOfT);
    }

    /**
     * @see Gson#fromJson(String, Type)
     */
    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        // The explicit type argument lets the caller fix T, since a runtime Type carries no
        // compile-time result type.
        return sGson.<T>fromJson(json, typeOfT);
    }

    /**
     * @see Gson#toJson(Object)
     */
    public static String toJson(Object src) {
        return sGson.toJson(src);
    }
}
