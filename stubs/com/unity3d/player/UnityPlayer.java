/*
 * Stand-in for the Unity engine's UnityPlayer, the host that runs the game's C# side. The engine
 * is not rebuilt here: this only records and logs each message the native side sends the game.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    /** Each message as {object, method, text}, in the order sent. */
    public static final List<String[]> sent = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String text) {
        Log.d("UnityPlayer", object + "." + method + " " + text);
        synchronized (sent) {
            sent.add(new String[]{object, method, text});
        }
    }
}
