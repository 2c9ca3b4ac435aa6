/*
 * Maps one message protocol onto native Android operations that a subclass supplies. Incoming
 * messages arrive through processMessage, for actions that need no answer, or processMessageCall,
 * for actions whose answer is returned. Each switches on the action name, pulls typed arguments
 * out of the message by key and calls the matching abstract Receive_ method. The Send_ methods
 * push event messages out through CISApiDispatcher.SendMessage, while the Ret_ methods only build
 * reply messages that a Receive_ implementation can hand back to processMessageCall. Every message
 * created here carries PROTOCOL, and both entry points pass actions on to overridable Dispatch_
 * hooks.
 */
package com.gallaria.cisframework;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Package-private and abstract: a concrete subclass must implement every Receive_ method, and may
 * override Dispatch_Message and Dispatch_MessageCall to handle actions beyond the ones named in
 * the two switches below.
 */
abstract class CISNativeAndroidProtocol implements CISApiDispatcher.CISApiProtocol {
    /**
     * Protocol identifier passed as the first argument of every CISApiMessage.create call in this
     * class; it is a non-final static field read at each call, so reassigning it changes the
     * protocol of all later messages from every instance.
     */
    static public String PROTOCOL = "com.gallaria.native.android";
    /*****
     * 接收方法
     * 返回值为void类型
     *****/
    abstract void Receive_OpenURL(String url, HashMap<String, String> query, boolean forceOpenInnerBrowser);
    /**
     * The handlers from Receive_OpenURL through Receive_CustomHaptic are reached only from
     * processMessage, which ignores their outcome; their arguments arrive already decoded from the
     * message properties named in that switch.
     */
    abstract void Receive_SharedPrefSet(String key, String value);
    abstract void Receive_SharedPrefSetBool(String key, boolean value);
    abstract void Receive_SharedPrefRemoveForKey(String key);
    /**
     * permissions is decoded from a String array property and code from the code property;
     * Send_OnRequestPermission carries a code of its own back out in the OnRequestPermission
     * event.
     */
    abstract void Receive_RequestPermission(String[] permissions, int code);
    abstract void Receive_RequestPermissionRational(String permission, String title, String message1, String message2, String confirmBtnTxt1, String confirmBtnTxt2, String cancelBtnTxt, int code);
    abstract void Receive_ShowToast(String title, String message);
    abstract void Receive_ShowAndroidToast(String message, boolean isShort);
    abstract void Receive_StartToCrash();
    abstract void Receive_OpenAppPreference();
    abstract void Receive_RegistBatteryChangedEvent();
    abstract void Receive_QueryPermissions();
    /**
     * ms is read from the milliseconds property and amplitude from the property named interval, so
     * a sender must put the amplitude under that key.
     */
    abstract void Receive_StartVibration(long ms, float amplitude);
	/**
	 * Receives an enum value already converted by Defines.CISHapticsPredefined.fromInteger from
	 * the integer predefined property, not the raw number.
	 */
	abstract void Receive_PredefinedVibration(Defines.CISHapticsPredefined predefined);
    /**
     * The event list is decoded as a whole through a Gson TypeToken so that its element type is
     * known at runtime despite erasure.
     */
    abstract void Receive_CustomHaptic(ArrayList<Defines.CISCustomHapticEvent> events);

