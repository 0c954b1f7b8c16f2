/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * One service per descriptor.
 */
public class UMServiceFactory {
    private static final Map<String, UMSocialService> SERVICES = new HashMap<>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
