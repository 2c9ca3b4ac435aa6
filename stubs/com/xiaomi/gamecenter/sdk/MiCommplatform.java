/*
 * Stand-in for the Xiaomi game-center SDK, which no registry here serves. Its sign-in and billing
 * services are not rebuilt: this is only what CISXiaomi and XiaoMiMainActivity call.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Signs in one local account and answers every payment unpaid (PAY_FAILURE); the exit dialog
 * answers 10001 for quit and 10002 for stay.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final int PAY_FAILURE = -18003;
    private static MiCommplatform instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int payAnswer = PAY_FAILURE;
    private boolean userAgreed;

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * Unlike Xiaomi's SDK, shows no sign-in screen: the uid is the absolute hash of ANDROID_ID,
     * the session id is random, and code 0 is posted to the main thread.
     */
    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final MiAccountInfo account = new MiAccountInfo(
                String.valueOf(Math.abs((long) String.valueOf(device).hashCode())), UUID.randomUUID().toString());
        Log.d(TAG, "miLogin uid:" + account.getUid());
        main.post(new Runnable() {
            public void run() {
                listener.finishLoginProcess(0, account);
            }
        });
    }

    /**
     * Shows no payment screen and charges nothing; it posts the fixed PAY_FAILURE code to the main
     * thread.
     */
    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        Log.d(TAG, "miUniPay " + info);
        final int code = payAnswer;
        main.post(new Runnable() {
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10001);
                    }
                })
                .setNegativeButton("Stay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(10002);
                    }
                }).show();
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
        Log.d(TAG, "onUserAgreed");
    }

    public void onMainActivityCreate(Activity activity) {
        Log.d(TAG, "onMainActivityCreate " + activity);
    }

    public void onMainActivityDestory() {
        Log.d(TAG, "onMainActivityDestory");
    }
}