    /**
     * The handlers from here on are reached only from processMessageCall, which returns their
     * message unchanged to its own caller; the Ret_ helpers below build messages of this shape,
     * and a null return is passed straight through.
     */
    abstract CISApiDispatcher.CISApiMessage Receive_NativeIsSupport();
    abstract CISApiDispatcher.CISApiMessage Receive_SharedPrefGet(String key);
    abstract CISApiDispatcher.CISApiMessage Receive_SharedPrefGetBool(String key);
    abstract CISApiDispatcher.CISApiMessage Receive_TestTransferClass(Defines.CISNativeDeviceInfo deviceInfo);
    abstract CISApiDispatcher.CISApiMessage Receive_GetAppTargetSDKVersion();
    abstract CISApiDispatcher.CISApiMessage Receive_GetIsDeviceRooted();
    abstract CISApiDispatcher.CISApiMessage Receive_GetOSVersionRelease();
    abstract CISApiDispatcher.CISApiMessage Receive_GetOSVersionSDK();
	abstract CISApiDispatcher.CISApiMessage Receive_GetVersionCode();
    abstract CISApiDispatcher.CISApiMessage Receive_GetExternalStorageDirectory();
    abstract CISApiDispatcher.CISApiMessage Receive_GetPrimaryStorageVolumePath();
    abstract CISApiDispatcher.CISApiMessage Receive_CanOpenURL(String url);
    /**
     * permissions is decoded from the permissions property as a String array; the reply shape is
     * built by Ret_RevokePermissionsRet.
     */
    abstract CISApiDispatcher.CISApiMessage Receive_RevokePermissions(String[] permissions);
    abstract CISApiDispatcher.CISApiMessage Receive_ShouldShowRequestPermissionRationale(String permission);
    abstract CISApiDispatcher.CISApiMessage Receive_CheckPermission(String permission);
    abstract CISApiDispatcher.CISApiMessage Receive_GetURLQueryRecords();
    abstract CISApiDispatcher.CISApiMessage Receive_GetRotationLockStatus();
    abstract CISApiDispatcher.CISApiMessage Receive_GetIsVPNConnected();
    abstract CISApiDispatcher.CISApiMessage Receive_GetPackageSignature();
    abstract CISApiDispatcher.CISApiMessage Receive_GetIsPackageInstalled(String bundleId);
    abstract CISApiDispatcher.CISApiMessage Receive_GetMemoryInfo();
    abstract CISApiDispatcher.CISApiMessage Receive_GetLocaleInfo();
    abstract CISApiDispatcher.CISApiMessage Receive_GetPasteBoardString();
    /**
     * content and isSensitive come from properties of the same names; the reply is wrapped by
     * Ret_SetPasteBoardStringRet in an APIResult.
     */
    abstract CISApiDispatcher.CISApiMessage Receive_SetPasteBoardString(String content, boolean isSensitive);
    abstract CISApiDispatcher.CISApiMessage Receive_GetDevToolStatus();
    abstract CISApiDispatcher.CISApiMessage Receive_GetBuildUUID();
    abstract CISApiDispatcher.CISApiMessage Receive_GetAllowBackgroundIntent();
    abstract CISApiDispatcher.CISApiMessage Receive_IsSimulator();
    abstract CISApiDispatcher.CISApiMessage Receive_GetSDKDebugValue();
    abstract CISApiDispatcher.CISApiMessage Receive_GetNetworkStatus();
    abstract CISApiDispatcher.CISApiMessage Receive_GetAndroidID();
	abstract CISApiDispatcher.CISApiMessage Receive_GetRawAndroidID();
    abstract CISApiDispatcher.CISApiMessage Receive_GetIMEI();
    abstract CISApiDispatcher.CISApiMessage Receive_GetBatteryInfo();
    /**
     * maxLength is read from the incoming property named maxSize, not maxLength.
     */
    abstract CISApiDispatcher.CISApiMessage Receive_ImageCompress(String filePath, long maxLength);
    abstract CISApiDispatcher.CISApiMessage Receive_GetAndroidBuildConst();
    abstract CISApiDispatcher.CISApiMessage Receive_GetRoundedCorner();
    /**
     * identifier is read from the incoming property named fileName.
     */
    abstract CISApiDispatcher.CISApiMessage Receive_GetCISConfig(String identifier);

    /**
     * Writes to Logcat at debug level under the fixed tag CISNativeAndroid. Inside this method the
     * name Log still resolves to android.util.Log, because Log.d is looked up as a type name and
     * not as this method.
     */
    public void Log(String log) {
        Log.d("CISNativeAndroid",  log);
    }

