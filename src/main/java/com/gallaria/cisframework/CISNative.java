/*
 * Answers native Android requests arriving as messages and pushes native events back. Each
 * Receive_ method serves one request, and most answer through the matching Ret_ method. Send_
 * methods report permission results, URL queries, time changes, battery changes and permission
 * lists as events. Lifecycle hooks supply the state the requests need: onCreate stores the
 * Application and starts the network manager and a time-change receiver, and onActivityCreated
 * stores the Activity used for dialogs, intents and the cached PackageManager. The permission
 * flows run across several calls, and fields carry request codes and pending permissions from one
 * callback to the next.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ClipData;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class CISNative extends CISNativeAndroidProtocol implements ICIScustomSDK, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Returned as is by Receive_GetBuildUUID; nothing in this class assigns it.
     */
    public static String CIS_BUILD_UUID;
    private static String TAG = "CISNative";
    /**
     * Static, so every instance shares the one cached manager; it is filled from m_activity on the
     * first call to getPackageManager.
     */
    private static PackageManager m_packageManager = null;
    /**
     * Backs the SharedPref Receive_ methods in memory only; booleans are kept as the text "true"
     * or "false", and nothing here writes the map to disk.
     */
    private HashMap<String, String> m_sharePrefMap = new HashMap<>();
    private CISNetworkManager m_networkManager;
    /**
     * Null until the first root query, then holds that answer for the rest of the process, so
     * later queries skip the file and process probes.
     */
    private static Boolean s_isDeviceRooted;
    private Application m_app;
    private Activity m_activity;
    /**
     * Request codes of permission requests started from the rationale dialog;
     * onRequestPermissionsResult sends those results as rationale events and removes each code as
     * it is used.
     */
    ArrayList<Integer> m_permissionRationalCodes = new ArrayList<>();
    /**
     * Permission and request code saved when the settings page is opened, so onActivityResumed can
     * check and report them when the user comes back.
     */
    private String permissionOnCheck;
    private int codeOnRet;
    /**
     * Set by LaunchPermissionSettingPage and cleared by onActivityResumed, so only the first
     * resume after opening settings reports a result.
     */
    private boolean isSettingLaunched = false;

    /**
     * Loads the app's BuildConfig class by name through reflection and reads a static field, for
     * example a field named DEBUG; a missing class or field, or a denied access, logs the trace
     * and returns null.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        try {
            CISApplication.LogD(TAG, "getBuildConfigValue: " + context.getPackageName() + ".BuildConfig");
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Walks every network interface; each one that is up updates vpn, and the first time vpn
     * contains tun, ppp or pptp the method returns true, as for an interface named tun0.
     */
    public boolean GetVPNConnected() {
        String vpn = "";

        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isUp()) {
                    vpn = intf.getName();
                }

                if (!vpn.contains("tun") && !vpn.contains("ppp") && !vpn.contains("pptp")) {
                    continue;
                }

                return true;
            }

            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs m_activity to be set, normally by onActivityCreated, the first time this is called,
     * because the result is cached from that activity.
     */
    private PackageManager getPackageManager() {
        if (m_packageManager == null) {
            m_packageManager = m_activity.getPackageManager();
        }

        return m_packageManager;
    }

    /**
     * Static, so it reaches the package manager through the shared CISApplication.nativeImpl
     * instance; a lookup that throws NameNotFoundException counts as not installed.
     */
    public static boolean IsPackageInstalled(String packageName) {
        try {
            CISApplication.nativeImpl.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int GetAppTargetSDKVersion() {
        return m_app.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Returns one hex string for each signing certificate; if the package lookup fails the result
     * is an empty array, not null.
     */
    public String[] GetAppSignature() {
        ArrayList<String> result = new ArrayList<>();
        try {
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = this.getPackageManager().getPackageInfo(this.m_activity.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = info.signingInfo;
                // From API 28 on, an APK with several signers reports its content signers; a
                // single signer reports its certificate history, which can include rotated older
                // certificates.
                if (signingInfo.hasMultipleSigners()) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = signingInfo.getSigningCertificateHistory();
                }
            } else {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.m_activity.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            for (Signature signature : signatures) {
                // toChars gives the certificate bytes as hex text.
                String hexString = new String(signature.toChars());
                CISApplication.LogD(TAG, "GetAppSignature: " + hexString);
                result.add(hexString);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return result.toArray(new String[0]);
    }

    public String GetOSVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public int GetOSVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True only when some installed activity can handle ACTION_VIEW for the parsed url; a null or
     * empty url is rejected before any intent is built.
     */
    public boolean CanOpenURL(String url) {
        if (url != null && !url.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            PackageManager packageManager = this.m_app.getApplicationContext().getPackageManager();
            return browserIntent.resolveActivity(packageManager) != null;
        } else {
            return false;
        }
    }

    /**
     * Copies the fields of the current default locale; Identifier is the locale's toString form,
     * for example en_US.
     */
    public Defines.CISNativeLocaleInfo GetLocale() {
        Locale defaultLocale = Locale.getDefault();
        String country = defaultLocale.getCountry();
        String displayName = defaultLocale.getDisplayName();
        String language = defaultLocale.getLanguage();
        String variant = defaultLocale.getVariant();
        Defines.CISNativeLocaleInfo localeInfo = new Defines.CISNativeLocaleInfo();
        localeInfo.Country = country;
        localeInfo.DisplayName = displayName;
        localeInfo.Language = language;
        localeInfo.Variant = variant;
        localeInfo.Identifier = defaultLocale.toString();
        return localeInfo;
    }

    /**
     * A key that was never set yields null, which is passed straight to the reply.
     */
    CISApiDispatcher.CISApiMessage Receive_SharedPrefGet(String key) {
        String result = this.m_sharePrefMap.get(key);
        return this.Ret_SharedPrefGetRet(result);
    }

    void Receive_SharedPrefSet(String key, String value) {
        this.m_sharePrefMap.put(key, value);
    }

    /**
     * Does nothing when CanOpenURL finds no handler, so an unopenable url fails quietly with no
     * reply or error.
     */
    void Receive_OpenURL(String url, HashMap<String, String> paramPairs, boolean newTask) {
        Log.d(TAG, "Receive_OpenURL: " + paramPairs);
        if (this.CanOpenURL(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            if (paramPairs != null && paramPairs.size() > 0) {
                ArrayList<String> paramStrings = new ArrayList<>();
                for (Map.Entry<String, String> entry : paramPairs.entrySet()) {
                    // Uri.encode escapes both key and value, so a key k with value "a b" becomes
                    // k=a%20b.
                    paramStrings.add(String.format("%s=%s", Uri.encode(entry.getKey()), Uri.encode(entry.getValue())));
                }

                // Pairs are joined as encoded key=value with '&' in HashMap iteration order, after
                // any query the url already has.
                url = url + (url.contains("?") ? "&" : "?") + TextUtils.join("&", paramStrings);
            }

            browserIntent.setData(Uri.parse(url));
            if (newTask) {
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            this.m_activity.startActivity(browserIntent);
        }

    }

    /**
     * The result comes back through onRequestPermissionsResult; unless this code is also waiting
     * in m_permissionRationalCodes, it is sent on with Send_OnRequestPermission.
     */
    void Receive_RequestPermission(String[] permissions, int code) {
        ActivityCompat.requestPermissions(this.m_activity, permissions, code);
    }

    /**
     * Shows one of two dialogs for a permission that is not held. Both send a Cancel status when
     * the negative button is pressed.
     */
    void Receive_RequestPermissionRational(final String permission, String title, final String rationalMessage, String settMessage, String rPosButton, String sPosButton, String negButton, final int code) {
        // If the permission is already held, no dialog is shown and no callback is sent.
        if (ContextCompat.checkSelfPermission(this.m_app, permission) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.m_activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            // A null or empty title leaves the dialog without a title.
            if (title != null && !title.equals("")) {
                builder.setTitle(title);
            }

            // The platform returns true here after an earlier denial, so the dialog explains the
            // request and asks again. When it returns false, for example before the first request
            // or after a permanent denial, the dialog instead offers the app settings page.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.m_activity, permission)) {
                builder.setMessage(rationalMessage).setPositiveButton(rPosButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The code is recorded before the request so that its result is routed to
                        // the rationale event instead of the plain permission event.
                        CISNative.this.m_permissionRationalCodes.add(code);
                        ActivityCompat.requestPermissions(CISNative.this.m_activity, new String[]{permission}, code);
                    }
                }).setNegativeButton(negButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CISNative.this.Send_OnRequestPermissionRational(code, permission, Defines.AndroidPermissionStatus.Cancel.getValue(), false);
                    }
                }).create().show();
            } else {
                builder.setMessage(settMessage).setPositiveButton(sPosButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved before the settings page opens; onActivityResumed reads both once
                        // the user returns.
                        CISNative.this.permissionOnCheck = permission;
                        CISNative.this.codeOnRet = code;
                        CISNative.this.LaunchPermissionSettingPage();
                    }
                }).setNegativeButton(negButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CISNative.this.Send_OnRequestPermissionRational(code, permission, Defines.AndroidPermissionStatus.Cancel.getValue(), false);
                    }
                }).create().show();
            }

        }
    }

    /**
     * Answers 0 when the package cannot be found.
     */
    public int GetUIDFromPkgName(String pkgName) {
        try {
            return this.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA).uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Below KitKat the answer is always true. On newer versions, any failure of the reflective
     * call is also answered as true.
     */
    public boolean GetAllowBackgroundIntent() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            AppOpsManager appOps = (AppOpsManager)this.m_app.getSystemService(Context.APP_OPS_SERVICE);

            Integer result;
            try {
                // Op 10021 is not part of the public API, so it is queried through reflection.
                result = (Integer)appOps.getClass().getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class).invoke(appOps, 10021, android.os.Process.myUid(), this.m_app.getPackageName());
                // The boxed result is unboxed for the comparison, so only MODE_ALLOWED counts as
                // allowed.
                CISApplication.Log(TAG, "GetAllowBackgroundIntent:" + (result == AppOpsManager.MODE_ALLOWED));
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e(TAG, "GetAllowBackgroundIntent not support:" + e);
                return true;
            }
        }
    }

    CISApiDispatcher.CISApiMessage Receive_GetAllowBackgroundIntent() {
        return this.Ret_GetAllowBackgroundIntentRet(this.GetAllowBackgroundIntent());
    }

    /**
     * Returns the raw platform value, PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), not a
     * boolean.
     */
    CISApiDispatcher.CISApiMessage Receive_CheckPermission(String permission) {
        return this.Ret_CheckPermissionRet(ContextCompat.checkSelfPermission(this.m_app, permission));
    }

    /**
     * The root probes run only on the first query; later queries use the cached answer.
     */
    CISApiDispatcher.CISApiMessage Receive_GetIsDeviceRooted() {
        if (s_isDeviceRooted == null) {
            s_isDeviceRooted = isDeviceRooted();
        }

        CISApplication.LogD("DeviceRoot", s_isDeviceRooted.toString());
        return this.Ret_GetIsDeviceRootedRet(s_isDeviceRooted);
    }

    /**
     * The checks short-circuit in order, so a file probe runs only when the build tags don't
     * match, and a process is started only when no file is found.
     */
    public static boolean isDeviceRooted() {
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    private static boolean checkRootMethod1() {
        // A build signed with test keys counts as rooted; a null tags value does not.
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        // Finding any one of these files is enough; the scan stops at the first file that exists.
        String[] paths = new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if ((new File(path)).exists()) {
                return true;
            }
        }

        return false;
    }

    private static boolean checkRootMethod3() {
        // Any failure, including a missing which binary, counts as not rooted, and the finally
        // block destroys the process whether or not a line was read.
        Process process = null;

        try {
            // Any output from "which su" means an su binary is on the path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }

        }
    }

    /**
     * The app's details page in the system settings, opened in a new task.
     */
    private Intent appDetailsSettingsIntent() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Gingerbread on, the standard app details action takes a package: URI; older
        // versions name the settings component directly and pass the package as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", this.m_app.getPackageName(), null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", this.m_app.getPackageName());
        }
        return intent;
    }

    /**
     * The flag is set after the settings activity has been started, so the next onActivityResumed
     * reports the permission saved by the rationale dialog. CISUnitTest is then told about the
     * LaunchPermissionConfigPage action with an init call followed by a trigger call.
     */
    public void LaunchPermissionSettingPage() {
        this.m_activity.startActivity(this.appDetailsSettingsIntent());
        this.isSettingLaunched = true;
        CISUnitTest.InitAndAwakeAction("LaunchPermissionConfigPage", CISNativeAndroidProtocol.PROTOCOL, "native");
        CISUnitTest.TriggerAction("LaunchPermissionConfigPage", CISNativeAndroidProtocol.PROTOCOL, "native");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Integer.valueOf makes remove drop the matching value; remove with a plain int would drop
        // an element by index instead.
        if (this.m_permissionRationalCodes.contains(requestCode)) {
            this.m_permissionRationalCodes.remove(Integer.valueOf(requestCode));
            // Only the first permission and result are sent, because the rationale path always
            // requests exactly one permission. An interrupted request delivers empty arrays and is
            // answered as cancelled.
            this.Send_OnRequestPermissionRational(requestCode, permissions.length > 0 ? permissions[0] : null,
                    grantResults.length > 0 ? grantResults[0] : Defines.AndroidPermissionStatus.Cancel.getValue(), false);
        } else {
            // Every other request passes on its full permission and result arrays.
            this.Send_OnRequestPermission(requestCode, permissions, grantResults);
        }

    }

    /**
     * The network manager is created only once, even if onCreate runs again; the time receiver is
     * registered on every call.
     */
    public void onCreate(Application application) {
        this.m_app = application;
        if (this.m_networkManager == null) {
            this.m_networkManager = new CISNetworkManager(application);
        }
        IntentFilter timeFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        application.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The flag is true for a clock change and false for a time zone change, since the
                // filter takes only those two actions.
                CISNative.this.Send_SystemTimeChange(Intent.ACTION_TIME_CHANGED.equals(intent.getAction()));
            }
        }, timeFilter);

    }

    public void onActivityCreated(Activity activity) {
        this.m_activity = activity;
        // A URL that arrived before the activity existed is sent once the activity is created.
        this.sendLastURL();

    }

    /**
     * Sends the link CISEntryActivity recorded last, then clears it so that a later intent does
     * not send it again.
     */
    private void sendLastURL() {
        if (CISEntryActivity.lastURL != null) {
            this.Send_OnURLQuery(CISEntryActivity.lastURL);
            CISEntryActivity.lastURL = null;
        }
    }

    public void onActivityResumed(Activity activity) {
        if (this.isSettingLaunched) {
            // Report the result only once per visit to the settings page.
            this.isSettingLaunched = false;
            // The last argument is true only on this settings-page path; the dialog and request
            // paths send false.
            if (ContextCompat.checkSelfPermission(this.m_app, this.permissionOnCheck) == PackageManager.PERMISSION_GRANTED) {
                this.Send_OnRequestPermissionRational(this.codeOnRet, this.permissionOnCheck, Defines.AndroidPermissionStatus.Granted.getValue(), true);
            } else {
                this.Send_OnRequestPermissionRational(this.codeOnRet, this.permissionOnCheck, Defines.AndroidPermissionStatus.Denied.getValue(), true);
            }
        }

    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    /**
     * A URL recorded by CISEntryActivity for a new intent is forwarded at once, as on activity
     * creation.
     */
    public void onNewIntent(Intent intent) {
        this.sendLastURL();
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    CISApiDispatcher.CISApiMessage Receive_NativeIsSupport() {
        return this.Ret_NativeIsSupportRet(true);
    }

    CISApiDispatcher.CISApiMessage Receive_GetAppTargetSDKVersion() {
        return this.Ret_GetAppTargetSDKVersionRet(this.GetAppTargetSDKVersion());
    }

    CISApiDispatcher.CISApiMessage Receive_GetOSVersionRelease() {
        return this.Ret_GetOSVersionReleaseRet(this.GetOSVersionRelease());
    }

    CISApiDispatcher.CISApiMessage Receive_GetOSVersionSDK() {
        return this.Ret_GetOSVersionSDKRet(this.GetOSVersionSDK());
    }

    /**
     * Logs each recorded URL, then returns them all as an array; the list is not cleared here.
     */
    CISApiDispatcher.CISApiMessage Receive_GetURLQueryRecords() {
        Log("[CISURLQuery]Pull up Receive_GetURLQueryRecords: ");
        for (String url : CISEntryActivity.urls) {
            Log("[CISURLQuery] " + url);
        }

        return this.Ret_GetURLQueryRecordsRet(CISEntryActivity.urls.toArray(new String[0]));
    }

    CISApiDispatcher.CISApiMessage Receive_GetExternalStorageDirectory() {
        try {
            File storageDirectory = Environment.getExternalStorageDirectory();
            // A null directory and any exception both give an empty path instead of an error.
            return storageDirectory != null ? this.Ret_GetExternalStorageDirectoryRet(storageDirectory.getPath()) : this.Ret_GetExternalStorageDirectoryRet("");
        } catch (Exception e) {
            Log.e(TAG, "Receive_GetExternalStorageDirectory: ", e);
            return this.Ret_GetExternalStorageDirectoryRet("");
        }
    }

    /**
     * From API 24 on, the path comes from the primary volume through a getPath method looked up by
     * reflection; older versions and any failure answer an empty string.
     */
    CISApiDispatcher.CISApiMessage Receive_GetPrimaryStorageVolumePath() {
        try {
            StorageManager storageManager = (StorageManager)this.m_app.getSystemService(Context.STORAGE_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StorageVolume volume = storageManager.getPrimaryStorageVolume();
                Method getPath = StorageVolume.class.getMethod("getPath");
                String path = (String)getPath.invoke(volume);
                return this.Ret_GetPrimaryStorageVolumePathRet(path);
            }
        } catch (Exception e) {
            Log.e(TAG, "Receive_GetPrimaryStorageVolumePath: ", e);
            return this.Ret_GetPrimaryStorageVolumePathRet("");
        }

        return this.Ret_GetPrimaryStorageVolumePathRet("");
    }

    CISApiDispatcher.CISApiMessage Receive_CanOpenURL(String url) {
        this.Log("Receive_CanOpenURL: " + url);
        return this.Ret_CanOpenURLRet(this.CanOpenURL(url));
    }

    /**
     * Despite the name, this shows an AlertDialog with a title and message, and only when an
     * activity exists and both texts are non-null.
     */
    void Receive_ShowToast(String title, String message) {
        if (m_activity != null) {
            if (title != null && message != null) {
                AlertDialog.Builder dlgAlert = new AlertDialog.Builder(m_activity);
                dlgAlert.setTitle(title).setMessage(message).show();
            }

        }
    }

    void Receive_ShowAndroidToast(String text, boolean isShort) {
        // isShort false gives LENGTH_LONG, true gives LENGTH_SHORT.
        Toast.makeText(m_app, text, !isShort ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    CISApiDispatcher.CISApiMessage Receive_GetRotationLockStatus() {
        try {
            ContentResolver resolver = this.m_activity.getContentResolver();
            // 1 means auto-rotate is on, 0 means rotation is locked or the setting is missing, and
            // -1 is sent when reading fails.
            int rotateMode = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
            return this.Ret_GetRotationLockStatusRet(rotateMode);
        } catch (Exception e) {
            CISApplication.LogE("CISNative", e);
            return this.Ret_GetRotationLockStatusRet(-1);
        }
    }

    CISApiDispatcher.CISApiMessage Receive_GetPackageSignature() {
        return this.Ret_GetPackageSignatureRet(this.GetAppSignature());
    }

    CISApiDispatcher.CISApiMessage Receive_GetIsVPNConnected() {
        boolean vpnActive = this.GetVPNConnected();
        Log.d(TAG, "Receive_GetIsVPNConnected: " + vpnActive);
        return this.Ret_GetIsVPNConnectedRet(vpnActive);
    }

    CISApiDispatcher.CISApiMessage Receive_GetIsPackageInstalled(String packageName) {
        return this.Ret_GetIsPackageInstalledRet(IsPackageInstalled(packageName));
    }

    CISApiDispatcher.CISApiMessage Receive_GetLocaleInfo() {
        return this.Ret_GetLocaleInfoRet(this.GetLocale());
    }

    /**
     * Only the first clip item is read; coerceToText turns non-text items, such as a URI, into
     * text. An empty clipboard returns null instead of a reply message.
     */
    CISApiDispatcher.CISApiMessage Receive_GetPasteBoardString() {
        ClipboardManager clipboard = (ClipboardManager)this.m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboard.hasPrimaryClip()) {
            return null;
        } else {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            String text = item.coerceToText(this.m_activity.getApplicationContext()).toString();
            return this.Ret_GetPasteBoardStringRet(text);
        }
    }

    CISApiDispatcher.CISApiMessage Receive_GetDevToolStatus() {
        return this.Ret_GetDevToolStatusRet(CISApplication.getIsDevTool());
    }

    CISApiDispatcher.CISApiMessage Receive_GetBuildUUID() {
        return this.Ret_GetBuildUUIDRet(CIS_BUILD_UUID);
    }

    void Receive_StartToCrash() {
        // Deliberately throws an ArithmeticException to trigger a crash.
        int result = 10 / 0;
    }

    CISApiDispatcher.CISApiMessage Receive_IsSimulator() {
        // && binds tighter than ||, so the brand and device tests count only together, when both
        // start with generic; any other single match is enough.
        boolean simulatorFlag = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.BOARD.equals("QC_Reference_Phone") || Build.MANUFACTURER.contains("Genymotion") || Build.HOST.startsWith("Build") || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || Build.PRODUCT.equals("google_sdk");
        if (CISApplication.getSDKDbg()) {
            CISApplication.LogD(TAG, "Build.FINGERPRINT = " + Build.FINGERPRINT);
            CISApplication.LogD(TAG, "Build.MODEL = " + Build.MODEL);
            CISApplication.LogD(TAG, "Build.BOARD = " + Build.BOARD);
            CISApplication.LogD(TAG, "Build.MANUFACTURER = " + Build.MANUFACTURER);
            CISApplication.LogD(TAG, "Build.HOST = " + Build.HOST);
            CISApplication.LogD(TAG, "Build.BRAND = " + Build.BRAND);
            CISApplication.LogD(TAG, "Build.DEVICE = " + Build.DEVICE);
            CISApplication.LogD(TAG, "Build.PRODUCT = " + Build.PRODUCT);
        }

        // This check can only set the flag to true; a dialer that resolves does not clear a flag
        // already set above, and an exception leaves it unchanged.
        try {
            // A device without any dialer app is treated as a simulator.
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:123456"));
            intent.setAction(Intent.ACTION_DIAL);
            if (intent.resolveActivity(this.getPackageManager()) == null) {
                simulatorFlag = true;
                CISApplication.LogD(TAG, "Resolve intent failed");
            } else {
                CISApplication.LogD(TAG, "Resolve intent success");
            }
        } catch (Exception e) {
            CISApplication.LogD(TAG, "Resolve intent error");
        }

        return this.Ret_IsSimulatorRet(simulatorFlag);
    }

    CISApiDispatcher.CISApiMessage Receive_GetSDKDebugValue() {
        CISApplication.LogD(TAG, "-> Receive_GetSDKDebugValue");
        return this.Ret_GetSDKDebugValueRet(CISApplication.getSDKDbg());
    }

    CISApiDispatcher.CISApiMessage Receive_GetNetworkStatus() {
        // Before onCreate has made the network manager, the status is Unknown.
        Defines.CISNetworkStatus status = this.m_networkManager == null ? Defines.CISNetworkStatus.Unknown : this.m_networkManager.getNetworkStatus();
        return this.Ret_GetNetworkStatusRet(status);
    }

    /**
     * Returns the received object unchanged, which lets a caller check a class round trip.
     */
    CISApiDispatcher.CISApiMessage Receive_TestTransferClass(Defines.CISNativeDeviceInfo test) {
        return this.Ret_TestTransferClassRet(test);
    }

    void Receive_SharedPrefSetBool(String key, boolean value) {
        // A missing key reads back as false, because Boolean.parseBoolean(null) is false.
        this.m_sharePrefMap.put(key, String.valueOf(value));
    }

    CISApiDispatcher.CISApiMessage Receive_SharedPrefGetBool(String key) {
        return this.Ret_SharedPrefGetBoolRet(Boolean.parseBoolean(this.m_sharePrefMap.get(key)));
    }

    void Receive_SharedPrefRemoveForKey(String key) {
        this.m_sharePrefMap.remove(key);
    }

    void Receive_OpenAppPreference() {
        this.m_activity.startActivity(this.appDetailsSettingsIntent());
    }

    private BroadcastReceiver m_batteryReceiver;

    /**
     * Level becomes a percentage, for example level 45 on scale 50 gives 90; a scale of 0 or less
     * leaves the raw level, and a missing level gives -1. Temperature arrives in tenths of a
     * degree, so 315 becomes 31.5. Charging counts both the charging and full states.
     */
    private static Defines.BatteryInfo fillBatteryInfo(Defines.BatteryInfo info, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        info.level = scale > 0 ? level * 100 / scale : level;
        info.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        info.isCharging = info.status == BatteryManager.BATTERY_STATUS_CHARGING || info.status == BatteryManager.BATTERY_STATUS_FULL;
        info.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        info.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        return info;
    }

    /**
     * Registers at most once; later calls return early while the receiver is held. The battery
     * broadcast is sticky, so the current state is delivered right after registration.
     */
    void Receive_RegistBatteryChangedEvent() {
        if (this.m_batteryReceiver != null) {
            return;
        }
        this.m_batteryReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                CISNative.this.Send_OnBatteryChanged((Defines.BatteryInfoOnBatteryChange) fillBatteryInfo(new Defines.BatteryInfoOnBatteryChange(), intent));
            }
        };
        this.m_app.registerReceiver(this.m_batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    CISApiDispatcher.CISApiMessage Receive_GetBatteryInfo() {
        // Registering a null receiver only returns the last sticky battery intent; when there is
        // none, the reply carries null info.
        Intent intent = this.m_app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return this.Ret_GetBatteryInfoRet(intent == null ? null : fillBatteryInfo(new Defines.BatteryInfo(), intent));
    }

    /**
     * Each permission the manifest requests maps to whether it is granted now; an app requesting
     * none gets an empty map. The answer goes out as an event rather than a return value.
     */
    void Receive_QueryPermissions() {
        try {
            String[] requested = this.m_app.getPackageManager().getPackageInfo(this.m_app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            HashMap<String, Boolean> result = new HashMap<>();
            if (requested != null) {
                for (String permission : requested) {
                    result.put(permission, ContextCompat.checkSelfPermission(this.m_app, permission) == PackageManager.PERMISSION_GRANTED);
                }
            }
            this.Send_OnQueryPermissions(APIResult.Success(result));
        } catch (PackageManager.NameNotFoundException e) {
            this.Send_OnQueryPermissions(APIResult.<HashMap<String, Boolean>>Error(Defines.APICommonError.NotFound.getValue(), e.toString()));
        }
    }

    private Vibrator getVibrator() {
        return (Vibrator) this.m_app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Maps an intensity from 0 to 1 onto amplitudes 1 to 255, for example 0.5 gives round(127.5) =
     * 128. Zero and negative inputs are raised to 1, because a one-shot effect takes no 0, and
     * values above 1 are capped at 255.
     */
    private static int toAmplitude(float intensity) {
        return Math.max(1, Math.min(255, Math.round(intensity * 255)));
    }

    void Receive_StartVibration(long ms, float amplitude) {
        // Before API 26 only the duration is used and the amplitude is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getVibrator().vibrate(VibrationEffect.createOneShot(ms, toAmplitude(amplitude)));
        } else {
            this.getVibrator().vibrate(ms);
        }
    }

    void Receive_PredefinedVibration(Defines.CISHapticsPredefined predefined) {
        // Below API 29 the predefined effects are replaced by plain pulses: 50 ms for HeavyClick
        // and 20 ms for every other kind.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            this.getVibrator().vibrate(predefined == Defines.CISHapticsPredefined.HeavyClick ? 50 : 20);
            return;
        }
        int effect;
        switch (predefined) {
            case DoubleClick:
                effect = VibrationEffect.EFFECT_DOUBLE_CLICK;
                break;
            case Tick:
                effect = VibrationEffect.EFFECT_TICK;
                break;
            case HeavyClick:
                effect = VibrationEffect.EFFECT_HEAVY_CLICK;
                break;
            // Click and any other value fall back to the standard click effect.
            default:
                effect = VibrationEffect.EFFECT_CLICK;
                break;
        }
        this.getVibrator().vibrate(VibrationEffect.createPredefined(effect));
    }

    /**
     * Events are laid out in time order: the gap before each is silent, then it plays for its
     * duration at its intensity.
     */
    void Receive_CustomHaptic(ArrayList<Defines.CISCustomHapticEvent> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        // The copy leaves the caller's list in its own order while the events are sorted by start
        // time.
        ArrayList<Defines.CISCustomHapticEvent> sorted = new ArrayList<>(events);
        Collections.sort(sorted, (a, b) -> Long.compare(a.time, b.time));
        long[] timings = new long[sorted.size() * 2];
        int[] amplitudes = new int[sorted.size() * 2];
        long end = 0;
        for (int i = 0; i < sorted.size(); i++) {
            Defines.CISCustomHapticEvent event = sorted.get(i);
            // For events (time 0, duration 100, intensity 1) and (time 150, duration 50, intensity
            // 0.5), timings become [0, 100, 50, 50] and amplitudes [0, 255, 0, 128]. An event that
            // starts before the previous one ends gets a gap of 0 and is pushed back: end becomes
            // max(end, time) plus duration.
            timings[2 * i] = Math.max(0, event.time - end);
            timings[2 * i + 1] = event.duration;
            // The even slots keep amplitude 0, so every gap is silent.
            amplitudes[2 * i + 1] = toAmplitude(event.intensity);
            end = Math.max(end, event.time) + event.duration;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getVibrator().vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
        } else {
            // Before API 26 the timings alternate off and on with no amplitudes; -1 means the
            // pattern plays once.
            this.getVibrator().vibrate(timings, -1);
        }
    }

    CISApiDispatcher.CISApiMessage Receive_GetVersionCode() {
        try {
            PackageInfo info = this.m_app.getPackageManager().getPackageInfo(this.m_app.getPackageName(), 0);
            // From API 28 on, the long version code is used, and either code is sent as decimal
            // text; a failed lookup sends null.
            return this.Ret_GetVersionCodeRet(String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            return this.Ret_GetVersionCodeRet(null);
        }
    }

    /**
     * A null array is answered with ParamMissing and anything below API 33 with NoSDKSupported.
     * Otherwise revokeSelfPermissionsOnKill only schedules the revocation for when the process is
     * killed, yet success is returned at once.
     */
    CISApiDispatcher.CISApiMessage Receive_RevokePermissions(String[] permissions) {
        if (permissions == null) {
            return this.Ret_RevokePermissionsRet(APIResult.Error(Defines.APICommonError.ParamMissing.getValue(), "permissions missing"));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return this.Ret_RevokePermissionsRet(APIResult.Error(Defines.APICommonError.NoSDKSupported.getValue(), "self revoke needs API 33"));
        }
        this.m_app.revokeSelfPermissionsOnKill(Arrays.asList(permissions));
        return this.Ret_RevokePermissionsRet(APIResult.Success(null));
    }

    CISApiDispatcher.CISApiMessage Receive_ShouldShowRequestPermissionRationale(String permission) {
        return this.Ret_ShouldShowRequestPermissionRationaleRet(ActivityCompat.shouldShowRequestPermissionRationale(this.m_activity, permission));
    }

    /**
     * Copies the four MemoryInfo fields into the reply; this call has no error branch.
     */
    CISApiDispatcher.CISApiMessage Receive_GetMemoryInfo() {
        ActivityManager am = (ActivityManager) this.m_app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        Defines.CISNativeMemoryInfo info = new Defines.CISNativeMemoryInfo();
        info.availMem = mi.availMem;
        info.totalMem = mi.totalMem;
        info.threshold = mi.threshold;
        info.lowMemory = mi.lowMemory;
        return this.Ret_GetMemoryInfoRet(APIResult.Success(info));
    }

    /**
     * The clip has an empty label. The sensitive flag goes into the description extras only from
     * API 24 on; older versions copy the text without it.
     */
    CISApiDispatcher.CISApiMessage Receive_SetPasteBoardString(String content, boolean isSensitive) {
        ClipboardManager clipboard = (ClipboardManager) this.m_app.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", content);
        if (isSensitive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PersistableBundle extras = new PersistableBundle();
            extras.putBoolean("android.content.extra.IS_SENSITIVE", true);
            clip.getDescription().setExtras(extras);
        }
        clipboard.setPrimaryClip(clip);
        return this.Ret_SetPasteBoardStringRet(APIResult.Success(null));
    }

    private String getRawAndroidID() {
        return Settings.Secure.getString(this.m_app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    CISApiDispatcher.CISApiMessage Receive_GetRawAndroidID() {
        return this.Ret_GetRawAndroidIDRet(this.getRawAndroidID());
    }

    /**
     * Where the id is missing or is the one value many devices share, an id made once and kept in
     * the framework's preferences stands in.
     */
    CISApiDispatcher.CISApiMessage Receive_GetAndroidID() {
        String id = this.getRawAndroidID();
        if (id == null || id.isEmpty() || id.equals("9774d56d682e549c")) {
            SharedPreferences sp = CISApplication.getSharedPrefernce();
            id = sp.getString(KEY_ANDROID_ID, null);
            // Only the first fallback call creates an id: 16 hex characters taken from a random
            // UUID with its dashes removed. It is stored with apply, so later calls read the same
            // value back.
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                sp.edit().putString(KEY_ANDROID_ID, id).apply();
            }
        }
        return this.Ret_GetAndroidIDRet(id);
    }

    /**
     * Preference key for the generated fallback id.
     */
    private static final String KEY_ANDROID_ID = "cis.native.data.android_id";

    CISApiDispatcher.CISApiMessage Receive_GetIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) this.m_app.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later use getImei, older versions getDeviceId; a SecurityException, as
            // when phone-state permission is missing, becomes an AccessForbidden error.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return this.Ret_GetIMEIRet(APIResult.Success(imei));
        } catch (SecurityException e) {
            return this.Ret_GetIMEIRet(APIResult.<String>Error(Defines.APICommonError.AccessForbidden.getValue(), e.toString()));
        }
    }

    /**
     * Re-encodes the image as JPEG at falling quality until it fits maxLength bytes, and answers
     * the path of the copy written to the cache.
     */
    CISApiDispatcher.CISApiMessage Receive_ImageCompress(String filePath, long maxLength) {
        // A null path, a missing file and a directory all give NotFound.
        if (filePath == null || !(new File(filePath)).isFile()) {
            return this.Ret_ImageCompressRet(APIResult.<String>Error(Defines.APICommonError.NotFound.getValue(), "file not found: " + filePath));
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            return this.Ret_ImageCompressRet(APIResult.<String>Error(Defines.APICommonError.ParseFailed.getValue(), "not an image: " + filePath));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Tries qualities 100, 90 down to 10 (ten tries), resetting the buffer each time. The
        // first result within maxLength is written and its path returned, and a maxLength below
        // the size at quality 10 ends in OperationFailed.
        for (int quality = 100; quality > 0; quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxLength) {
                // The name comes from the source file's name, so photo.png becomes
                // cis_compress_photo.png.jpg, and compressing another file with that name
                // overwrites the earlier copy.
                File target = new File(this.m_app.getCacheDir(), "cis_compress_" + new File(filePath).getName() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(target)) {
                    out.writeTo(fos);
                } catch (IOException e) {
                    return this.Ret_ImageCompressRet(APIResult.<String>Error(Defines.APICommonError.OperationFailed.getValue(), e.toString()));
                }
                return this.Ret_ImageCompressRet(APIResult.Success(target.getPath()));
            }
        }
        return this.Ret_ImageCompressRet(APIResult.<String>Error(Defines.APICommonError.OperationFailed.getValue(), "can't fit " + maxLength + " bytes"));
    }

    CISApiDispatcher.CISApiMessage Receive_GetAndroidBuildConst() {
        HashMap<String, String> consts = new HashMap<>();
        // getFields returns public fields only; of those, just the static String constants of
        // Build are kept, and a null value is stored as null.
        for (Field field : Build.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    consts.put(field.getName(), (String) field.get(null));
                } catch (IllegalAccessException e) {
                    CISApplication.LogE(TAG, e);
                }
            }
        }
        return this.Ret_GetAndroidBuildConstRet(consts);
    }

    CISApiDispatcher.CISApiMessage Receive_GetRoundedCorner() {
        ArrayList<Defines.CISNativeRoundedCorner> list = new ArrayList<>();
        // The list stays empty below API 31, without an activity, or while the decor view has no
        // insets yet. Corners go top-left, top-right, bottom-right, bottom-left, and any corner
        // the display does not report is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && this.m_activity != null) {
            WindowInsets insets = this.m_activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                int[] positions = {RoundedCorner.POSITION_TOP_LEFT, RoundedCorner.POSITION_TOP_RIGHT, RoundedCorner.POSITION_BOTTOM_RIGHT, RoundedCorner.POSITION_BOTTOM_LEFT};
                for (int position : positions) {
                    RoundedCorner corner = insets.getRoundedCorner(position);
                    if (corner != null) {
                        Defines.CISNativeRoundedCorner c = new Defines.CISNativeRoundedCorner();
                        c.position = position;
                        c.radius = corner.getRadius();
                        c.centerX = corner.getCenter().x;
                        c.centerY = corner.getCenter().y;
                        list.add(c);
                    }
                }
            }
        }
        return this.Ret_GetRoundedCornerRet(list);
    }

    /**
     * Passes the identifier to CISApplication.GetConfigData and returns what it gives unchanged.
     */
    CISApiDispatcher.CISApiMessage Receive_GetCISConfig(String identifier) {
        return this.Ret_GetCISConfigRet(CISApplication.GetConfigData(identifier));
    }
}
