/*
 * Stand-in for the Umeng social SDK: UMServiceFactory, gives the social service for a descriptor
 * (one service per descriptor, never null).
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            sServices.put(descriptor, service);
        }
        return service;
    }
}
