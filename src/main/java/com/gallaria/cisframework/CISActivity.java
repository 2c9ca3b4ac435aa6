package com.gallaria.cisframework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gallaria.cisframework.activity.CISPrivacyActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch activity, the game's own. It hands new intents, permission results and
 * configuration changes to the native side and the SDKs.
 */
public class CISActivity extends Activity {
    /**
     * Until the player agrees, the privacy gate opens over the game; its agreement brings this
     * singleTask activity back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CISApplication.getPrivacyGranted()) {
            startActivity(new Intent(this, CISPrivacyActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        CISApplication.nativeImpl.onNewIntent(intent);
        for (ICIScustomSDK sdk : CISApplication.mApplication.mSDKs) {
            if (sdk instanceof CISCustomSDK) {
                ((CISCustomSDK) sdk).onActivityNewIntent(this, intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CISApplication.nativeImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JSONObject json = new JSONObject();
        try {
            json.put("orientation", newConfig.orientation);
            json.put("screenWidthDp", newConfig.screenWidthDp);
            json.put("screenHeightDp", newConfig.screenHeightDp);
            json.put("densityDpi", newConfig.densityDpi);
        } catch (JSONException e) {
            CISApplication.LogE("CISActivity", e);
        }
        CISApplication.nativeImpl.Send_ActivityOnConfigurationChange(json.toString());
    }
}
