/*
 * Routes login calls between the game-side dispatcher and registered login SDK handlers, and
 * builds the messages sent back. RegisterProtocol stores a handler under a protocol string and
 * registers the shared LoginProtocol instance with CISApiDispatcher for the Login category.
 * One-way messages enter processMessage and calls enter processMessageCall. Both look up the
 * handler by the message's Protocol field and handle the core methods, then pass the message
 * through the extension dispatchers, each of which acts only when the handler also implements the
 * matching extension interface. Static Send_ methods push results to the game, and Ret_ methods
 * build the reply that a call returns.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApiDispatcher.CISApiProtocol;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Holds no per-instance state: all routing state lives in the static handler map, so the single
 * instance serves only as the receiver object given to CISApiDispatcher.
 */
public final class LoginProtocol implements CISApiProtocol
{
    /**
     * Protocol name set on every outgoing message built here, both the Send_ notifications and the
     * Ret_ replies.
     */
    public static String PROTOCOL = "com.gallaria.login";
     /**
      * Maps a protocol string to its handler. processMessage and the dispatchers look handlers up
      * by the incoming message's Protocol field, so a message for an unregistered protocol finds
      * null.
      */
     protected static HashMap<String, ILoginProtocol> SDKProtocolDict = new HashMap<String, ILoginProtocol>();
    private static LoginProtocol instance;
    /**
     * Creates the instance on first use, so every registered protocol string points the dispatcher
     * at the same receiver object.
     */
    private static LoginProtocol GetInstance()
    {
        if (instance == null) {
            instance =new LoginProtocol();
            return instance;
        }
        else
            return instance;


    }
    
