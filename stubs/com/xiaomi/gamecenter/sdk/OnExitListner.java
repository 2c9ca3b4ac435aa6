/*
 * Stand-in for the Xiaomi game-center SDK, which no registry here serves. Its sign-in and billing
 * services are not rebuilt: this is only what CISXiaomi and XiaoMiMainActivity call.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
