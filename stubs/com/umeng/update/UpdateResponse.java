/*
 * Stand-in for the Umeng update SDK, which cannot be had here. See README. The newest version is
 * given by the system properties umeng.update.versionCode, umeng.update.version and
 * umeng.update.log, and compared with the app's versionCode.
 */
package com.umeng.update;

public class UpdateResponse {
    public final boolean hasUpdate;
    public final String version;
    public final String updateLog;

    public UpdateResponse(boolean hasUpdate, String version, String updateLog) {
        this.hasUpdate = hasUpdate;
        this.version = version;
        this.updateLog = updateLog;
    }
}
