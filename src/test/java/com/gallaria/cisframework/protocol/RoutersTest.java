/*
 * Checks the protocol routers that sit between dispatcher messages and SDK adapters. A dynamic
 * proxy plays each adapter: it logs every call with its arguments into calls and answers through
 * the router's static builders. The tests therefore see both what a router decodes for the SDK and
 * what it sends back to the game. The ad tests follow readiness per placement across load, show
 * and finish events, and the last test loops every other router through init and SDK-id queries.
 */
package com.gallaria.cisframework.protocol;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.module.CISModuleAD;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest {
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // ADProtocol keeps its instance and SDKProtocolDict statically; nulling the private
        // instance field by reflection and clearing the map lets the next test register its
        // adapters afresh.
        reset();
        java.lang.reflect.Field module = ADProtocol.class.getDeclaredField("instance");
        module.setAccessible(true);
        module.set(null, null);
        ADProtocol.SDKProtocolDict.clear();
    }

    /**
     * An adapter of the given interfaces, as an SDK writes one: it records each call and answers
     * SDKInit and GetSDKId through its router's builders.
     */
    @SuppressWarnings("unchecked")
    private <T> T adapter(final Class<?> router, final String sdkId, Class<T> type, Class<?>... more) {
        // The proxy implements the main type first, then the extras. For example, IADProtocol plus
        // ISDKConfigProtocol gives one object that both of the router's casts accept.
        Class<?>[] types = new Class<?>[more.length + 1];
        types[0] = type;
        System.arraycopy(more, 0, types, 1, more.length);
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
            // Each call is logged as its name plus deepToString of its arguments, e.g.
            // Receive_ShowVideoAd[reward]; a call without arguments logs its bare name because
            // args is null.
            calls.add(method.getName() + (args == null ? "" : java.util.Arrays.deepToString(args)));
            switch (method.getName()) {
                case "Receive_SDKInit":
                    // The router class is only known at run time, so its own Send_SDKInitResult is
                    // found by reflection and invoked statically with this adapter's id and
                    // success.
                    router.getMethod("Send_SDKInitResult", String.class, boolean.class, HashMap.class).invoke(null, sdkId, true, null);
                    return null;
                case "Receive_GetSDKId":
                    return router.getMethod("Ret_GetSDKIdRet", String.class).invoke(null, sdkId);
                case "Receive_ShowVideoAd":
                    // Show answers success with data built from the requested placement and this
                    // adapter's id, which is how a test reads back which SDK showed the ad.
                    return ADProtocol.Ret_ShowVideoAdRet(APIResult.Success(CISModuleAD.CreateShowReqData((String) args[0], sdkId)));
                case "Receive_GetSDKConfig":
                    return ADProtocol.Ret_GetSDKConfigRet("v-" + args[0]);
                // The proxy is stored in maps and lists, so identity hash and identity equality
                // keep two adapters distinct, and toString yields the SDK id.
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return sdkId;
            }
            // Unhandled methods return false where the return type is boolean, since null cannot
            // unbox to a primitive, and null otherwise.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    /**
     * A load or show payload for one placement, tagged with the first adapter's protocol.
     */
    private static ADProtocol.CISAdResultData placement(String pid) {
        ADProtocol.CISAdResultData data = new ADProtocol.CISAdResultData();
        data.pid = pid;
        data.protocol = "com.test.ads";
        return data;
    }

    @Test
    public void adModuleTracksReadinessShowsThroughTheLoadingSdkAndReloads() {
        ADProtocol.RegisterProtocol("com.test.ads", adapter(ADProtocol.class, "TestAds", ADProtocol.IADProtocol.class, ADProtocol.ISDKConfigProtocol.class));
        String AD = ADProtocol.PROTOCOL;
        // Before any load, the placement is not ready and showing it fails with OperationFailed in
        // the result's error.
        assertFalse(call(AD, "IsVideoAdReady", props("placement", "reward")).get("ready").getAsBoolean());
        JsonObject none = call(AD, "ShowVideoAd", props("placement", "reward")).getAsJsonObject("result");
        assertEquals(Defines.APICommonError.OperationFailed.getValue(), none.getAsJsonObject("error").get("code").getAsInt());

        // The failed load carries no placement and marks nothing ready; the success after it marks
        // reward ready and reaches the game as OnVideoAdLoad.
        ADProtocol.Send_OnVideoAdLoad(APIResult.Error(-1, "no fill"));
        ADProtocol.Send_OnVideoAdLoad(APIResult.Success(placement("reward")));
        assertNotNull(event("OnVideoAdLoad"));
        assertTrue(call(AD, "IsVideoAdReady", props("placement", "reward")).get("ready").getAsBoolean());
        // An empty placement falls back to a ready one, here reward, and the show goes to the
        // adapter that loaded it.
        JsonObject shown = call(AD, "ShowVideoAd", props("placement", "")).getAsJsonObject("result");
        assertEquals("reward", shown.getAsJsonObject("data").get("pid").getAsString());
        assertTrue(calls.contains("Receive_ShowVideoAd[reward]"));

        // Showing consumes readiness, so the module asks the same SDK to load reward again; with
        // no placement given, nothing is left ready.
        ADProtocol.Send_OnVideoAdShow(placement("reward"));
        assertFalse(call(AD, "IsVideoAdReady", null).get("ready").getAsBoolean());
        assertTrue(calls.contains("Receive_LoadVideoAd[reward]"));
        ADProtocol.Send_OnVideoAdLoad(APIResult.Success(placement("reward")));
        // Clearing the log first proves that finishing a reloaded ad triggers exactly one load
        // request and no other adapter call.
        calls.clear();
        ADProtocol.Send_OnVideoAdFinish(APIResult.Success(placement("reward")));
        assertEquals(List.of("Receive_LoadVideoAd[reward]"), calls);

        // Messages addressed to the SDK's own protocol reach the adapter directly: SetSDKConfig
        // hands over the map, and GetSDKConfig returns the adapter's answer, v- plus the key.
        HashMap<String, String> config = new HashMap<>();
        config.put("k", "v");
        send("com.test.ads", "SetSDKConfig", props("config", config));
        assertTrue(calls.contains("Receive_SetSDKConfig[{k=v}]"));
        assertEquals("v-k", call("com.test.ads", "GetSDKConfig", props("key", "k")).get("value").getAsString());
        send("com.test.ads", "LoadVideoAd", props("placement", "inter"));
        assertTrue(calls.contains("Receive_LoadVideoAd[inter]"));
    }

    @Test
    public void adModuleAnswersEachPlacementAndKeepsTheSdkWhoseLoadSucceeded() {
        ADProtocol.RegisterProtocol("com.test.ads", adapter(ADProtocol.class, "TestAds", ADProtocol.IADProtocol.class));
        ADProtocol.RegisterProtocol("com.test.ads2", adapter(ADProtocol.class, "TestAds2", ADProtocol.IADProtocol.class));
        String AD = ADProtocol.PROTOCOL;
        ADProtocol.Send_OnVideoAdLoad(APIResult.Success(placement("reward")));
        ADProtocol.Send_OnVideoAdLoad(APIResult.Success(placement("inter")));
        ADProtocol.Send_OnVideoAdShow(placement("reward"));
        // Readiness is kept per placement: reward is spent, yet an empty placement still finds
        // inter ready.
        assertFalse(call(AD, "IsVideoAdReady", props("placement", "reward")).get("ready").getAsBoolean());
        assertTrue(call(AD, "IsVideoAdReady", props("placement", "")).get("ready").getAsBoolean());

        // SDK one loads "reward", then SDK two fails to: the ad shows through SDK one.
        ADProtocol.Send_OnVideoAdLoad(APIResult.Success(placement("reward")));
        // The failure carries the same placement under the second SDK's protocol, so it must not
        // erase the first SDK's successful load.
        APIResult<ADProtocol.CISAdResultData> failed = APIResult.Error(-1, "no fill");
        failed.data = placement("reward");
        failed.data.protocol = "com.test.ads2";
        ADProtocol.Send_OnVideoAdLoad(failed);
        JsonObject shown = call(AD, "ShowVideoAd", props("placement", "reward")).getAsJsonObject("result");
        assertEquals("TestAds", shown.getAsJsonObject("data").get("protocol").getAsString());
    }

    @Test
    public void eachRouterDecodesForItsAdapterAndAnswersThroughItsBuilders() throws Exception {
        // Each row holds the router class, its adapter interface, the suffix of its SDKInit
        // method, and the category sent with it.
        Object[][] routers = {
                {AnalyticsProtocol.class, AnalyticsProtocol.IAnalyticsProtocol.class, "Analytics", Defines.ProtocolCategory.Analytics},
                {IAPProtocol.class, IAPProtocol.IIAPProtocol.class, "IAP", Defines.ProtocolCategory.IAP},
                {LoginProtocol.class, LoginProtocol.ILoginProtocol.class, "Login", Defines.ProtocolCategory.Login},
                {NotifyProtocol.class, NotifyProtocol.INotifyProtocol.class, "Notify", Defines.ProtocolCategory.Notify},
                {SMSProtocol.class, SMSProtocol.ISMSProtocol.class, "SMS", Defines.ProtocolCategory.SMS},
                {SocialProtocol.class, SocialProtocol.ISocialProtocol.class, "Social", Defines.ProtocolCategory.Social},
                {SupplyProtocol.class, SupplyProtocol.ISupplyProtocol.class, "Supply", Defines.ProtocolCategory.Supply},
        };
        for (Object[] r : routers) {
            Class<?> router = (Class<?>) r[0];
            String name = (String) r[2];
            // For example, Analytics gives the SDK protocol com.test.analytics and the SDK id
            // TestAnalyticsSDKInfo.
            String sdkProtocol = "com.test." + name.toLowerCase();
            Method register = router.getMethod("RegisterProtocol", String.class, (Class<?>) r[1]);
            register.invoke(null, sdkProtocol, adapter(router, "Test" + name + "SDKInfo", (Class<?>) r[1]));
            // Cleared after registering so that only calls made by the init message are compared.
            calls.clear();
            HashMap<String, Object> data = new HashMap<>();
            data.put("key", "value");
            send(sdkProtocol, "SDKInit_" + name, props("data", data, "category", r[3]));
            // SDKInit_<name> must reach the adapter as exactly one Receive_SDKInit carrying the
            // decoded data map and the category enum.
            assertEquals(name, List.of("Receive_SDKInit[{key=value}, " + r[3] + "]"), calls);
            JsonObject init = event("SDKInitResult");
            // The init result reaches the game under the router's PROTOCOL, not the SDK's own
            // protocol string.
            assertEquals(name, router.getField("PROTOCOL").get(null), init.get("Protocol").getAsString());
            assertTrue(name, init.getAsJsonObject("Properties").get("success").getAsBoolean());
            assertEquals(name, "Test" + name + "SDKInfo", call(sdkProtocol, "GetSDKId", props("category", r[3])).get("id").getAsString());
        }
    }
}
