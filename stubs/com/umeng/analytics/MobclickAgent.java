/*
 * Stand-in for the Umeng analytics SDK, which no registry here serves: the local half of the
 * service, keeping and logging what it is given; nothing is uploaded.
 */
package com.umeng.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final List<String> openPages = new ArrayList<>();
    private static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void onPageStart(String page) {
        openPages.add(page);
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        openPages.remove(page);
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.d(TAG, "setPageCollectionMode " + mode);
    }
}
