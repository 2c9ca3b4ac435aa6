/*
 * Stand-in for the Xiaomi game-center SDK, which no registry here serves. Its sign-in and billing
 * services are not rebuilt: this is only what CISXiaomi and XiaoMiMainActivity call.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
