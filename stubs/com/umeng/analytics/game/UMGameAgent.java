/*
 * Stand-in for the Umeng analytics SDK, which no registry here serves: the local half of the
 * service, keeping and logging what it is given; nothing is uploaded.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each event and payment as a string in static lists, counts resumes and logs each call;
 * unlike the Umeng SDK, it sends nothing to a server.
 */
public class UMGameAgent {
    private static final String TAG = "UMGameAgent";
    private static final List<String> events = new ArrayList<>();
    private static final List<String> payments = new ArrayList<>();
    private static String profile;
    private static int sessions;
    private static boolean inited;

    public static void init(Context context) {
        inited = true;
        Log.d(TAG, "init");
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> values) {
        String event = eventId + " " + new HashMap<>(values == null ? new HashMap<String, Object>() : values);
        events.add(event);
        Log.d(TAG, "onEvent " + event);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        String payment = "money:" + money + " item:" + item + " number:" + number + " price:" + price + " source:" + source;
        payments.add(payment);
        Log.d(TAG, "pay " + payment);
    }

    public static void onProfileSignIn(String userId) {
        profile = userId;
        Log.d(TAG, "onProfileSignIn " + userId);
    }

    public static void onResume(Context context) {
        sessions++;
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }
}
