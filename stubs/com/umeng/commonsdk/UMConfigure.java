/*
 * Stand-in for the Umeng analytics SDK, which no registry here serves: the local half of the
 * service, keeping and logging what it is given; nothing is uploaded.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static String appKey;
    private static String channel;
    private static boolean inited;
    private static boolean logEnabled;

    public static void preInit(Context context, String appkey, String channelName) {
        appKey = appkey;
        channel = channelName;
        Log.d(TAG, "preInit appkey:" + appkey + " channel:" + channelName);
    }

    public static void init(Context context, String appkey, String channelName, int deviceType, String pushSecret) {
        appKey = appkey;
        channel = channelName;
        inited = true;
        Log.d(TAG, "init appkey:" + appkey + " channel:" + channelName + " deviceType:" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
