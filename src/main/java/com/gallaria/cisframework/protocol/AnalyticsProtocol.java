/*
 * Routes analytics messages from CISApiDispatcher to per-SDK handlers, and builds the messages
 * those handlers send back. RegisterProtocol stores a handler in a static map under its sdkid and
 * registers the one shared AnalyticsProtocol instance as the dispatcher's receiver for that sdkid.
 * Incoming calls are looked up in the map by the message's Protocol field, their named properties
 * are unpacked, and the matching Receive_ method is invoked. Handlers use the static Send_ and
 * Ret_ helpers to produce outbound messages tagged with PROTOCOL.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

public final class AnalyticsProtocol implements CISApiDispatcher.CISApiProtocol {
    /**
     * Protocol name stamped on every outbound message built by the static helpers below.
     */
    public static String PROTOCOL = "com.gallaria.analytics";
    private static AnalyticsProtocol instance = null;

    /**
     * Creates the instance lazily on first registration; every sdkid is then served by this same
     * object, so it holds no per-SDK state of its own.
     */
    private static AnalyticsProtocol GetInstance()
    {
        if(instance == null)
            instance = new AnalyticsProtocol();
        return instance;
    }

    public void Log(String log) {
        Log.d("CISAnalytics", log);
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String function, CISApiDispatcher.CISApiMessage inMsg) {
        try {
            switch (function) {
                case "GetSDKId": {
                    // The category arrives as an int property and is mapped to the enum before
                    // being handed to the handler.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(inMsg.getPropertyInt("category"));
                    return SDKProtocolDict.get(inMsg.Protocol).Receive_GetSDKId(category);
                }
                default:
                    // Any function other than GetSDKId goes to Dispatch_MessageCall, which in this
                    // class returns null.
                    return Dispatch_MessageCall(function, inMsg);
            }
        } catch (Exception ex) {
            // Any exception is logged under the message's protocol tag, after which the method
            // returns null. This includes the NullPointerException thrown when no handler is
            // registered for that Protocol.
            Log.e(inMsg.Protocol, "ProcessMsg - " + function + "\n " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void processMessage(String function, CISApiDispatcher.CISApiMessage inMsg)
    {
        try{
            switch (function) {
                case "SDKInit_Analytics":
                {
                    // The untyped map is passed through as-is; its contents are not checked here.
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(inMsg.getPropertyInt("category"));
                    SDKProtocolDict.get(inMsg.Protocol).Receive_SDKInit(data, category);
                }
                break;
                case "LogEvent":
                {
                    String name = inMsg.getPropertyString("name");
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_LogEvent(name, data);
                }
                break;
                // The case label must match the sender's function string character for character,
                // including its spelling.
                case "LogTransection":
                {
                    String item = inMsg.getPropertyString("item");
                    String transId = inMsg.getPropertyString("transId");
                    String sku = inMsg.getPropertyString("sku");
                    double price = inMsg.getPropertyDouble("price");
                    String currencyCode = inMsg.getPropertyString("currencyCode");
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_LogTransection(item, transId, sku, price, currencyCode, data);
                }
                break;
                case "LogException":
                {
                    String desc = inMsg.getPropertyString("desc");
                    boolean isFatal = inMsg.getPropertyBool("isFatal");
                    String exceptType = inMsg.getPropertyString("exceptType");
                    String stackTrace = inMsg.getPropertyString("stackTrace");
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_LogException(desc, isFatal, exceptType, stackTrace, data);
                }
                break;
                case "LogSpecialEvent":
                {
                    // The integer eventType is converted to the AnalyticsSpecialEvent enum before
                    // dispatch.
                    Defines.AnalyticsSpecialEvent type = Defines.AnalyticsSpecialEvent.fromInteger(inMsg.getPropertyInt("eventType"));
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_LogSpecialEvent(type, data);
                }
                break;
                case "LogUserData":
                {
                    String userId = inMsg.getPropertyString("userId");
                    String gender = inMsg.getPropertyString("gender");
                    int age = inMsg.getPropertyInt("age");
                    String version = inMsg.getPropertyString("version");
                    SDKProtocolDict.get(inMsg.Protocol).Receive_LogUserData(userId, gender, age, version);
                }
                break;
                case "RegisterAccount":
                {
                    String userId = inMsg.getPropertyString("userId");
                    String registerType = inMsg.getPropertyString("registerType");
                    SDKProtocolDict.get(inMsg.Protocol).Receive_RegisterAccount(userId, registerType);
                }
                break;
                case "StartSession":
                {
                    String userId = inMsg.getPropertyString("userId");
                    SDKProtocolDict.get(inMsg.Protocol).Receive_StartSession(userId);
                }
                break;
                case "EndSession":
                {
                    String userId = inMsg.getPropertyString("userId");
                    SDKProtocolDict.get(inMsg.Protocol).Receive_EndSession(userId);
                }
                break;
                case "RegistSuperProperty":
                {
                    HashMap data = inMsg.getProperty("data",HashMap.class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_RegistSuperProperty(data);
                }
                break;
                case "UnregisterSuperProperty":
                {
                    // The keys property is read as a String array and passed whole to the handler.
                    String[] keys = inMsg.getProperty("keys",String[].class);
                    SDKProtocolDict.get(inMsg.Protocol).Receive_UnregisterSuperProperty(keys);
                }
                break;
            }
            // Runs after the switch for every function, whether a case matched or not, and its
            // boolean result is ignored.
            Dispatch_Message(function, inMsg);
        }
        catch (Exception ex) {
            // Exceptions from property reads, casts or handlers are logged and swallowed, so the
            // sender never sees a failure.
            Log.e(inMsg.Protocol, "ProcessMsg - " + function + "\n " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Called by processMessage for every function; in this class it handles nothing and returns
     * false.
     */
    public boolean Dispatch_Message(String function, CISApiDispatcher.CISApiMessage inMsg)
    {
        // TODO: Add your message dispatch code in here
        return false;
    }

    /**
     * Fallback for synchronous calls other than GetSDKId; in this class it returns null.
     */
    public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String function, CISApiDispatcher.CISApiMessage inMsg)
    {
        // TODO: Add your message call dispatch code in here
        return null;
    }

    /**
     * Shared static registry from sdkid to handler. Registering the same sdkid again replaces the
     * earlier handler, because HashMap.put overwrites the entry.
     */
    protected static HashMap<String,IAnalyticsProtocol> SDKProtocolDict = new HashMap<String, IAnalyticsProtocol>();
    /**
     * Must be called before messages for that sdkid arrive; until then, lookups return null and
     * the message fails inside the catch.
     */
    public static void RegisterProtocol(String sdkid, IAnalyticsProtocol protocol)
    {
        SDKProtocolDict.put(sdkid, protocol);
        CISApplication.Log("CIS", "Analytics regist:" + protocol);
        // Subscribes the shared instance for this sdkid under the Analytics category only.
        CISApiDispatcher.RegistReceiver(sdkid, AnalyticsProtocol.GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Analytics});
    }

    /**
     * Reports an SDK's init outcome as an "SDKInitResult" message. A null sdkId or extras is left
     * out of the message rather than stored as null.
     */
    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extras) {
        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(AnalyticsProtocol.PROTOCOL,"SDKInitResult");
        if(sdkId != null) msg.putProperty("sdkId", sdkId);
        msg.putProperty("success", success);
        if(extras != null) msg.putProperty("extra", extras);
        CISApiDispatcher.SendMessage(msg);
    }

    /**
     * Builds the reply that a handler returns from Receive_GetSDKId: a "ret" message carrying the
     * id, with the id omitted when null.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id) {
        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(AnalyticsProtocol.PROTOCOL,"ret");
        if(id != null) msg.putProperty("id", id);
        return msg;
    }


    /**
     * Contract each analytics SDK implements; each method is invoked for the function name given
     * in its trailing comment.
     */
    public interface IAnalyticsProtocol
    {
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory type); // GetSDKId
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category); // SDKInit_Analytics
        void Receive_LogEvent(String name, HashMap data); // LogEvent
        void Receive_LogTransection(String item, String transId, String sku, double price, String currencyCode, HashMap data); // LogTransection
        void Receive_LogException(String desc, boolean isFatal, String exceptType, String stackTrace, HashMap data); // LogException
        void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent type, HashMap data); // LogSpecialEvent
        void Receive_LogUserData(String userId, String gender, int age, String version); // LogUserData
        void Receive_RegisterAccount(String userId, String registerType); // RegisterAccount
        void Receive_StartSession(String userId); // StartSession
        void Receive_EndSession(String userId); // EndSession
        void Receive_RegistSuperProperty(HashMap data); // RegistSuperProperty
        void Receive_UnregisterSuperProperty(String[] keys); // UnregisterSuperProperty
    }
}
