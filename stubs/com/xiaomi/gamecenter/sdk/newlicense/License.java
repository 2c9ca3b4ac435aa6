/*
 * Stand-in for the Xiaomi game-center SDK, which no registry here serves. Its sign-in and billing
 * services are not rebuilt: this is only what CISXiaomi and XiaoMiMainActivity call.
 */
package com.xiaomi.gamecenter.sdk.newlicense;

import android.app.Activity;
import android.util.Log;

/**
 * The licence server can't be had: every check is refused.
 */
public class License {
    private final LicenseCallBack callBack;

    public License(Activity activity, boolean showDialog, boolean finishOnFail, LicenseCallBack callBack) {
        this.callBack = callBack;
    }

    public void checkLicense() {
        Log.d("License", "licence refused");
        callBack.onFinishApp(-1);
    }
}
