/*
 * Exercises the app's start and the launch and link activities under Robolectric. It covers config
 * and SDK loading from the CISFrameworkData asset, which SDKs get created, which activities'
 * lifecycles reach them, dev tool links and their stored flags, deep links reaching the game once
 * each, and the start with no asset or in a secondary process. Each test begins with the privacy
 * flag stored and the launch activity running. Answers are read through the native protocol's
 * calls and the events the game received.
 */
package com.gallaria.cisframework;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CISApplicationTest {
    private ActivityController<CISActivity> game;

    @Before
    public void setUp() {
        // The privacy flag is stored before the launch activity is built, and setup takes the
        // activity through create, start and resume.
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).commit();
        game = Robolectric.buildActivity(CISActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void startLoadsConfigCreatesSdksAndRegistersNative() throws Exception {
        // Config keys come from the asset, and an unknown key gives null.
        assertEquals("true", CISApplication.GetConfigData("autobuild-nativelog"));
        assertNull(CISApplication.GetConfigData("no-such-key"));
        // An SDK's entry is a JSONObject whose data object also answers the two-argument
        // GetConfigData.
        JSONObject umeng = (JSONObject) CISApplication.getSDKObject("com.gallaria.umeng.CISUmeng");
        assertEquals("xiaomi", umeng.getJSONObject("data").getString("channelid"));
        assertEquals("xiaomi", CISApplication.GetConfigData("com.gallaria.umeng.CISUmeng", "channelid"));
        assertNull(CISApplication.getSDKObject("com.example.Missing"));
        // CISNative comes last, after the SDKs the asset lists.
        CISApplication app = CISApplication.mApplication;
        assertSame(CISApplication.nativeImpl, app.mSDKs.get(app.mSDKs.size() - 1));
        assertSame(CISActivity.class, CISApplication.mainActivityClass);
        // The launch activity's creation reached CISNative: it answers with the activity's data.
        assertEquals(0, call(CISNative.PROTOCOL, "GetRotationLockStatus", null).get("code").getAsInt());
        // The start registers the format-check protocol as well, so a call to it gets a reply.
        assertNotNull(call(CISProtocolVerify.PROTOCOL, "ProtoVerify", props("enum", 1)));

        CISApplication.setGlobalData("k", "v");
        assertEquals("v", CISApplication.getGlobalData("k"));
        // An unset global key reads as null.
        assertNull(CISApplication.getGlobalData("absent"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void startCreatesOnlyInstancedSdksAndForwardsOnlyTheLaunchActivity() throws Exception {
        // The SDK table is private, so reflection swaps in four entries before onCreate runs
        // again.
        java.lang.reflect.Field f = CISApplication.class.getDeclaredField("mSDKdata");
        f.setAccessible(true);
        java.util.HashMap<String, JSONObject> sdks = (java.util.HashMap<String, JSONObject>) f.get(CISApplication.mApplication);
        sdks.clear();
        // Only this entry should yield an SDK: the next one names no class, the one after isn't an
        // ICIScustomSDK, and the last has instancing off.
        sdks.put(RecordingSdk.class.getName(), new JSONObject().put("package", RecordingSdk.class.getName()).put("instancing", true));
        sdks.put("com.example.Missing", new JSONObject().put("package", "com.example.Missing").put("instancing", true));
        sdks.put(CISUnitTest.class.getName(), new JSONObject().put("package", CISUnitTest.class.getName()).put("instancing", true));
        sdks.put("com.gallaria.umeng.CISUmeng", new JSONObject().put("package", "com.gallaria.umeng.CISUmeng").put("instancing", false));
        RecordingSdk.calls.clear();
        CISApplication.mApplication.onCreate();

        java.util.List<ICIScustomSDK> created = CISApplication.mApplication.mSDKs;
        // Two SDKs remain, the recording one and the native handler appended last; the other three
        // entries created nothing.
        assertEquals(2, created.size());
        assertTrue(created.get(0) instanceof RecordingSdk);
        assertSame(CISApplication.nativeImpl, created.get(1));
        // onCreate came first, and then onCreateInAllProcesses reported that this is the main
        // process.
        assertEquals(java.util.List.of("onCreate", "onCreateInAllProcesses true"), RecordingSdk.calls);

        Robolectric.buildActivity(CISEntryActivity.class).setup();
        // A link activity's lifecycle adds no calls, because only the launch activity's events are
        // forwarded.
        assertEquals(2, RecordingSdk.calls.size());
        Robolectric.buildActivity(CISActivity.class).setup();
        // The launch activity's own create and resume do reach the SDK.
        assertTrue(RecordingSdk.calls.contains("created CISActivity"));
        assertTrue(RecordingSdk.calls.contains("resumed CISActivity"));
    }

    @Test
    public void devToolLinkSetsStoresAndShowsFlags() {
        // The dev tool starts off.
        assertFalse(call(CISNative.PROTOCOL, "GetDevToolStatus", null).get("enable").getAsBoolean());
        Robolectric.buildActivity(CISEntryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("cisgame://devtoolui?sdkdbg=true&autodbg=true"))).setup();

        // The devtoolui link turned on both the dev tool and the SDK debug flag.
        assertTrue(call(CISNative.PROTOCOL, "GetDevToolStatus", null).get("enable").getAsBoolean());
        assertTrue(call(CISNative.PROTOCOL, "GetSDKDebugValue", null).get("ret").getAsBoolean());
        // A dialog lists the flags, for example sdkdbg:true.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("sdkdbg:true"));
        // autodbg=true also stored that flag in shared preferences.
        assertTrue(CISApplication.getSharedPrefernce().getBoolean("autodbg", false));

        // A dev tool action reaches the game while the tool is on.
        CISUnitTest.TriggerAction("LogEvent", "com.gallaria.umeng", "analytics");
        JsonObject status = event("UnitTestEmitAction").getAsJsonObject("Properties").getAsJsonObject("status");
        // The status travels as an APIResult whose data is Touched's number and whose success is
        // true.
        assertEquals(Defines.CISNativeUnitTestStatus.Touched.getValue(), status.get("data").getAsInt());
        assertTrue(status.get("success").getAsBoolean());
        CISUnitTest.TriggerAction("LogEvent", "com.gallaria.umeng", "analytics", APIError.create(-1, "boom", -1));
        status = event("UnitTestEmitAction").getAsJsonObject("Properties").getAsJsonObject("status");
        // With an error, the same event becomes a failure that carries the error's message.
        assertFalse(status.get("success").getAsBoolean());
        assertEquals("boom", status.getAsJsonObject("error").get("msg").getAsString());
        // An adapter's action reaches the game under the action's name.
        com.gallaria.cisframework.protocol.SocialProtocol.TriggerAction("ShareContentResult_Succeeded", "social.pid");
        assertEquals("ShareContentResult_Succeeded", event("UnitTestEmitAction").getAsJsonObject("Properties").get("action").getAsString());
    }

    @Test
    public void devToolFlagsComeBackAtStartOnlyWithAutodbg() throws Exception {
        CISApplication.ProcessDevTool(Uri.parse("cisgame://devtoolui?sdkdbg=true&autodbg=true"));
        // Clearing the in-memory flag lets the next step show that the settings come back from
        // storage.
        CISApplication.s_devTool = false;
        CISApplication.LoadDevToolSettings();
        assertTrue(CISApplication.getIsDevTool());
        // With autodbg stored as true, loading restores both the dev tool and the SDK debug flag.
        assertTrue(CISApplication.getSDKDbg());

        // autodbg=false is stored, so after reset nothing is restored.
        CISApplication.ProcessDevTool(Uri.parse("cisgame://devtoolui?autodbg=false"));
        reset();
        CISApplication.LoadDevToolSettings();
        assertFalse(CISApplication.getIsDevTool());
        assertFalse(CISApplication.getSDKDbg());
        // Off, the dev tool sends no action states.
        CISUnitTest.TriggerAction("LogEvent", "p", "c");
        assertNull(event("UnitTestEmitAction"));
    }

    private void openLink(String url) {
        // A VIEW intent carrying the link starts the link activity, which must finish and must
        // have started CISActivity.
        ActivityController<CISEntryActivity> entry = Robolectric.buildActivity(CISEntryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        assertTrue(entry.get().isFinishing());
        Intent next = shadowOf(entry.get()).getNextStartedActivity();
        assertEquals(CISActivity.class.getName(), next.getComponent().getClassName());
        // singleTask: the running game activity gets the intent.
        game.newIntent(next);
    }

    private long urlQueries() {
        // Counts the OnURLQuery events the game received; one per link shows that a link isn't
        // sent again.
        return events().stream().filter(e -> e.get("Method").getAsString().equals("OnURLQuery")).count();
    }

    @Test
    public void deepLinkIsRecordedAndReachesTheGameOnce() {
        String url = "cisgame://open?level=3";
        openLink(url);
        // The game got the link as an OnURLQuery event, and the link is also in the records the
        // native call returns.
        assertEquals(url, event("OnURLQuery").getAsJsonObject("Properties").get("url").getAsString());
        assertEquals(url, call(CISNative.PROTOCOL, "GetURLQueryRecords", null).getAsJsonArray("urls").get(0).getAsString());
        // A plain link opens no dialog, unlike a devtoolui link.
        assertNull(ShadowDialog.getLatestDialog());

        // A later intent without a link repeats nothing; a second link is sent.
        game.newIntent(new Intent(game.get(), CISActivity.class));
        assertEquals(1, urlQueries());
        openLink("cisgame://open?level=4");
        assertEquals(2, urlQueries());
        assertEquals("cisgame://open?level=4", event("OnURLQuery").getAsJsonObject("Properties").get("url").getAsString());
        // Both links are kept in the records.
        assertEquals(2, call(CISNative.PROTOCOL, "GetURLQueryRecords", null).getAsJsonArray("urls").size());
    }

    /** Runs the start's attachBaseContext on a new app whose assets are {@code assets}. */
    private static void attach(android.content.res.AssetManager assets) {
        // The started app is saved here and put back in finally, so later checks and tests keep
        // using it whatever the new app's attach changed.
        CISApplication started = CISApplication.mApplication;
        try {
            // The wrapper passes everything to the started app except getAssets, which returns the
            // given assets.
            new CISApplication().attachBaseContext(new android.content.ContextWrapper(started) {
                @Override
                public android.content.res.AssetManager getAssets() {
                    return assets;
                }
            });
        } finally {
            CISApplication.mApplication = started;
        }
    }

    @Test
    public void configAssetMissingOrReadInAnotherProcess() throws Exception {
        // No asset: the start goes on with an empty config.
        attach(android.content.res.Resources.getSystem().getAssets());

        // A secondary process still installs multidex when the config asks for it.
        java.io.File apk = java.io.File.createTempFile("config", ".apk");
        apk.deleteOnExit();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/CISFrameworkData"));
            // The asset is the config JSON run through RC4 keyed by the package name and stored as
            // UTF-8, the form the start decodes.
            zip.write(RC4.Encrypt("{\"config\":{\"autobuild-MultiDex\":\"True\"},\"sdk\":[]}", CISApplication.mApplication.getPackageName())
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // AssetManager's constructor and addAssetPath are reached by reflection to load the
        // temporary archive's assets.
        android.content.res.AssetManager assets = android.content.res.AssetManager.class.getConstructor().newInstance();
        android.content.res.AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        // Listing only a process named with the ":push" suffix under this pid makes the start see
        // itself as outside the main process.
        android.app.ActivityManager.RunningAppProcessInfo other = new android.app.ActivityManager.RunningAppProcessInfo(
                CISApplication.mApplication.getPackageName() + ":push", android.os.Process.myPid(), null);
        shadowOf((android.app.ActivityManager) CISApplication.mApplication.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.List.of(other));
        attach(assets);
        // The log line shows that multidex was installed from the config read in that process.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("CIS-" + CISApplication.LOG_TAG).stream()
                .anyMatch(log -> log.msg.equals("install multidex")));
    }
}
