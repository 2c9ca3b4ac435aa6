/*
 * Robolectric tests that drive the native side of the game bridge the way the game does, through
 * the GameSide helpers. send() delivers a message without a reply, and call() returns the reply's
 * Properties or null. Asynchronous answers are read back afterwards with event() and events() from
 * the messages recorded for the dispatcher's game object. Before each message, a test shapes the
 * device state it needs through Robolectric shadows: settings, telephony, connectivity, battery
 * broadcasts, package manager, clipboard, vibrator and activity lifecycle. Every test starts from
 * a fresh CISActivity and ends with GameSide.reset(), so no recorded events or cached statics leak
 * into the next test.
 */
package com.gallaria.cisframework;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CISNativeTest {
    /**
     * Short alias for the protocol string that every message in this class is addressed with.
     */
    private static final String P = CISNative.PROTOCOL;
    /**
     * Controller for the activity under test. setup() has already taken it through create, start
     * and resume; later tests pause, resume and reconfigure it through this same handle.
     */
    private ActivityController<CISActivity> game;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is committed synchronously, not applied, so it is already stored when
        // buildActivity creates and starts the activity on the next line.
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).commit();
        game = Robolectric.buildActivity(CISActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // reset() empties the recorded messages and nulls or falses the static fields of
        // CISApplication and CISNative. Robolectric keeps statics between tests, so without this
        // one test's app objects would carry into the next.
        reset();
    }

    /**
     * event() returns the whole message, whose payload sits under "Properties", while call()
     * already unwraps that level; this helper lets both be read the same way.
     */
    private static JsonObject props(JsonObject event) {
        return event.getAsJsonObject("Properties");
    }

    @Test
    public void deviceAndAppQueries() {
        // Each query is synchronous: the reply's Properties must carry the named field, and for
        // the build, locale and version values it must match what the runtime itself reports.
        assertTrue(call(P, "NativeIsSupport", null).get("supported").getAsBoolean());
        assertEquals(Build.VERSION.RELEASE, call(P, "GetOSVersionRelease", null).get("version").getAsString());
        assertEquals(35, call(P, "GetOSVersionSDK", null).get("version").getAsInt());
        assertEquals(34, call(P, "GetAppTargetSDKVersion", null).get("version").getAsInt());
        assertEquals("1", call(P, "GetVersionCode", null).get("version").getAsString());
        JsonObject locale = call(P, "GetLocaleInfo", null).getAsJsonObject("info");
        assertEquals(java.util.Locale.getDefault().getLanguage(), locale.get("Language").getAsString());
        assertEquals(java.util.Locale.getDefault().toString(), locale.get("Identifier").getAsString());
        assertEquals(Build.MODEL, call(P, "GetAndroidBuildConst", null).getAsJsonObject("buildConst").get("MODEL").getAsString());
        assertEquals(com.gallaria.framework.BuildConfig.CIS_BUILD_UUID, call(P, "GetBuildUUID", null).get("uuid").getAsString());
        assertTrue(call(P, "IsSimulator", null).has("isSimulator"));
        assertTrue(call(P, "GetIsDeviceRooted", null).has("result"));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4096;
        mi.availMem = 1024;
        // The shadow memory info is installed before the query, so GetMemoryInfo must report these
        // values; only totalMem = 4096 is checked, under memoryInfo.data.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        JsonObject memory = call(P, "GetMemoryInfo", null).getAsJsonObject("memoryInfo");
        assertEquals(4096, memory.getAsJsonObject("data").get("totalMem").getAsLong());

        // With the system setting accelerometer_rotation stored as 1, the rotation lock query must
        // answer code 1.
        Settings.System.putInt(app.getContentResolver(), "accelerometer_rotation", 1);
        assertEquals(1, call(P, "GetRotationLockStatus", null).get("code").getAsInt());
        assertEquals(0, call(P, "GetRoundedCorner", null).getAsJsonArray("roundedCorner").size());

        Defines.CISNativeDeviceInfo info = new Defines.CISNativeDeviceInfo();
        info.IMEI = "355";
        // A device-info object is passed in as a property and must come back under "info" with its
        // IMEI unchanged, showing that the class survives the JSON round trip in both directions.
        assertEquals("355", call(P, "TestTransferClass", GameSide.props("info", info)).getAsJsonObject("info").get("IMEI").getAsString());
    }

    @Test
    public void androidIdAndImei() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // An ordinary stored ANDROID_ID is returned as it is.
        assertEquals("a1b2c3", call(P, "GetAndroidID", null).get("androidID").getAsString());

        // The value many devices share is replaced by one made once and kept.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // The raw query bypasses the replacement and still returns the stored setting.
        assertEquals("9774d56d682e549c", call(P, "GetRawAndroidID", null).get("androidID").getAsString());
        String made = call(P, "GetAndroidID", null).get("androidID").getAsString();
        assertNotEquals("9774d56d682e549c", made);
        assertEquals(made, call(P, "GetAndroidID", null).get("androidID").getAsString());

        org.robolectric.shadows.ShadowTelephonyManager phone = shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // With READ_PHONE_STATE refused, GetIMEI must not throw. It answers success = false with
        // the AccessForbidden error code, and succeeds once the permission is given back.
        phone.setReadPhoneStatePermission(false);
        JsonObject refused = call(P, "GetIMEI", null).getAsJsonObject("result");
        assertFalse(refused.get("success").getAsBoolean());
        assertEquals(Defines.APICommonError.AccessForbidden.getValue(), refused.getAsJsonObject("error").get("code").getAsInt());
        phone.setReadPhoneStatePermission(true);
        assertTrue(call(P, "GetIMEI", null).getAsJsonObject("result").get("success").getAsBoolean());
    }

    @Test
    public void networkStatusAndChanges() {
        // Before any network callback has fired, the status query already reports CarrierNetwork.
        assertEquals(Defines.CISNetworkStatus.CarrierNetwork.getValue(), call(P, "GetNetworkStatus", null).get("status").getAsInt());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each callback the native side registered is invoked by hand with the active network,
        // which makes it send a NetworkStatusChange event carrying the same status the query
        // returned.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        assertEquals(Defines.CISNetworkStatus.CarrierNetwork.getValue(), props(event("NetworkStatusChange")).get("status").getAsInt());
        assertTrue(call(P, "GetIsVPNConnected", null).has("connected"));
    }

    /**
     * Builds a battery broadcast with scale 200 and temperature 315, so level 100 means 50 percent
     * and the temperature reads as 31.5 degrees, since the platform reports it in tenths of a
     * degree.
     */
    private Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315);
    }

    @Test
    public void batteryInfoAndChangeEvents() {
        // A sticky broadcast stays available to later readers, which lets GetBatteryInfo read this
        // state without a live receiver: 100 of 200 gives level 50, and charging status gives
        // isCharging true.
        app.sendStickyBroadcast(battery(100, BatteryManager.BATTERY_STATUS_CHARGING));
        JsonObject info = call(P, "GetBatteryInfo", null).getAsJsonObject("batteryInfo");
        assertEquals(50, info.get("level").getAsInt());
        assertTrue(info.get("isCharging").getAsBoolean());
        assertEquals(31.5, info.get("temperature").getAsDouble(), 0.01);

        // Registering twice in a row must still leave only one receiver.
        send(P, "RegistBatteryChangedEvent", null);
        send(P, "RegistBatteryChangedEvent", null);
        app.sendBroadcast(battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // The non-sticky broadcast is delivered only when the main looper runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The sticky state on registering, then the change; registering twice adds no receiver.
        List<JsonObject> all = events();
        assertEquals(2, all.stream().filter(e -> e.get("Method").getAsString().equals("OnBatteryChanged")).count());
        JsonObject changed = props(event("OnBatteryChanged")).getAsJsonObject("batteryInfo");
        // 40 of scale 200 gives level 20, and the discharging status gives isCharging false.
        assertEquals(20, changed.get("level").getAsInt());
        assertFalse(changed.get("isCharging").getAsBoolean());
    }

    @Test
    public void permissionRequestsAndQueries() {
        ShadowActivity shadow = shadowOf(game.get());
        // The request code 7 travels with the request, and the activity must be asked for exactly
        // the listed permission.
        send(P, "RequestPermission", GameSide.props("permissions", new String[]{Manifest.permission.READ_PHONE_STATE}, "code", 7));
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadow.getLastRequestedPermission().requestedPermissions);
        // The system's answer is simulated with grant value 0, the platform's PERMISSION_GRANTED.
        // The native side must echo it as OnRequestPermission with the same code and a result
        // array.
        game.get().onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        JsonObject answer = props(event("OnRequestPermission"));
        assertEquals(7, answer.get("code").getAsInt());
        assertEquals(0, answer.getAsJsonArray("result").get(0).getAsInt());

        // CheckPermission answers with the platform's status values: -1 (denied) before the grant,
        // 0 after.
        assertEquals(-1, call(P, "CheckPermission", GameSide.props("permission", Manifest.permission.READ_PHONE_STATE)).get("status").getAsInt());
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
        assertEquals(0, call(P, "CheckPermission", GameSide.props("permission", Manifest.permission.VIBRATE)).get("status").getAsInt());

        // QueryPermissions answers by event, not by reply, with a map from permission name to
        // whether it is granted.
        send(P, "QueryPermissions", null);
        JsonObject granted = props(event("OnQueryPermissions")).getAsJsonObject("ret").getAsJsonObject("data");
        assertTrue(granted.get(Manifest.permission.VIBRATE).getAsBoolean());
        assertFalse(granted.get(Manifest.permission.READ_PHONE_STATE).getAsBoolean());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        assertTrue(call(P, "ShouldShowRequestPermissionRationale", GameSide.props("permission", Manifest.permission.READ_PHONE_STATE)).get("value").getAsBoolean());
        // Revoking a listed permission reports success; with no permissions property at all it
        // reports failure instead of throwing.
        assertTrue(call(P, "RevokePermissions", GameSide.props("permissions", new String[]{Manifest.permission.VIBRATE})).getAsJsonObject("value").get("success").getAsBoolean());
        assertFalse(call(P, "RevokePermissions", null).getAsJsonObject("value").get("success").getAsBoolean());
        assertTrue(call(P, "GetAllowBackgroundIntent", null).get("allow").getAsBoolean());

        // Opening the app preference must start the application details screen, addressed with a
        // package: URI for this app.
        send(P, "OpenAppPreference", null);
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    /**
     * The click may post work to the main thread, so the looper is run before the caller inspects
     * events.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * One message carries the texts for both dialogs: message1 for the case where a rationale
     * should be shown, message2 for the case where it should not. The dialog returned is the
     * newest one, which stays the old one if no new dialog appears.
     */
    private AlertDialog askRational(int code) {
        send(P, "RequestPermissionRational", GameSide.props("permission", Manifest.permission.READ_PHONE_STATE, "title", "Phone",
                "message1", "why", "message2", "go to settings", "confirmBtnTxt1", "Allow", "confirmBtnTxt2", "Settings",
                "cancelBtnTxt", "No", "code", code));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void permissionRationaleDialogPaths() {
        // Rationale: Allow requests the permission; the result is a rationale answer.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        AlertDialog dialog = askRational(3);
        // Rationale expected, so the dialog shows message1.
        assertEquals("why", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // The result for code 3 must come back as OnRequestPermissionRational with result -1 and
        // fromSystemSettings false, and no plain OnRequestPermission event may be sent for it.
        game.get().onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        JsonObject answer = props(event("OnRequestPermissionRational"));
        assertEquals(-1, answer.get("result").getAsInt());
        assertFalse(answer.get("fromSystemSettings").getAsBoolean());
        assertNull(event("OnRequestPermission"));

        // Negative button: Cancel.
        click(askRational(4), AlertDialog.BUTTON_NEGATIVE);
        // Declining the dialog answers at once with the Cancel status; no permission request is
        // made.
        assertEquals(Defines.AndroidPermissionStatus.Cancel.getValue(), props(event("OnRequestPermissionRational")).get("result").getAsInt());
        // An interrupted request delivers empty arrays: Cancel.
        click(askRational(7), AlertDialog.BUTTON_POSITIVE);
        game.get().onRequestPermissionsResult(7, new String[0], new int[0]);
        answer = props(event("OnRequestPermissionRational"));
        // The code 7 is echoed even though the arrays are empty.
        assertEquals(7, answer.get("code").getAsInt());
        assertEquals(Defines.AndroidPermissionStatus.Cancel.getValue(), answer.get("result").getAsInt());

        // No rationale: the settings page, answered when the game comes back.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        dialog = askRational(5);
        // No rationale expected, so the dialog shows message2, and its positive button leads to
        // the system settings screen.
        assertEquals("go to settings", shadowOf(dialog).getMessage().toString());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game.get()).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The answer waits for the activity's return: pause then resume makes the native side
        // check again. With the permission now granted it reports result 0 and fromSystemSettings
        // true, under the code 5 given earlier.
        game.pause().resume();
        answer = props(event("OnRequestPermissionRational"));
        assertEquals(5, answer.get("code").getAsInt());
        assertEquals(0, answer.get("result").getAsInt());
        assertTrue(answer.get("fromSystemSettings").getAsBoolean());

        // Already granted: no dialog, no answer.
        clear();
        // The newest dialog is still the one from code 5, which proves no dialog was built for an
        // already granted permission.
        assertSame(dialog, askRational(6));
        assertNull(event("OnRequestPermissionRational"));
    }

    @Test
    public void linksAndPackages() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/page"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        // Only this exact view intent resolves to an activity, so CanOpenURL is true for it and
        // false for a scheme nothing handles.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(call(P, "CanOpenURL", GameSide.props("url", "https://example.com/page")).get("result").getAsBoolean());
        assertFalse(call(P, "CanOpenURL", GameSide.props("url", "nosuch://x")).get("result").getAsBoolean());

        java.util.HashMap<String, String> options = new java.util.HashMap<>();
        options.put("ref", "game");
        // Options are appended as query parameters: the page plus ref=game must open as
        // page?ref=game. newTask true must add FLAG_ACTIVITY_NEW_TASK, and the next call, which
        // omits newTask, must leave that flag clear.
        send(P, "OpenURL", GameSide.props("url", "https://example.com/page", "options", options, "newTask", true));
        Intent opened = shadowOf(game.get()).getNextStartedActivity();
        assertEquals("https://example.com/page?ref=game", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        send(P, "OpenURL", GameSide.props("url", "https://example.com/page"));
        assertEquals(0, shadowOf(game.get()).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The app's own package counts as installed; an unknown package name does not.
        assertTrue(call(P, "GetIsPackageInstalled", GameSide.props("bundleId", app.getPackageName())).get("isInstalled").getAsBoolean());
        assertFalse(call(P, "GetIsPackageInstalled", GameSide.props("bundleId", "com.nosuch")).get("isInstalled").getAsBoolean());
    }

    @Test
    public void keyValueStoreAndConfig() {
        // Strings and booleans go into the same store under separate calls. A removed key answers
        // with no "value" field at all, while an unknown boolean key answers false.
        send(P, "SharedPrefSet", GameSide.props("key", "name", "value", "ann"));
        assertEquals("ann", call(P, "SharedPrefGet", GameSide.props("key", "name")).get("value").getAsString());
        send(P, "SharedPrefSetBool", GameSide.props("key", "sound", "value", true));
        assertTrue(call(P, "SharedPrefGetBool", GameSide.props("key", "sound")).get("value").getAsBoolean());
        send(P, "SharedPrefRemoveForKey", GameSide.props("key", "name"));
        assertFalse(call(P, "SharedPrefGet", GameSide.props("key", "name")).has("value"));
        assertFalse(call(P, "SharedPrefGetBool", GameSide.props("key", "never")).get("value").getAsBoolean());
        // Config lookup by file name returns the file's value as a string; for a name with no file
        // the reply lacks "value".
        assertEquals("true", call(P, "GetCISConfig", GameSide.props("fileName", "autobuild-nativelog")).get("value").getAsString());
        assertFalse(call(P, "GetCISConfig", GameSide.props("fileName", "absent")).has("value"));
    }

    @Test
    public void storagePaths() {
        // Only checks that the paths are present, and for external storage that the path is not
        // empty; no particular location is asserted.
        assertFalse(call(P, "GetExternalStorageDirectory", null).get("path").getAsString().isEmpty());
        assertTrue(call(P, "GetPrimaryStorageVolumePath", null).has("path"));
    }

    @Test
    public void clipboard() {
        // With nothing on the clipboard the call gets no reply, so call() returns null.
        assertNull(call(P, "GetPasteBoardString", null));
        assertTrue(call(P, "SetPasteBoardString", GameSide.props("content", "code-123", "isSensitive", true)).getAsJsonObject("ret").get("success").getAsBoolean());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // isSensitive must be carried onto the clip description as the platform's IS_SENSITIVE
        // extra.
        assertTrue(cm.getPrimaryClipDescription().getExtras().getBoolean("android.content.extra.IS_SENSITIVE"));
        assertEquals("code-123", call(P, "GetPasteBoardString", null).get("ret").getAsString());
    }

    @Test
    public void toastAndDialog() {
        // ShowToast must put up an alert dialog with the given title and message, while
        // ShowAndroidToast must show a platform toast.
        send(P, "ShowToast", GameSide.props("title", "Hi", "message", "there"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hi", shadowOf(dialog).getTitle().toString());
        assertEquals("there", shadowOf(dialog).getMessage().toString());
        send(P, "ShowAndroidToast", GameSide.props("message", "saved", "isShort", true));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void haptics() throws Exception {
        org.robolectric.shadows.ShadowVibrator vib = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        // Only the 200 ms duration is checked; the interval value is not asserted here.
        send(P, "StartVibration", GameSide.props("milliseconds", 200, "interval", 0.5));
        assertEquals(200, vib.getMilliseconds());
        send(P, "PredefinedVibration", GameSide.props("predefined", Defines.CISHapticsPredefined.DoubleClick));
        // ShadowVibrator keeps the played effect segments in a private static list, read by
        // reflection; the newest segment must be the prebaked double-click effect.
        java.lang.reflect.Field segments = org.robolectric.shadows.ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        segments.setAccessible(true);
        List<?> played = (List<?>) segments.get(null);
        assertEquals(VibrationEffect.EFFECT_DOUBLE_CLICK, ((android.os.vibrator.PrebakedSegment) played.get(played.size() - 1)).getEffectId());

        Defines.CISCustomHapticEvent first = new Defines.CISCustomHapticEvent();
        first.time = 0;
        first.duration = 100;
        first.intensity = 1;
        Defines.CISCustomHapticEvent second = new Defines.CISCustomHapticEvent();
        second.time = 150;
        second.duration = 80;
        second.intensity = 0.5f;
        // The events are given out of order and are put in time order before playing. First plays
        // 0 to 100 and second starts at 150, so the pattern is wait 0, vibrate 100, pause 150 -
        // 100 = 50, vibrate 80.
        send(P, "CustomHaptic", GameSide.props("events", List.of(second, first)));
        assertArrayEquals(new long[]{0, 100, 50, 80}, vib.getPattern());
    }

    @Test
    public void imageCompress() throws Exception {
        File image = new File(app.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // maxSize is a limit in bytes, here 1 << 20 = 1,048,576; the reply's data is the path of
        // the written file, whose length must stay within that limit.
        JsonObject ok = call(P, "ImageCompress", GameSide.props("filePath", image.getPath(), "maxSize", 1 << 20)).getAsJsonObject("ret");
        assertTrue(ok.get("success").getAsBoolean());
        File compressed = new File(ok.get("data").getAsString());
        assertTrue(compressed.isFile() && compressed.length() <= 1 << 20);

        // A missing source file must report NotFound, while a limit of 1 byte, which no image can
        // meet, must report OperationFailed; neither case throws.
        JsonObject missing = call(P, "ImageCompress", GameSide.props("filePath", "/no/such.png", "maxSize", 100)).getAsJsonObject("ret");
        assertEquals(Defines.APICommonError.NotFound.getValue(), missing.getAsJsonObject("error").get("code").getAsInt());
        JsonObject tooBig = call(P, "ImageCompress", GameSide.props("filePath", image.getPath(), "maxSize", 1)).getAsJsonObject("ret");
        assertEquals(Defines.APICommonError.OperationFailed.getValue(), tooBig.getAsJsonObject("error").get("code").getAsInt());
    }

    @Test
    public void startToCrashThrows() {
        try {
            // Called directly, the crash method must throw ArithmeticException.
            CISApplication.nativeImpl.Receive_StartToCrash();
            fail();
        } catch (ArithmeticException expected) {
        }
        // Sent through the dispatcher, the same exception must not escape. It is logged instead,
        // and the log line names both the method and the exception.
        send(P, "StartToCrash", null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("StartToCrash") && l.msg.contains("ArithmeticException")));
    }

    @Test
    public void rotationReachesTheGameWithoutRecreatingTheActivity() throws Exception {
        CISActivity before = game.get();
        Configuration config = new Configuration(before.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        config.screenWidthDp = 800;
        config.screenHeightDp = 400;
        // The new configuration must reach the game without a restart: the same activity instance
        // stays, and the event carries a JSON string holding orientation and screen size.
        game.configurationChange(config);
        assertSame(before, game.get());
        org.json.JSONObject changed = new org.json.JSONObject(props(event("ActivityOnConfigurationChange")).get("json").getAsString());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, changed.getInt("orientation"));
        assertEquals(800, changed.getInt("screenWidthDp"));
        assertEquals(400, changed.getInt("screenHeightDp"));
    }

    @Test
    public void clockAndTimeZoneChangesReachTheGame() {
        // Each broadcast is delivered on the main looper. A clock change reports type true, and a
        // time zone change reports type false, under the same SystemTimeChange method.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(props(event("SystemTimeChange")).get("type").getAsBoolean());
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(props(event("SystemTimeChange")).get("type").getAsBoolean());
    }

    @Test
    public void otherEventBuilders() {
        // The Send_ builders can also be called directly. Each must emit an event named after the
        // builder, with its argument under the property name the matching query reply uses.
        CISNative n = CISApplication.nativeImpl;
        n.Send_CanOpenURLRet(true);
        n.Send_GetOSVersionSDKRet(35);
        n.Send_GetCISConfigRet("v");
        assertTrue(props(event("CanOpenURLRet")).get("result").getAsBoolean());
        assertEquals(35, props(event("GetOSVersionSDKRet")).get("version").getAsInt());
        assertEquals("v", props(event("GetCISConfigRet")).get("value").getAsString());
    }
}