    /*****
     * 发送方法
     * 返回值为void类型
     *****/
    public void Send_OnRequestPermission(int code, String[] permission, int[] result) {
        // Event messages use the event name itself as the action, unlike the Ret_ replies, which
        // all use ret; each Send_ method follows the same sequence of create, add properties, then
        // SendMessage.
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnRequestPermission");
        message.putProperty("code", code);
        // A null array leaves the permission key unset instead of storing null; code is set in
        // every case.
        if(permission != null) {
            message.putProperty("permission", permission);
        }
        // The int array result is set only when non-null, independently of permission, so a
        // message may carry either one, both or neither.
        if (result != null) {
            message.putProperty("result", result);
        }
        CISApiDispatcher.SendMessage(message);
    }
    /**
     * Unlike Send_OnRequestPermission, result here is a single int and is always set, together
     * with fromSystemSettings; only permission may be omitted.
     */
    public void Send_OnRequestPermissionRational(int code, String permission, int result, boolean fromSystemSettings) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnRequestPermissionRational");
        message.putProperty("code", code);
        if(permission != null) {
            message.putProperty("permission", permission);
        }
        message.putProperty("result", result);
        message.putProperty("fromSystemSettings", fromSystemSettings);
        CISApiDispatcher.SendMessage(message);
    }
    public void Send_OnURLQuery(String url) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnURLQuery");
        if(url != null) {
            message.putProperty("url", url);
        }
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * Event form of the CanOpenURL answer: it is sent as a separate CanOpenURLRet message, whereas
     * Ret_CanOpenURLRet builds the same result property as a direct reply.
     */
    public void Send_CanOpenURLRet(boolean result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "CanOpenURLRet");
        message.putProperty("result", result);
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * Event counterpart of Ret_GetOSVersionSDKRet, using the same version key but travelling as
     * its own GetOSVersionSDKRet message.
     */
    public void Send_GetOSVersionSDKRet(int version) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "GetOSVersionSDKRet");
        message.putProperty("version", version);
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * The status property is set even when data is null, while action is set only when non-null.
     */
    public void Send_UnitTestEmitAction(String action, APIResult<Defines.CISNativeUnitTestStatus> data) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "UnitTestEmitAction");
        if(action != null) {
            message.putProperty("action", action);
        }
        message.putProperty("status", data);
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * The string argument is stored under the key json.
     */
    public void Send_ActivityOnConfigurationChange(String data) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ActivityOnConfigurationChange");
        if(data != null) {
            message.putProperty("json", data);
        }
        CISApiDispatcher.SendMessage(message);
    }

    public void Send_NetworkStatusChange(Defines.CISNetworkStatus status) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "NetworkStatusChange");
        // getValue is called on status with no null check, so a null status throws from this
        // method; the message carries the enum's value, not the enum itself.
        message.putProperty("status", status.getValue());
        CISApiDispatcher.SendMessage(message);
    }

    public void Send_SystemTimeChange(boolean data) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "SystemTimeChange");
        // The boolean argument travels under the key type.
        message.putProperty("type", data);
        CISApiDispatcher.SendMessage(message);
    }

    public void Send_OnBatteryChanged(Defines.BatteryInfoOnBatteryChange data) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnBatteryChanged");
        if(data != null) {
            message.putProperty("batteryInfo", data);
        }
        CISApiDispatcher.SendMessage(message);
    }

    public void Send_OnQueryPermissions(APIResult<HashMap<String, Boolean>> res) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnQueryPermissions");
        // res is put without a null check, unlike the optional properties of most other Send_
        // methods.
        message.putProperty("ret", res);
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * Event counterpart of Ret_GetCISConfigRet, with the same value key and the same omission when
     * value is null.
     */
    public void Send_GetCISConfigRet(String value) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "GetCISConfigRet");
        if(value != null) {
            message.putProperty("value", value);
        }
        CISApiDispatcher.SendMessage(message);
    }

    /*****
     * 返回方法
     * 供 processMessageCall 调用的接收方法构造返回值
     *****/
    public CISApiDispatcher.CISApiMessage Ret_NativeIsSupportRet(boolean isSupport) {
        // Every Ret_ reply uses the action ret, so one reply is told apart from another only by
        // its property keys; for example Ret_NativeIsSupportRet(true) yields action ret with
        // supported set to true.
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("supported", isSupport);
        return message;
    }
    public CISApiDispatcher.CISApiMessage Ret_SharedPrefGetRet(String value) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // A null value leaves the value key unset instead of storing null.
        if(value != null) {
            message.putProperty("value", value);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_SharedPrefGetBoolRet(boolean ret) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // Shares the value key with Ret_SharedPrefGetRet but always sets it, as a boolean.
        message.putProperty("value", ret);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_TestTransferClassRet(Defines.CISNativeDeviceInfo deviceInfo) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(deviceInfo != null) {
            message.putProperty("info", deviceInfo);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetAppTargetSDKVersionRet(int version) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("version", version);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetIsDeviceRootedRet(boolean success) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("result", success);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetOSVersionReleaseRet(String version) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(version != null) {
            message.putProperty("version", version);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetOSVersionSDKRet(int version) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("version", version);
        return message;
    }

	/**
	 * The version code is passed as a String, not an int as in the SDK version replies, and is
	 * left out when null.
	 */
	public CISApiDispatcher.CISApiMessage Ret_GetVersionCodeRet(String version) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(version != null) {
            message.putProperty("version", version);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetExternalStorageDirectoryRet(String path) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(path != null) {
            message.putProperty("path", path);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetPrimaryStorageVolumePathRet(String path) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(path != null) {
            message.putProperty("path", path);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_CanOpenURLRet(boolean result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("result", result);
        return message;
    }

    /**
     * APIResult is taken as a raw type, so a result with any payload type is accepted; a null
     * result leaves value unset.
     */
    public CISApiDispatcher.CISApiMessage Ret_RevokePermissionsRet(APIResult res) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(res != null) {
            message.putProperty("value", res);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_ShouldShowRequestPermissionRationaleRet(boolean res) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("value", res);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_CheckPermissionRet(int result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // The int result is stored under the key status.
        message.putProperty("status", result);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetURLQueryRecordsRet(String[] urls) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(urls != null) {
            message.putProperty("urls", urls);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetRotationLockStatusRet(int status) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // The rotation-lock status integer is stored under the key code.
        message.putProperty("code", status);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetIsVPNConnectedRet(boolean connected) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("connected", connected);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetPackageSignatureRet(String[] signatures) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(signatures!=null) {
            message.putProperty("signatures", signatures);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetIsPackageInstalledRet(boolean isInstalled) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("isInstalled", isInstalled);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetMemoryInfoRet(APIResult<Defines.CISNativeMemoryInfo> memoryInfo) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // memoryInfo is put without a null check, unlike the object arguments of most other Ret_
        // helpers.
        message.putProperty("memoryInfo", memoryInfo);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetLocaleInfoRet(Defines.CISNativeLocaleInfo localeInfo) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(localeInfo != null) {
            message.putProperty("info", localeInfo);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetPasteBoardStringRet(String ret) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(ret != null) {
            message.putProperty("ret", ret);
        }
        return message;
    }

    /**
     * Takes a raw APIResult like Ret_RevokePermissionsRet, and likewise leaves ret unset for null.
     */
    public CISApiDispatcher.CISApiMessage Ret_SetPasteBoardStringRet(APIResult ret) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(ret != null) {
            message.putProperty("ret", ret);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetDevToolStatusRet(boolean status) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("enable", status);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetBuildUUIDRet(String uuid) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(uuid != null) {
            message.putProperty("uuid", uuid);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetAllowBackgroundIntentRet(boolean allowBackgroundIntent) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("allow", allowBackgroundIntent);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_IsSimulatorRet(boolean isSimulator) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("isSimulator", isSimulator);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetSDKDebugValueRet(boolean isDev) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("ret", isDev);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetNetworkStatusRet(Defines.CISNetworkStatus status) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // As in Send_NetworkStatusChange, status must be non-null because getValue is called on
        // it, and only its value is sent.
        message.putProperty("status", status.getValue());
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetAndroidIDRet(String androidID) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(androidID != null) {
            message.putProperty("androidID", androidID);
        }
        return message;
    }

	/**
	 * Uses the same androidID key as Ret_GetAndroidIDRet, so the two replies have the same shape
	 * and differ only in the string the subclass passes in.
	 */
	public CISApiDispatcher.CISApiMessage Ret_GetRawAndroidIDRet(String androidID) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(androidID != null) {
            message.putProperty("androidID", androidID);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetIMEIRet(APIResult<String> result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // result is put without a null check.
        message.putProperty("result", result);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetBatteryInfoRet(Defines.BatteryInfo info) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(info != null) {
            message.putProperty("batteryInfo", info);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_ImageCompressRet(APIResult<String> ret) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("ret", ret);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetAndroidBuildConstRet(HashMap<String,String> buildConst) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        // buildConst is put without a null check.
        message.putProperty("buildConst", buildConst);
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetRoundedCornerRet(ArrayList<Defines.CISNativeRoundedCorner> list) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(list != null) {
            message.putProperty("roundedCorner", list);
        }
        return message;
    }

    public CISApiDispatcher.CISApiMessage Ret_GetCISConfigRet(String value) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(value != null) {
            message.putProperty("value", value);
        }
        return message;
    }

    /*****
     * 全局处理消息
     * 先自行处理完毕后，再调用子类实现的 Dispatch_Message
     *
     * {this}
     *         ↓
     * {子类实现的Dispatch_Message}
     *****/
    public void processMessage(String action, CISApiDispatcher.CISApiMessage message) {
        // Any exception raised while reading properties or inside a handler, including the
        // NullPointerException a switch throws on a null action, is caught below, and
        // Dispatch_Message is then skipped.
        try {
            switch (action) {
                case "OpenURL":
                    // The anonymous TypeToken subclass keeps the full HashMap of String to String
                    // type at runtime, so getProperty is given the generic type for options rather
                    // than a bare HashMap class.
                    Receive_OpenURL(
                            message.getPropertyString("url"),
                            message.getProperty("options", new TypeToken<HashMap<String, String>>(){}.getType()),
                            message.getPropertyBool("newTask")
                    );
                    break;
                case "SharedPrefSet":
                    Receive_SharedPrefSet(
                            message.getPropertyString("key"),
                            message.getPropertyString("value")
                    );
                    break;
                case "SharedPrefSetBool":
                    Receive_SharedPrefSetBool(
                            message.getPropertyString("key"),
                            message.getPropertyBool("value")
                    );
                    break;
                case "SharedPrefRemoveForKey":
                    Receive_SharedPrefRemoveForKey(message.getPropertyString("key"));
                    break;
                case "RequestPermission":
                    Receive_RequestPermission(
                            message.getProperty("permissions", String[].class),
                            message.getPropertyInt("code")
                    );
                    break;
                case "RequestPermissionRational":
                    Receive_RequestPermissionRational(
							message.getPropertyString("permission"),
							message.getPropertyString("title"),
							message.getPropertyString("message1"),
							message.getPropertyString("message2"),
							message.getPropertyString("confirmBtnTxt1"),
							message.getPropertyString("confirmBtnTxt2"),
							message.getPropertyString("cancelBtnTxt"),
							message.getPropertyInt("code")
                    );
                    break;
                case "ShowToast":
                    Receive_ShowToast(
                            message.getPropertyString("title"),
                            message.getPropertyString("message")
                    );
                    break;
                case "ShowAndroidToast":
                    Receive_ShowAndroidToast(
                            message.getPropertyString("message"),
                            message.getPropertyBool("isShort")
                    );
                    break;
                case "StartToCrash":
                    Receive_StartToCrash();
                    break;
                case "OpenAppPreference":
                    Receive_OpenAppPreference();
                    break;
                case "RegistBatteryChangedEvent":
                    Receive_RegistBatteryChangedEvent();
                    break;
                case "StartVibration":
                    Receive_StartVibration(
							message.getPropertyLong("milliseconds"),
                            message.getPropertyFloat("interval")
                    );
                    break;
                case "PredefinedVibration":
                    Receive_PredefinedVibration(
							Defines.CISHapticsPredefined.fromInteger(message.getPropertyInt("predefined"))
                    );
                    break;
                case "CustomHaptic":
                	Receive_CustomHaptic(
            			message.getProperty("events", new TypeToken<ArrayList<Defines.CISCustomHapticEvent>>(){}.getType())
					);
                	break;
				case "QueryPermissions":
					Receive_QueryPermissions();
					break;

            }
            // Runs for every action, including those already handled by the switch above, so an
            // override sees each message that did not throw; the boolean it returns is ignored
            // here.
            Dispatch_Message(action, message);
        } catch (Exception err) {
            // The error is logged with the message's own protocol as tag and then swallowed, so
            // the sender gets no signal that the action failed.
            Log.e(message.Protocol,"ProcessMsg - " + action + "\n " + err);
            err.printStackTrace();
        }
    }

    /*****
     * 全局处理消息返回值内容
     * 先自行处理，未识别的消息交给子类实现的 Dispatch_MessageCall
     *
     * {this}
     *         ↓
     * {子类实现的Dispatch_MessageCall}
     *****/
    public CISApiDispatcher.CISApiMessage processMessageCall(String action, CISApiDispatcher.CISApiMessage message) {
        try {
            // Each matched case returns the handler's message directly, so there is no
            // fall-through and Dispatch_MessageCall is reached only for actions not listed.
            switch (action) {
                case "NativeIsSupport":
                    return Receive_NativeIsSupport();
                case "SharedPrefGet":
                    return Receive_SharedPrefGet(message.getPropertyString("key"));
                case "SharedPrefGetBool":
                    return Receive_SharedPrefGetBool(message.getPropertyString("key"));
                case "TestTransferClass":
                    return Receive_TestTransferClass(message.getProperty("info", Defines.CISNativeDeviceInfo.class));
                case "GetAppTargetSDKVersion":
                    return Receive_GetAppTargetSDKVersion();
                case "GetIsDeviceRooted":
                    return Receive_GetIsDeviceRooted();
                case "GetOSVersionRelease":
                    return Receive_GetOSVersionRelease();
				case "GetOSVersionSDK":
                    return Receive_GetOSVersionSDK();
                case "GetVersionCode":
                    return Receive_GetVersionCode();
                case "GetExternalStorageDirectory":
                    return Receive_GetExternalStorageDirectory();
                case "GetPrimaryStorageVolumePath":
                    return Receive_GetPrimaryStorageVolumePath();
                case "CanOpenURL":
                    return Receive_CanOpenURL(message.getPropertyString("url"));
                case "RevokePermissions":
                    return  Receive_RevokePermissions(
							message.getProperty("permissions", String[].class)
					);
                case "ShouldShowRequestPermissionRationale":
                    return Receive_ShouldShowRequestPermissionRationale(
							message.getPropertyString("permission")
					);
                case "CheckPermission":
                    return Receive_CheckPermission(message.getPropertyString("permission"));
                case "GetURLQueryRecords":
                    return Receive_GetURLQueryRecords();
                case "GetRotationLockStatus":
                    return Receive_GetRotationLockStatus();
                case "GetIsVPNConnected":
                    return Receive_GetIsVPNConnected();
                case "GetPackageSignature":
                    return Receive_GetPackageSignature();
                case "GetIsPackageInstalled":
                    return Receive_GetIsPackageInstalled(
							message.getPropertyString("bundleId")
					);
                case "GetMemoryInfo":
                    return Receive_GetMemoryInfo();

                case "GetLocaleInfo":
                    return Receive_GetLocaleInfo();
                case "GetPasteBoardString":
                    return Receive_GetPasteBoardString();
                case "SetPasteBoardString":
                    return Receive_SetPasteBoardString(
                            message.getPropertyString("content"),
                            message.getPropertyBool("isSensitive")
                    );
                case "GetDevToolStatus":
                    return Receive_GetDevToolStatus();
                case "GetBuildUUID":
                    return Receive_GetBuildUUID();
                case "GetAllowBackgroundIntent":
                    return Receive_GetAllowBackgroundIntent();
                case "IsSimulator":
                    return Receive_IsSimulator();
                case "GetSDKDebugValue":
                    return Receive_GetSDKDebugValue();
                case "GetNetworkStatus":
                    return Receive_GetNetworkStatus();
                case "GetAndroidID":
                    return Receive_GetAndroidID();
				case "GetRawAndroidID":
                    return Receive_GetRawAndroidID();
                case "GetIMEI":
                    return Receive_GetIMEI();
                case "GetBatteryInfo":
                    return Receive_GetBatteryInfo();
				case "ImageCompress":
                    return Receive_ImageCompress(
                            message.getPropertyString("filePath"),
							message.getPropertyLong("maxSize")
                    );
                case "GetAndroidBuildConst":
                    return Receive_GetAndroidBuildConst();
                case "GetRoundedCorner":
                    return Receive_GetRoundedCorner();
                case "GetCISConfig":
                    return Receive_GetCISConfig(message.getPropertyString("fileName"));
            }
            // Unlisted actions go to the hook; with the default implementation the caller gets
            // null, the same result as after an exception.
            return Dispatch_MessageCall(action, message);
        } catch (Exception err) {
            // Logged and swallowed as in processMessage, after which control falls to the null
            // return below.
            Log.e(message.Protocol,"ProcessMsg - " + action + "\n " + err);
            err.printStackTrace();
        }
        // Reached only when an exception was caught, since every path through the try returns.
        return null;
    }

    /**
     * Default hooks: Dispatch_Message returns false and Dispatch_MessageCall returns null, so
     * without overrides unlisted actions have no effect.
     */
    public boolean Dispatch_Message(String action, CISApiDispatcher.CISApiMessage message) { return false; }
    public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String action, CISApiDispatcher.CISApiMessage message) { return null; }
}
