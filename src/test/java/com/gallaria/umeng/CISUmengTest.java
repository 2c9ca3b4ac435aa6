/*
 * Exercises the analytics SDK integration by reading Robolectric's log: each test checks what the
 * SDK classes logged under their tags to see which calls reached the service. Consent decides the
 * start. Without it, the application only pre-initialises until the game sends SDKInit_Analytics;
 * with it, the start initialises at once. Activity resume and pause are forwarded only after init.
 * Messages go in through GameSide's send and call.
 */
package com.gallaria.umeng;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;

import android.provider.Settings;

import com.gallaria.cisframework.CISActivity;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CISUmengTest {
    private static final String UMENG = CISUmeng.PROTOCOL;

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** What the analytics stand-in logged under that tag. */
    private static String logged(String tag) {
        // Joins every message under the tag with newlines, so a check for a leading newline proves
        // that a line starts with the text.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    private static void agreeAndStart() {
        // Stores consent, wipes earlier logs, then reruns the application's onCreate so that the
        // start sees the agreement.
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).commit();
        ShadowLog.reset();
        CISApplication.mApplication.onCreate();
    }

    @Test
    public void startWithoutAgreementOnlyPreInitsUntilSDKInit() {
        // The default test start has no consent, so only the preInit line is logged.
        assertTrue(logged("UMConfigure").contains("preInit appkey:5f78f2933f0bee0105e05f4b channel:xiaomi"));
        assertFalse(logged("UMConfigure").contains("init appkey"));
        send(UMENG, "SDKInit_Analytics", props("category", Defines.ProtocolCategory.Analytics));
        // The leading newline matches init only at the start of a line, so the preInit line alone
        // cannot satisfy this check.
        assertTrue(logged("UMConfigure").contains("\ninit appkey:5f78f2933f0bee0105e05f4b channel:xiaomi"));
        assertTrue(logged("UMGameAgent").contains("init"));
    }

    @Test
    public void startWithAgreementInits() {
        agreeAndStart();
        assertTrue(logged("UMConfigure").contains("preInit appkey:5f78f2933f0bee0105e05f4b"));
        assertTrue(logged("UMConfigure").contains("\ninit appkey:5f78f2933f0bee0105e05f4b"));
    }

    @Test
    public void eventsPaymentsAndSessionsReachTheService() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("level", "3");
        send(UMENG, "LogEvent", props("name", "level_up", "data", data));
        assertTrue(logged("UMGameAgent").contains("onEvent level_up {level=3}"));
        send(UMENG, "LogTransection", props("item", "gems", "transId", "t1", "sku", "gem_pack", "price", 6.0, "currencyCode", "CNY"));
        // A transaction becomes one pay call with the price as both money and unit price and a
        // number of 1.
        assertTrue(logged("UMGameAgent").contains("pay money:6.0 item:gem_pack number:1 price:6.0"));
        send(UMENG, "StartSession", props("userId", "player-1"));
        assertTrue(logged("UMGameAgent").contains("onProfileSignIn player-1"));
        assertTrue(logged("MobclickAgent").contains("onPageStart player-1"));

        // The others are taken without a fault.
        send(UMENG, "LogException", props("desc", "d", "isFatal", true));
        send(UMENG, "LogSpecialEvent", props("eventType", Defines.AnalyticsSpecialEvent.AchieveLevel));
        send(UMENG, "LogUserData", props("userId", "player-1", "age", 20));
        send(UMENG, "EndSession", props("userId", "player-1"));
        send(UMENG, "RegistSuperProperty", props("data", data));
        send(UMENG, "UnregisterSuperProperty", props("keys", new String[]{"level"}));
        send(UMENG, "RegisterAccount", props("userId", "player-1", "registerType", "guest"));
        // Passing needs no ProcessMsg text logged under the protocol's own tag after all of these
        // messages.
        assertFalse(logged(UMENG).contains("ProcessMsg"));
    }

    @Test
    public void deviceInfoAndSdkId() {
        // The ANDROID_ID set through Robolectric's settings is what device_info_json reports as
        // device_id.
        Settings.Secure.putString(CISApplication.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID, "d3v1c3");
        JsonObject info = JsonParser.parseString(call(UMENG, "GetDeviceInfo", null).get("device_info_json").getAsString()).getAsJsonObject();
        assertEquals("d3v1c3", info.get("device_id").getAsString());
        assertTrue(info.has("mac"));
        assertEquals("UMengGASDKInfo", call(UMENG, "GetSDKId", props("category", Defines.ProtocolCategory.Analytics)).get("id").getAsString());
    }

    @Test
    public void resumeAndPauseReachTheServiceOnlyAfterInit() {
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).commit();
        // Consent is stored but onCreate is not rerun, so the SDK is not initialised and resume
        // and pause log nothing.
        ActivityController<CISActivity> game = Robolectric.buildActivity(CISActivity.class).setup();
        game.pause();
        assertFalse(logged("UMGameAgent").contains("onResume"));
        assertFalse(logged("UMGameAgent").contains("onPause"));
        send(UMENG, "SDKInit_Analytics", props("category", Defines.ProtocolCategory.Analytics));
        // After init, a resume and pause of the same activity reach the service.
        game.resume().pause();
        assertTrue(logged("UMGameAgent").contains("onResume"));
        assertTrue(logged("UMGameAgent").contains("onPause"));
    }
}
