/*
 * Boots a plugin framework inside the Android application object. attachBaseContext sets the
 * static mApplication, reads the CISFrameworkData asset into a global config map and per-package
 * SDK entries, and may install MultiDex. onCreate then creates the listed SDK classes by
 * reflection, appends CISNative, registers it and CISProtocolVerify with CISApiDispatcher, and
 * calls each SDK's onCreate. A lifecycle callback object later forwards the launcher activity's
 * lifecycle events to every SDK in mSDKs. Static helpers expose config values, a global string
 * map, log wrappers gated by s_logVerb, and dev-tool flags that a devtoolui URL sets and shared
 * preferences keep.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.gallaria.cisframework.protocol.SocialProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CISApplication extends Application {
	public static String LOG_TAG = "CISFramework";
	/**
	 * Maps a package name to that package's whole "sdk" entry from the config asset;
	 * LoadConfigData fills it, and onCreate and the two-argument GetConfigData read it.
	 */
	private HashMap<String, JSONObject> mSDKdata;
	public HashMap<String, String> mConfig;
	public List<ICIScustomSDK> mSDKs;
	public static CISNative nativeImpl;
	public static SocialProtocol socialImpl;
	public static CISApplication mApplication;
	/**
	 * Static, so each process has its own copy, shared by all callers in that process.
	 */
	public static HashMap<String, String> globalData = new HashMap<String, String>();
	public  static void setGlobalData(String key, String val)
	{
		LogD(LOG_TAG, "set globalData " + key + " val:" + val);
		globalData.put(key, val);
	}
	/**
	 * Returns null for a key that was never set, the same as for a key set to null.
	 */
	public static String getGlobalData(String key)
	{
		LogD(LOG_TAG, "get globalData " + key);
		if (globalData.containsKey(key))
		{
			return globalData.get(key);
		}
		return null;
	}
	/**
	 * Returns the raw JSON entry for a package, not an SDK instance; needs mApplication, which
	 * attachBaseContext sets first.
	 */
	public static Object getSDKObject(String packname)
	{
		HashMap<String, JSONObject> sdkdata = mApplication.mSDKdata;
		if (sdkdata == null)
			return null;
		if (sdkdata.containsKey(packname))
			return sdkdata.get(packname);
		return null;
	}
	public static void Log(String tag,String msg){
		Log.d("CIS-" + tag , msg);
	}
	/**
	 * Dropped unless s_logVerb is on, which the autobuild-nativelog config or the dev-tool
	 * settings switch.
	 */
	public static void LogD(String tag,String msg){
		if (!s_logVerb)
			return;
		Log.d("CIS-" + tag , msg);
	}
	/**
	 * With verbose false the message is logged whatever s_logVerb is; with true it acts like the
	 * two-argument LogD.
	 */
	public static void LogD(String tag,String msg,boolean verbose){
		if (verbose && !s_logVerb)
			return;
		Log.d("CIS-" + tag , msg);
	}
	public static void LogE(String tag,String msg){
		Log.e("CIS-" + tag, msg);
	}
	/**
	 * Uses the tag prefix "[CIS]" rather than the "CIS-" used by the other wrappers.
	 */
	public static void LogE(String tag,Exception e){
		Log.e("[CIS]" + tag, e.toString());
	}
	/**
	 * Copies the CIS_BUILD_UUID build-config value, when present, into CISNative's static field.
	 */
	private void ParseUUID()
	{
		Object uuid = CISNative.getBuildConfigValue(this, "CIS_BUILD_UUID");
		if (uuid != null) {
			CISNative.CIS_BUILD_UUID = (String)uuid;
			Log(LOG_TAG, "CIS_BUILD_UUID: " + CISNative.CIS_BUILD_UUID);
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();

		Log.d(LOG_TAG, "onCraete");
		ParseUUID();
		// Dev-tool settings and unit-test setup run only in the main process; secondary processes,
		// whose names differ from the package name, skip them.
		boolean mainprocess = isMainProcess(this.getApplicationContext());
		if (mainprocess)
		{
			LoadDevToolSettings();
			CISUnitTest.Init();
		}
		String pn = this.getApplicationContext().getPackageName();
		// Full class name of the launcher activity; the lifecycle callbacks match activities
		// against it by name.
		String mainIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(pn).getComponent().getClassName();

		Log(LOG_TAG, "packagename :" + pn);
		Log(LOG_TAG, "main activity classname:" + mainIntent);
		mSDKs = new ArrayList<ICIScustomSDK>();

		List<ICISMutltiProcessSDK> multiprocesssdks = new ArrayList<>();
		ClassLoader cl = this.getClassLoader();
		// mSDKdata was filled in attachBaseContext, which Android calls before onCreate.
		if (mSDKdata != null) {
			for (String name : mSDKdata.keySet()) {
				JSONObject sdkdata = mSDKdata.get(name);
				try {
					if (sdkdata == null)
						CISApplication.LogE(LOG_TAG, "get sdkerror " + name);
					// Entries whose "instancing" is false, missing or not a boolean are skipped
					// before any class is loaded.
					if (!sdkdata.getBoolean("instancing")) {
						CISApplication.Log(LOG_TAG, "skip instancing " + name);
						continue;
					}
				} catch (Exception e) {
					LogE(LOG_TAG, "get instancing error " + e);
					continue;
				}
				try {
					Class<?> sdk = cl.loadClass(name);
					if (sdk == null) {
						CISApplication.LogE(LOG_TAG, "sdk class not found:" + name);
						continue;
					}
					boolean impl = false;
					//check interface ICISMutltiProcessSDK
					for (Class<?> implemented : sdk.getInterfaces()) {
						if (implemented == ICISMutltiProcessSDK.class) {
							impl = true;
							break;
						}
					}

					if (!impl) {
						//generic sdk
						if (mainprocess)//only create generic sdk in main process
						{
							// newInstance needs an accessible no-argument constructor; any failure
							// lands in the catch below and that SDK is left out.
							Object sdkobj = sdk.newInstance();
							if (sdkobj instanceof ICIScustomSDK) {
								//add to mSDKs
								CISApplication.LogD(LOG_TAG, "create sdk success:" + name);
								mSDKs.add((ICIScustomSDK) sdkobj);
							} else {
								CISApplication.LogE(LOG_TAG, "create sdk success failed(not impl interface):" + name);
							}
						}
					}
					else
					{
						// Multi-process SDKs are created in every process and go into both lists;
						// the cast to ICIScustomSDK throws if they lack that interface, and the
						// catch below logs it.
						ICISMutltiProcessSDK sdkobj = (ICISMutltiProcessSDK) sdk.newInstance();
						mSDKs.add((ICIScustomSDK)sdkobj);
						multiprocesssdks.add(sdkobj);
						Log(LOG_TAG, "create sdk success:" + name);
					}

				} catch (Exception e) {
					CISApplication.LogE(LOG_TAG, "create sdk: " + name
							+ " error:" + e.getMessage() + " "
							+ e.getStackTrace());
				}
			}

		} 
		else 
			LogE(LOG_TAG, "no sdk data");
		
		try {
			// Loaded here so mainActivityClass is set early; if this fails, onActivityCreated
			// fills it from the running activity.
			mainActivityClass = cl.loadClass(mainIntent);
			Log(LOG_TAG, "main activity class:" + mainActivityClass.toString());
		} catch (Exception e) {
			LogE(LOG_TAG, "main activity class load fail");
		}
		
		// CISNative must be registered
		nativeImpl = new CISNative();
		// Appended after the reflected SDKs, so its onCreate and lifecycle calls come last; the
		// order of the others follows HashMap key order, which is unspecified.
		mSDKs.add(nativeImpl);
		CISApiDispatcher.RegistReceiver(CISNative.PROTOCOL, nativeImpl);
		
		CISProtocolVerify protocolVerify = new CISProtocolVerify();
		CISApiDispatcher.RegistReceiver(CISProtocolVerify.PROTOCOL, protocolVerify);
		
		for(ICIScustomSDK m : mSDKs) {
			LogD(LOG_TAG, "call onCreate " + m.getClass().getName());
			try {
				// An exception from one SDK is logged and does not stop the rest.
				m.onCreate(this);
			}catch (Exception e) {
				LogE(LOG_TAG, "call oncrate exception:" + e.getMessage());
			}

		}
		for(ICISMutltiProcessSDK m : multiprocesssdks) {
			// Only multi-process SDKs that also implement ICIScustomSDK1 get this extra call, with
			// mainprocess telling them which process they are in.
			if (!(m instanceof ICIScustomSDK1))
				continue;
			try {
				((ICIScustomSDK1) m).onCreateInAllProcesses(this,mainprocess);
			}catch (Exception e) {
				LogE(LOG_TAG, "call onCreateInAllProcesses exception:" + e.getMessage());
			}

		}
		mActivityLifecycleCallbacks = new CISActivityLifecycleCallbacks(mainIntent);
		this.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
	}
	
	public static Class<?> mainActivityClass;
	private static CISActivityLifecycleCallbacks mActivityLifecycleCallbacks;
	
	/**
	 * Reads the top-level "config" map. A missing key gives null with an error log; a key whose
	 * value could not be read as a string also gives null, but without the log.
	 */
	public static String GetConfigData(String key)
	{
		if (mApplication == null)
		{
			LogE(LOG_TAG, "get config error: app is null");
			return null;
		}
		if (!mApplication.mConfig.containsKey(key))
		{
			CISApplication.LogE(LOG_TAG, "get config error: " + key + " data not found");
			return null;
		}
		return mApplication.mConfig.get(key);
	}
	/**
	 * Looks up the "data" object of the named SDK entry; an entry without "data" makes
	 * getJSONObject throw, and the outer catch turns that into null without logging.
	 */
	public static String GetConfigData(String name,String key)
	{
		if (mApplication == null)
		{
			LogE(LOG_TAG, "get config error: app is null");
			return null;
		}
		
		if (!mApplication.mSDKdata.containsKey(name))
		{
			CISApplication.LogE(LOG_TAG, "get config error: " + name + " data not found");
			return null;
		}
		try {
			JSONObject j = mApplication.mSDKdata.get(name).getJSONObject("data");
			if (!j.has(key))
				return null;
			try {
				String data = j.getString(key);
				CISApplication.LogD(LOG_TAG, "get config success:" + key);
				return data;
			} catch (JSONException e2) {
				CISApplication.LogE(LOG_TAG, "not data:" + key + " p:" + name);
			}
		} catch (Exception e) {
		}
		return null;
	}
	

	/**
	 * Forwards lifecycle events only for the activity whose class name equals the launcher's, so
	 * other activities in the app never reach the SDKs.
	 */
	public class CISActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
		public String mainActName;
		public CISActivityLifecycleCallbacks(String intentname)
		{
			mainActName = intentname;
		}
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			LogD(LOG_TAG, activity + "   " + mainActName);
			// A compareTo result of zero means the two names are equal.
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				if (mainActivityClass == null)
					mainActivityClass = activity.getClass();
				for (ICIScustomSDK m : mSDKs) {
					try {
						LogD(LOG_TAG, "on activity create:" + m);
						m.onActivityCreated(activity);
					}catch (Exception e) {
						LogE(LOG_TAG, "call activity oncreate failed:" + e.getMessage());
					}
				}
				// With auto-debug on, the dev-tool flags are shown as a toast each time the main
				// activity is created.
				if (s_autoDbg)
				{
					ShowDevInfo();
				}
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				for (ICIScustomSDK m : mSDKs) {
					// Unlike onActivityCreated, the callbacks from here on have no try block, so
					// an exception from an SDK propagates out of the callback.
					m.onActivityStarted(activity);
				}
			}
		}

		@Override
		public void onActivityResumed(Activity activity) {
			LogD(LOG_TAG, "onActivityResume");
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				for (ICIScustomSDK m : mSDKs) {
					m.onActivityResumed(activity);
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				for (ICIScustomSDK m : mSDKs) {
					m.onActivityPaused(activity);
				}
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				for (ICIScustomSDK m : mSDKs) {
					m.onActivityStopped(activity);
				}
			}
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (activity.getClass().getName().compareTo(mainActName) == 0) {
				for (ICIScustomSDK m : mSDKs) {
					m.onActivityDestroyed(activity);
				}
			}
		}

	}
	/**
	 * Returns the processed text even when JSON parsing fails; on an IO failure the two maps stay
	 * empty.
	 */
	private String LoadConfigData(Context context) {
		String data = null;
		mSDKdata = new HashMap<String, JSONObject>();
		mConfig = new HashMap<String, String>();
		try {
			// Expected shape: an object with "config" holding string values, and "sdk" holding an
			// array of objects that each carry "package", plus optional "instancing" and "data".
			InputStream is = getAssets().open("CISFrameworkData");
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			data = new String(buffer);
			LogD(LOG_TAG, data);
			// The raw asset text is passed through RC4.Encrypt, keyed with the package name,
			// before it is parsed as JSON.
			data = RC4.Encrypt(data, context.getPackageName());
			LogD(LOG_TAG, data);
			try {
				JSONObject jn = new JSONObject(data);
				JSONObject ja = jn.getJSONObject("config");
				//analize config object
				Iterator<String> iter = ja.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					String val;
					try {
						val = ja.getString(key);
					} catch (JSONException e) {
						// A value that cannot be read as a string is stored as null, so
						// containsKey in GetConfigData still finds the key.
						val = null;
						e.printStackTrace();
					}
					mConfig.put(key, val);
				}
				// Parsing is not all-or-nothing: a failure from here on leaves mConfig filled
				// while mSDKdata stays empty or partial.
				JSONArray ar = jn.getJSONArray("sdk");
				for (int i = 0; i < ar.length(); i++) {
					JSONObject obj = ar.getJSONObject(i);
					if (obj == null)
						continue;
					if (!obj.isNull("data"))
					{
						JSONObject dobj = obj.getJSONObject("data");
						LogD(LOG_TAG,dobj.toString());
					}
					String pn = obj.getString("package");
					// A later entry with the same package replaces an earlier one.
					mSDKdata.put(pn, obj);
					LogD(LOG_TAG, "add sdk " + pn);
				}
			} catch (JSONException e) {
				CISApplication.LogE(CISApplication.LOG_TAG, "json parse exception:" + e.getMessage());
			}

		} catch (IOException e) {
			CISApplication.LogE(CISApplication.LOG_TAG,
					"load data exception: " + e.getMessage());
		}
		Log.d(LOG_TAG, "Load data done!");
		return data;
	}

    public static int getProcessId() {
        return android.os.Process.myPid();
    }

    /**
     * Scans the running processes for this pid; returns an empty string when the list is null or
     * no entry matches, which makes isMainProcess false.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        if (processInfos == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    public boolean isMainProcess(Context context) {
        // The default process is named after the package; a process named like
        // "com.example:remote" gives false.
        return context.getPackageName().equals(getProcessName(context));
    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
		Log.d(LOG_TAG, "attachBaseContext");
		// Set before LoadConfigData so the static GetConfigData calls below can reach this
		// instance.
		mApplication = this;
		Log(LOG_TAG, "=====Entry=====");
		String nativedata = LoadConfigData(base);
		String atnlog = GetConfigData("autobuild-nativelog");
		if (atnlog != null && atnlog.equals("true"))
			s_logVerb = true;
        String atmultidex = GetConfigData("autobuild-MultiDex");
        // Only the exact value "True" enables this, unlike "true" for the log flag. Every process
        // loads classes from the secondary dex files, so it is installed before the main-process check.
        if (atmultidex != null && atmultidex.equals("True")) {
            MultiDex.install(this);
            Log(LOG_TAG,"install multidex");
        }
		// Secondary processes stop here, so the config text is logged only in the main process.
		if (!isMainProcess(base))
			return;


		LogD(LOG_TAG, "NativeData:" + nativedata);
    }

    protected static void HandleURLQuery(String url)
	{
		if (url == null || url.equals(""))
			return ;
		Uri uri = Uri.parse(url);
		LogD(LOG_TAG, uri.toString());
		if (uri == null)
			return ;
		// Only URLs whose host is devtoolui act; for example, a URL with host devtoolui and query
		// logverb=true turns verbose logging on, and any other host is ignored.
		String host = uri.getHost();
		if (host!=null && host.equals("devtoolui")) {
			ProcessDevTool(uri);
		}
	}

	private static final String KEY_SDK_DBG = "sdkdbg";
	private static final String KEY_LOGVERB = "logverb";
	private static final String KEY_AUTODBG = "autodbg";
	public static boolean s_devTool = false;
	private static boolean s_logVerb = false;
	private static boolean s_sdkDbg = false;
	private static boolean s_autoDbg = false;

	public static boolean getIsDevTool()
	{
		return s_devTool;
	}
	public static boolean getLogVerb()
	{
		return s_logVerb;
	}
	public static boolean getSDKDbg()
	{
		return s_sdkDbg;
	}
	/**
	 * Whether the player agreed on CISPrivacyActivity's page.
	 */
	public static boolean getPrivacyGranted()
	{
		// Needs mApplication to be set; stays false until something stores true under
		// CIS_PRIVACY_STATUS in the ciscfg preferences.
		return getSharedPrefernce().getBoolean("CIS_PRIVACY_STATUS", false);
	}
	/**
	 * Whether the config marks the game as paid, which puts it under the licence check.
	 */
	public static boolean getIsPaid()
	{
		// Exact match only: "true" gives true, while "True", a missing key or null give false.
		return "true".equals(GetConfigData("paid-game"));
	}

	private static SharedPreferences s_sharedPref;
	public static SharedPreferences getSharedPrefernce()
	{
		// Created lazily on first use; requires mApplication to be set, which attachBaseContext
		// does.
		if (s_sharedPref == null) {
			s_sharedPref = mApplication.getSharedPreferences("ciscfg", MODE_PRIVATE);
		}
		return s_sharedPref;
	}
	/**
	 * Each flag changes only if its parameter is present, and only the exact string "true" turns
	 * it on. For example, ?logverb=true&autodbg=1 sets s_logVerb true and s_autoDbg false, and
	 * leaves s_sdkDbg as it was. All three flags are then stored, while s_devTool is set only in
	 * memory.
	 */
	protected static void ProcessDevTool(Uri uri)
	{
		Set<String> querynames = uri.getQueryParameterNames();
		s_devTool = true;
		boolean prelog = !s_autoDbg;

		if (querynames.contains(KEY_SDK_DBG)) {
			String value = uri.getQueryParameter(KEY_SDK_DBG);
			s_sdkDbg = (value != null && value.equals("true"));
		}

		if (querynames.contains(KEY_LOGVERB)) {
			String value = uri.getQueryParameter(KEY_LOGVERB);
			s_logVerb = (value != null && value.equals("true"));
		}

		if (querynames.contains(KEY_AUTODBG)) {
			String value = uri.getQueryParameter(KEY_AUTODBG);
			s_autoDbg = (value != null && value.equals("true"));
		}
		SharedPreferences shared = getSharedPrefernce();
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(KEY_AUTODBG, s_autoDbg);
		editor.putBoolean(KEY_LOGVERB, s_logVerb);
		editor.putBoolean(KEY_SDK_DBG, s_sdkDbg);
		// commit writes synchronously, so the settings are saved before the toast is shown.
		editor.commit();

		ShowDevInfo();
	}
	protected static void ShowDevInfo()
	{
		// Produces, for example, "sdkdbg:false \n logverb:true \n autodbg:false \n".
		String info = String.format("%s:%s \n %s:%s \n %s:%s \n", KEY_SDK_DBG, s_sdkDbg, KEY_LOGVERB, s_logVerb, KEY_AUTODBG, s_autoDbg);
		LogD(LOG_TAG, info);
		// Needs nativeImpl, which onCreate creates.
		nativeImpl.Receive_ShowToast("DevTool", info);
	}
	/**
	 * The stored logverb and sdkdbg are applied only when autodbg was saved as true; in that case
	 * the stored logverb replaces any value set from the autobuild-nativelog config.
	 */
	protected static void LoadDevToolSettings()
	{
		SharedPreferences sp = getSharedPrefernce();
		s_autoDbg = sp.getBoolean(KEY_AUTODBG, false);
		if (s_autoDbg) {
			s_logVerb = sp.getBoolean(KEY_LOGVERB, false);
			s_sdkDbg = sp.getBoolean(KEY_SDK_DBG, false);
			s_devTool = true;
		}
	}

	public static final String KEY_NATIVE_REFERRAL_ID = "cis.native.data.referral_id";
	public static final String KEY_NATIVE_REFERRAL_CODE = "cis.native.data.referral_code";
}
