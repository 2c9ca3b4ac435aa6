/*
 * Gives SDKs a base class whose ICIScustomSDK callbacks all do nothing, so a subclass overrides
 * only what it needs.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * An SDK base with empty callbacks; CISActivity also hands it each new intent.
 */
public class CISCustomSDK implements ICIScustomSDK {
    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * This is not part of ICIScustomSDK: CISActivity reaches it only for SDKs that extend this
     * class, after telling native code.
     */
    public void onActivityNewIntent(Activity activity, Intent intent) {
    }
}
