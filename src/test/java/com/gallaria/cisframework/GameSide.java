package com.gallaria.cisframework;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The game's C# side, as the tests play it: messages go in through CISApiDispatcher's public
 * entry points, and what the native side sends comes back from the Unity stand-in.
 */
public final class GameSide {
    private static long s_nextId = 1000;

    public static String json(String protocol, String method, Map<String, Object> props, Long id) {
        return CISApiDispatcher.CISApiMessage.create(protocol, method, props, id).convertToJson();
    }

    public static void send(String protocol, String method, Map<String, Object> props) {
        CISApiDispatcher.ProcessMessage(json(protocol, method, props, ++s_nextId));
    }

    /** The reply's Properties, or null when nothing answered. */
    public static JsonObject call(String protocol, String method, Map<String, Object> props) {
        String ret = CISApiDispatcher.ProcessMessageCall(json(protocol, method, props, ++s_nextId));
        return ret == null ? null : JsonParser.parseString(ret).getAsJsonObject().getAsJsonObject("Properties");
    }

    public static long lastId() {
        return s_nextId;
    }

    /** Every message sent to the dispatcher's game object so far, as JSON, oldest first. */
    public static List<JsonObject> events() {
        List<JsonObject> list = new ArrayList<>();
        synchronized (UnityPlayer.sent) {
            for (String[] m : UnityPlayer.sent) {
                if (m[0].equals(CISApiDispatcher.UNITY_OBJECT)) {
                    list.add(JsonParser.parseString(m[2]).getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The newest event of that method, or null. */
    public static JsonObject event(String method) {
        JsonObject found = null;
        for (JsonObject e : events()) {
            if (e.get("Method").getAsString().equals(method)) {
                found = e;
            }
        }
        return found;
    }

    public static void clear() {
        synchronized (UnityPlayer.sent) {
            UnityPlayer.sent.clear();
        }
    }

    /**
     * Robolectric makes a new app for each test but keeps the statics: drop those that would
     * carry one test's app into the next.
     */
    public static void reset() throws ReflectiveOperationException {
        clear();
        for (String name : new String[]{"s_sharedPref", "s_logVerb", "s_sdkDbg", "s_autoDbg", "s_devTool"}) {
            java.lang.reflect.Field f = CISApplication.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        java.lang.reflect.Field pm = CISNative.class.getDeclaredField("m_packageManager");
        pm.setAccessible(true);
        pm.set(null, null);
        CISEntryActivity.lastURL = null;
        CISEntryActivity.urls.clear();
    }

    public static Map<String, Object> props(Object... kv) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
