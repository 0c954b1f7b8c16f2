/*
 * Stand-in for the Umeng update SDK, which cannot be had here. See README. The newest version is
 * given by the system properties umeng.update.versionCode, umeng.update.version and
 * umeng.update.log, and compared with the app's versionCode.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    /**
     * status 0: a newer version, 1: none.
     */
    void onUpdateReturned(int status, UpdateResponse response);
}