        /**
         * Instance logging helper under the CISLogin tag; the routing code logs through
         * android.util.Log directly instead.
         */
        public void Log(String s) {
            Log.d("CISLogin", s);
        }

    
        /**
         * Must run before any message for this protocol arrives. Lookups happen per message, and a
         * missing entry ends in the catch blocks of processMessage or processMessageCall.
         */
        public static void RegisterProtocol(String protocol, ILoginProtocol iProtocol)
        {
            // HashMap.put replaces any handler already stored under the same protocol string, so
            // the last registration wins.
            SDKProtocolDict.put(protocol, iProtocol);
    
            CISApplication.Log("CIS","Login regist:"+iProtocol);
    
            // Every protocol string is registered against the one shared instance, which tells
            // protocols apart only by the Protocol field of each message.
            CISApiDispatcher.RegistReceiver(protocol, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Login});
        }

    
    @Override
    public void processMessage(String method, CISApiMessage params)
    {
        try {
            switch (method)
            {
                case "Logout":
                {
                    // If no handler is registered for params.Protocol, get returns null and this
                    // call throws. The catch below logs it, and Dispatch_Message is then skipped.
                    SDKProtocolDict.get(params.Protocol).Receive_Logout();
                }
                break;
                case "SDKInit_Login":
                {
                    // getProperty reads the data entry as a raw HashMap and the result is passed
                    // to the handler unchanged.
                    HashMap data = params.getProperty("data", HashMap.class);
                    // The category travels as an integer and is turned back into a
                    // ProtocolCategory before it reaches the handler.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(params.getPropertyInt("category"));
                    SDKProtocolDict.get(params.Protocol).Receive_SDKInit(data, category);
                }
                break;
                case "LoginRequest":
                {
                    HashMap extra = params.getProperty("extra", HashMap.class);
                    SDKProtocolDict.get(params.Protocol).Receive_LoginRequest(extra);
                }
                break;
            }
            // every message is also offered to the extension protocols
            Dispatch_Message(method, params);
        }
        catch(Exception e){
            // An exception from any handler is logged under the message's protocol name and
            // swallowed, so the sender gets no error back.
            Log.e(params.Protocol, "ProcessMsg - " + method + "\n " + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Handles request/response calls. GetSDKId is answered by the core interface; any other method
     * goes to Dispatch_MessageCall, where the first extension returning non-null supplies the
     * reply.
     */
    @Override
    public CISApiMessage processMessageCall(String method, CISApiMessage params)
    {
        try {
            switch (method)
            {
                case "GetSDKId":
                {
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(params.getPropertyInt("category"));
                    // The handler's message is returned as the call result unchanged;
                    // Ret_GetSDKIdRet builds a message in the reply shape.
                    return SDKProtocolDict.get(params.Protocol).Receive_GetSDKId(category);
                }
    
                default:
                {
                    return Dispatch_MessageCall(method, params);
                }
            }
        }
        catch(Exception e){
            Log.e(params.Protocol, "ProcessMsg - " + method + "\n " + e.toString());
            e.printStackTrace();
            // A failed call, including one for an unregistered protocol, returns null, the same
            // value an unknown method yields.
            return null;
        }
    }

    // ToGame

    public static void Send_SDKInitResult(String sdkId, boolean success,HashMap extra)
    {
        // sdkId and extra are left out of the message when null, while success is always written,
        // so the receiver must treat a missing key as an absent value.
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "SDKInitResult");
    
        if (sdkId != null)
        {
            msg.putProperty("sdkId", sdkId);
        }
    
        msg.putProperty("success", success);
    
        if (extra != null)
        {
            msg.putProperty("extra", extra);
        }
    
    
        CISApiDispatcher.SendMessage(msg);
    }

    public static void Send_LoginRequestResult(APIResult<CISLoginUserData> result)
    {
        // The whole APIResult is stored under data with no null check, so a null result is still
        // sent.
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "LoginRequestResult");
    
        msg.putProperty("data", result);
    
    
        CISApiDispatcher.SendMessage(msg);
    }


    // BackGame

    public static CISApiMessage Ret_GetSDKIdRet(String id)
    {
        // Replies to calls use the method name ret. The id key is omitted when id is null.
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "ret");
    
        if (id != null)
        {
            msg.putProperty("id", id);
        }
    
    
        return msg;
    }


    /**
     * Core contract every login SDK handler implements. The extension interfaces below extend it,
     * and the dispatchers test for them with instanceof, so a handler takes on extra methods just
     * by implementing more interfaces.
     */
    public interface ILoginProtocol
    {

        void Receive_Logout();

        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);

        void Receive_LoginRequest(HashMap extra);

        /**
         * The only core method that returns a value, because it answers a call rather than a
         * one-way message.
         */
        CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);

    }


    
    /**
     * Looks the handler up again by params.Protocol. Each step switches on params.Method, not on
     * the method argument.
     */
    public boolean Dispatch_Message(String method, CISApiMessage params)
    {
        ILoginProtocol SDKProtocol = SDKProtocolDict.get(params.Protocol);
        if (SDKProtocol == null)
        {
            return false;
        }
        boolean processed;
        // Each Dispatch_ step in this class returns false, so the early returns never fire and all
        // five steps run in this order. A handler implementing several extensions receives each
        // matching method.
        processed = Dispatch_ISDKConfigProtocol(SDKProtocol,params);if(processed) return processed;
        
        processed = Dispatch_ILoginExtProtocol(SDKProtocol,params);if(processed) return processed;
        
        processed = Dispatch_IRealNameExtProtocol(SDKProtocol,params);if(processed) return processed;
        
        processed = Dispatch_ISDKEventExtProtocol(SDKProtocol,params);if(processed) return processed;
        
        processed = Dispatch_IAutoLoginExtProtocol(SDKProtocol,params);if(processed) return processed;
        

        // Returns false whenever no step reports a message processed; processMessage ignores the
        // result.
        return false;

    }
    
    public  CISApiMessage Dispatch_MessageCall(String method, CISApiMessage params)
    {
        // Returns null both for an unregistered protocol and for a method no extension answers, so
        // callers cannot tell the two apart.
        ILoginProtocol SDKProtocol = SDKProtocolDict.get(params.Protocol);
        if (SDKProtocol == null)
        {
            return null;
        }
        CISApiMessage result;
        // The first extension returning a non-null message wins. Order matters only if two
        // implemented extensions answer the same method name.
        result = DispatchCall_ISDKConfigProtocol(SDKProtocol,params);if(result != null) return result;
        
        result = DispatchCall_ILoginExtProtocol(SDKProtocol,params);if(result != null) return result;
        
        result = DispatchCall_IRealNameExtProtocol(SDKProtocol,params);if(result != null) return result;
        
        result = DispatchCall_ISDKEventExtProtocol(SDKProtocol,params);if(result != null) return result;
        
        result = DispatchCall_IAutoLoginExtProtocol(SDKProtocol,params);if(result != null) return result;
        

        return null;

    }
    
    // types define
    
    public enum CISAntiAddictionMsgType
    {
        Tips(0), 
        Exit(1), 
        Unknown(2), 
        Success(3), ;

        private final int value;
        public int getValue() {
            return value;
        }

        CISAntiAddictionMsgType(int value) {
            this.value = value;
        }

        /**
         * Maps the wire integer back to a constant. Any value outside 0 to 3 yields null; for
         * example, fromInteger(4) returns null.
         */
        public static CISAntiAddictionMsgType fromInteger(int value)
        {
            switch (value)
            {
                case 0:
                    return Tips;
                case 1:
                    return Exit;
                case 2:
                    return Unknown;
                case 3:
                    return Success;
            }
            return null;
        }
    }

    /**
     * The codes are not contiguous: fromInteger(84011) gives SDK_USER_CANCEL, while 84012 or 8403
     * match no case and return null.
     */
    public enum CISLoginRetCode
    {
        Success(0), 
        SDK_AUTH_FAILED(8401), 
        SDK_LOCAL_TIME_MODIFIED(8402), 
        SDK_USER_CANCEL(84011), 
        SDK_APP_NOT_INSTALLED(84013), 
        SDK_INVALID_VER(84014), 
        SDK_LOGIN_COCONUT(84015), ;

        private final int value;
        public int getValue() {
            return value;
        }

        CISLoginRetCode(int value) {
            this.value = value;
        }

        public static CISLoginRetCode fromInteger(int value)
        {
            switch (value)
            {
                case 0:
                    return Success;
                case 8401:
                    return SDK_AUTH_FAILED;
                case 8402:
                    return SDK_LOCAL_TIME_MODIFIED;
                case 84011:
                    return SDK_USER_CANCEL;
                case 84013:
                    return SDK_APP_NOT_INSTALLED;
                case 84014:
                    return SDK_INVALID_VER;
                case 84015:
                    return SDK_LOGIN_COCONUT;
            }
            return null;
        }
    }


    /**
     * Each constant's value equals its declaration position, from 0 for DummyLoginSDKInfo to 32
     * for HykbLoginSDKInfo. A new constant also needs a matching case in fromInteger.
     */
    public enum LoginSDKEnum
    {
        DummyLoginSDKInfo(0), 
        HuaWeiLoginSDKInfo(1), 
        DouYuLoginSDKInfo(2), 
        WeChatLoginSDKInfo(3), 
        YiJieLoginSDKInfo(4), 
        SMSLoginSDKInfo(5), 
        MsdkLoginSDKInfo(6), 
        DeviceLoginSDKInfo(7), 
        FacebookLoginSDKInfo(8), 
        YsdkLoginSDKInfo(9), 
        OppoOLLoginSDKInfo(10), 
        XiaoMiLoginSDKInfo(11), 
        UCOLLoginSDKInfo(12), 
        BilibiliLoginSDKInfo(13), 
        MeiZuOLLoginSDKInfo(14), 
        M4399OLLoginSDKInfo(15), 
        VivoOLLoginSDKInfo(16), 
        ToutiaoLoginSDKInfo(17), 
        GoogleLoginSDKInfo(18), 
        GuoPanLoginSDKInfo(19), 
        WeGameLoginSDKInfo(20), 
        SteamLoginSDKInfo(21), 
        AppleLoginSDKInfo(22), 
        UsernameLoginSDKInfo(23), 
        QQLoginSDKInfo(24), 
        TapTapLoginSDKInfo(25), 
        RocketCNLoginSDKInfo(26), 
        KwaiLoginSDKInfo(27), 
        TwitterLoginSDKInfo(28), 
        TapTapSDKLoginSDKInfo(29), 
        HonorLoginSDKInfo(30), 
        HarmonyLoginSDKInfo(31), 
        HykbLoginSDKInfo(32), ;

        private final int value;
        public int getValue() {
            return value;
        }

        LoginSDKEnum(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value outside 0 to 32, such as fromInteger(33).
         */
        public static LoginSDKEnum fromInteger(int value)
        {
            switch (value)
            {
                case 0:
                    return DummyLoginSDKInfo;
                case 1:
                    return HuaWeiLoginSDKInfo;
                case 2:
                    return DouYuLoginSDKInfo;
                case 3:
                    return WeChatLoginSDKInfo;
                case 4:
                    return YiJieLoginSDKInfo;
                case 5:
                    return SMSLoginSDKInfo;
                case 6:
                    return MsdkLoginSDKInfo;
                case 7:
                    return DeviceLoginSDKInfo;
                case 8:
                    return FacebookLoginSDKInfo;
                case 9:
                    return YsdkLoginSDKInfo;
                case 10:
                    return OppoOLLoginSDKInfo;
                case 11:
                    return XiaoMiLoginSDKInfo;
                case 12:
                    return UCOLLoginSDKInfo;
                case 13:
                    return BilibiliLoginSDKInfo;
                case 14:
                    return MeiZuOLLoginSDKInfo;
                case 15:
                    return M4399OLLoginSDKInfo;
                case 16:
                    return VivoOLLoginSDKInfo;
                case 17:
                    return ToutiaoLoginSDKInfo;
                case 18:
                    return GoogleLoginSDKInfo;
                case 19:
                    return GuoPanLoginSDKInfo;
                case 20:
                    return WeGameLoginSDKInfo;
                case 21:
                    return SteamLoginSDKInfo;
                case 22:
                    return AppleLoginSDKInfo;
                case 23:
                    return UsernameLoginSDKInfo;
                case 24:
                    return QQLoginSDKInfo;
                case 25:
                    return TapTapLoginSDKInfo;
                case 26:
                    return RocketCNLoginSDKInfo;
                case 27:
                    return KwaiLoginSDKInfo;
                case 28:
                    return TwitterLoginSDKInfo;
                case 29:
                    return TapTapSDKLoginSDKInfo;
                case 30:
                    return HonorLoginSDKInfo;
                case 31:
                    return HarmonyLoginSDKInfo;
                case 32:
                    return HykbLoginSDKInfo;
            }
            return null;
        }
    }

    // relative protocol types defined in protocol:ISDKConfigProtocol
    public interface ISDKConfigProtocol extends ILoginProtocol
    {
        /**
         * SetSDKConfig arrives as a one-way message. GetSDKConfig is a call, and the message it
         * returns becomes the reply.
         */
        public void Receive_SetSDKConfig(HashMap<String, String> config);
        public CISApiMessage Receive_GetSDKConfig(String key);
        
    }
    /**
     * The value key is written only when value is non-null, so a reply without it means no value.
     */
    public static CISApiMessage Ret_GetSDKConfigRet(String value)
    {
        CISApiMessage ret = CISApiMessage.create(PROTOCOL, "ret");
        if (value != null)
        ret.putProperty("value", value);
        return ret;
    }
    private static boolean  Dispatch_ISDKConfigProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ISDKConfigProtocol))
            return false;
    
        ISDKConfigProtocol protocol = (ISDKConfigProtocol) iProtocol;
    
        switch (params.Method){
            case "SetSDKConfig":{
                // Passes a TypeToken so getProperty is asked for the generic HashMap<String,
                // String> type, rather than the raw HashMap.class used by the other readers.
                HashMap config = params.getProperty("config", new TypeToken<HashMap<String, String>>(){}.getType());
                protocol.Receive_SetSDKConfig(config);}
            break;
        }
    
        // Returns false even after handling SetSDKConfig, so Dispatch_Message goes on to the next
        // extension.
        return false;
    }
    private static CISApiMessage  DispatchCall_ISDKConfigProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ISDKConfigProtocol))
            return null;
    
        ISDKConfigProtocol protocol = (ISDKConfigProtocol) iProtocol;
    
        switch (params.Method){
            // The key is read as a string and the handler's message is returned as the reply; a
            // null from the handler lets the next extension try.
            case "GetSDKConfig":{
                String key = params.getPropertyString("key");
                CISApiMessage ret = protocol.Receive_GetSDKConfig(key);
                return ret;}
        }
    
        return null;
    }

    // relative protocol types defined in protocol:ILoginExtProtocol
    public interface ILoginExtProtocol extends ILoginProtocol
    {
        /**
         * ReportUserInfo and NotifyUserAgreed are one-way messages. GetLoginUserData is a call
         * answered through the message it returns, which Ret_GetLoginUserDataRet can build.
         */
        public void Receive_ReportUserInfo(HashMap info);
        public void Receive_NotifyUserAgreed();
        public CISApiMessage Receive_GetLoginUserData(HashMap data);
        
    }
    /**
     * Unlike the Ret_ builders that check for null, this one stores data under its key in every
     * case.
     */
    public static CISApiMessage Ret_GetLoginUserDataRet(APIResult<CISLoginUserData> data)
    {
        CISApiMessage ret = CISApiMessage.create(PROTOCOL, "ret");
        ret.putProperty("data", data);
        return ret;
    }
    private static boolean  Dispatch_ILoginExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ILoginExtProtocol))
            return false;
    
        ILoginExtProtocol protocol = (ILoginExtProtocol) iProtocol;
    
        switch (params.Method){
            case "ReportUserInfo":{
                HashMap info = params.getProperty("info", HashMap.class);
                protocol.Receive_ReportUserInfo(info);}
            break;
            case "NotifyUserAgreed":{
                
                protocol.Receive_NotifyUserAgreed();}
            break;
        }
    
        return false;
    }
    private static CISApiMessage  DispatchCall_ILoginExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ILoginExtProtocol))
            return null;
    
        ILoginExtProtocol protocol = (ILoginExtProtocol) iProtocol;
    
        switch (params.Method){
            case "GetLoginUserData":{
                HashMap data = params.getProperty("data", HashMap.class);
                CISApiMessage ret = protocol.Receive_GetLoginUserData(data);
                return ret;}
        }
    
        return null;
    }

    // relative protocol types defined in protocol:IRealNameExtProtocol
    public interface IRealNameExtProtocol extends ILoginProtocol
    {
        /**
         * None of the real-name methods returns a value, so anything sent back to the game has to
         * go through the Send_ methods below.
         */
        public void Receive_GetRealNameUserInfo();
        public void Receive_RequestRealNameVerify();
        public void Receive_AntiAddictionConfirm(HashMap data);
        
    }
    /**
     * The result is stored under result even when null, whereas Send_RequestRealNameVerifyRet
     * omits that key in the null case.
     */
    public static void Send_GetRealNameUserInfoResult(APIResult<RealNameUserInfo> result)
    {
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "GetRealNameUserInfoResult");
        msg.putProperty("result", result);    
        CISApiDispatcher.SendMessage(msg);
    }

    public static void Send_RequestRealNameVerifyRet(APIResult result)
    {
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "RequestRealNameVerifyRet");
        if (result != null)
        msg.putProperty("result", result);    
        CISApiDispatcher.SendMessage(msg);
    }

    /**
     * The parameter is named msg, so the outgoing message is msgT. The msg key is omitted when the
     * parameter is null.
     */
    public static void Send_AntiAddictionMessage(CISAntiAddictionMsg msg)
    {
        CISApiMessage msgT = CISApiMessage.create(PROTOCOL, "AntiAddictionMessage");
        if (msg != null)
        msgT.putProperty("msg", msg);    
        CISApiDispatcher.SendMessage(msgT);
    }
    private static boolean  Dispatch_IRealNameExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof IRealNameExtProtocol))
            return false;
    
        IRealNameExtProtocol protocol = (IRealNameExtProtocol) iProtocol;
    
        switch (params.Method){
            case "GetRealNameUserInfo":{
                
                protocol.Receive_GetRealNameUserInfo();}
            break;
            case "RequestRealNameVerify":{
                
                protocol.Receive_RequestRealNameVerify();}
            break;
            case "AntiAddictionConfirm":{
                HashMap data = params.getProperty("data", HashMap.class);
                protocol.Receive_AntiAddictionConfirm(data);}
            break;
        }
    
        return false;
    }
    /**
     * This extension defines no call methods, so this step always returns null and
     * Dispatch_MessageCall moves on.
     */
    private static CISApiMessage  DispatchCall_IRealNameExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof IRealNameExtProtocol))
            return null;
    
        IRealNameExtProtocol protocol = (IRealNameExtProtocol) iProtocol;
    
        switch (params.Method){
        }
    
        return null;
    }

    // relative protocol types defined in protocol:ISDKEventExtProtocol
    public interface ISDKEventExtProtocol extends ILoginProtocol
    {
        
    }
    /**
     * Pushes a logout event to the game. The sdkextra key is omitted when SDKExtra is null.
     */
    public static void Send_SDKEventLogout(HashMap SDKExtra)
    {
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "SDKEventLogout");
        if (SDKExtra != null)
        msg.putProperty("sdkextra", SDKExtra);    
        CISApiDispatcher.SendMessage(msg);
    }

    /**
     * Both data and sdkextra are optional keys, each written only when non-null.
     */
    public static void Send_SDKEventSwitch(CISLoginUserData data,HashMap SDKExtra)
    {
        CISApiMessage msg = CISApiMessage.create(PROTOCOL, "SDKEventSwitch");
        if (data != null)
        msg.putProperty("data", data);    
        if (SDKExtra != null)
        msg.putProperty("sdkextra", SDKExtra);    
        CISApiDispatcher.SendMessage(msg);
    }
    /**
     * With no methods in the switch, this step and its call counterpart never act, even for
     * handlers that implement ISDKEventExtProtocol.
     */
    private static boolean  Dispatch_ISDKEventExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ISDKEventExtProtocol))
            return false;
    
        ISDKEventExtProtocol protocol = (ISDKEventExtProtocol) iProtocol;
    
        switch (params.Method){
        }
    
        return false;
    }
    private static CISApiMessage  DispatchCall_ISDKEventExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof ISDKEventExtProtocol))
            return null;
    
        ISDKEventExtProtocol protocol = (ISDKEventExtProtocol) iProtocol;
    
        switch (params.Method){
        }
    
        return null;
    }

    // relative protocol types defined in protocol:IAutoLoginExtProtocol
    public interface IAutoLoginExtProtocol extends ILoginProtocol
    {
        /**
         * Answered as a call; Dispatch_MessageCall reaches this extension last in its chain.
         */
        public CISApiMessage Receive_GetAutoLoginUserData(HashMap extra);
        
    }
    /**
     * Builds the reply in the same shape as Ret_GetLoginUserDataRet, with the result under data
     * and no null check.
     */
    public static CISApiMessage Ret_GetAutoLoginUserDataRet(APIResult<CISLoginUserData> data)
    {
        CISApiMessage ret = CISApiMessage.create(PROTOCOL, "ret");
        ret.putProperty("data", data);
        return ret;
    }
    private static boolean  Dispatch_IAutoLoginExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof IAutoLoginExtProtocol))
            return false;
    
        IAutoLoginExtProtocol protocol = (IAutoLoginExtProtocol) iProtocol;
    
        switch (params.Method){
        }
    
        return false;
    }
    private static CISApiMessage  DispatchCall_IAutoLoginExtProtocol(ILoginProtocol iProtocol, CISApiMessage params)
    {
        if (!(iProtocol instanceof IAutoLoginExtProtocol))
            return null;
    
        IAutoLoginExtProtocol protocol = (IAutoLoginExtProtocol) iProtocol;
    
        switch (params.Method){
            case "GetAutoLoginUserData":{
                HashMap extra = params.getProperty("extra", HashMap.class);
                CISApiMessage ret = protocol.Receive_GetAutoLoginUserData(extra);
                return ret;}
        }
    
        return null;
    }

    // Type discribe
    public static  class CISLoginUserData
    {
        /**
         * Plain data carried inside APIResult and event messages. Every field may be null, and
         * extra is an untyped map.
         */
        public String userid;
        
        public String username;
        
        public String token;
        
        public String provider;
        
        public HashMap extra;
        
        public String email;
        
        public String ptype;

    }

    public static  class RealNameUserInfo
    {
        public String userid;
        
        /**
         * Like playerDuration, age defaults to 0 and the two flags to false when they are never
         * set.
         */
        public int age;
        
        public boolean isVerified;
        
        public boolean isAdult;
        
        public int playerDuration;
        
        public HashMap extra;

    }

    public static  class CISAntiAddictionMsg
    {
        /**
         * type takes a CISAntiAddictionMsgType constant and sdk a LoginSDKEnum constant; both stay
         * null when unset.
         */
        public CISAntiAddictionMsgType type;
        
        public String title;
        
        public String content;
        
        public LoginSDKEnum sdk;
        
        public HashMap extra;

    }

}
