/*
 * Stand-in for the Umeng social SDK (sign-in and share), which cannot be had here. See README.
 */
package com.umeng.socialize.bean;

/**
 * The service a result came from, named by its descriptor.
 */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
