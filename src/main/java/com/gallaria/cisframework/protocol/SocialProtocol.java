/*
 * Routes social-sharing traffic between the message dispatcher and registered social SDK adapters.
 * RegisterProtocol stores each adapter by name in a static map and registers one shared
 * SocialProtocol instance with the dispatcher for the Social category. Incoming messages reach
 * processMessage (SDKInit_Social, ShareContent) or processMessageCall (GetSupportedSocialTypes,
 * GetSupportedShareTypes, GetSDKId). Both decode integer properties into enums and forward to the
 * adapter keyed by the message's Protocol. Adapters answer through the static Send_* methods,
 * which post new messages under PROTOCOL, or through Ret_* builders whose messages are returned as
 * call replies; the unit-test hooks act only when CISApplication.s_devTool is set.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISUnitTest;
import com.gallaria.cisframework.Defines;

import java.util.HashMap;

public final class SocialProtocol  implements CISApiDispatcher.CISApiProtocol {
    
    /**
     * Category string passed to every CISUnitTest call below except InitUnitTest, which passes the
     * literal "Social" instead.
     */
    public static final String CATEGORY = Defines.ProtocolCategory.Social.toString();
    /**
     * Social platform codes carried in the "socialType" message property. The codes are sparse
     * rather than sequential, so decoding goes through the explicit switch in fromInteger and not
     * through ordinal().
     */
    public static enum CISSocialType
    {
        SinaWeibo               (0x00000001),
        QZone                   (0x00000006),
        Facebook                (0x0000000A),
        Twitter                 (0x0000000B),
        LineChat                (0x0000000D),      // Line
        LineTimeLine            (0x0000000E),      // Line
        WeChat                  (0x00000016),
        WeChatMoments           (0x00000017),
        QQ                      (0x00000018),
        Instagram               (0x0000001E),
        CoconutForum            (0x000003E8),      // Coconut
        WeChatGames             (0x0000044C),
        Douyin                  (0x000004B0),      // Douyin
        Kuaishou                (0x00000514),      // Kuaishou
        ShareSheet              (0x00000578),
        Bilibili                (0x000005DC),      // Bilibili
        XHS                     (0x00000640);      // XHS
        private final int value;
        CISSocialType(int value) {
            this.value = value;
        }
        
        public int getValue() {
            return value;
        }
        
        /**
         * Maps a wire code back to its constant, for example 0x00000016 gives WeChat. Any unlisted
         * code, such as 2, yields null, and the callers below pass that null straight to the
         * adapter.
         */
        public static CISSocialType fromInteger(int x) {
            switch(x) {
                case 0x00000001:
                    return SinaWeibo;
                case 0x00000006:
                    return QZone;
                case 0x0000000A:
                    return Facebook;
                case 0x0000000B:
                    return Twitter;
                case 0x0000000D:
                    return LineChat;
                case 0x0000000E:
                    return LineTimeLine;
                case 0x00000016:
                    return WeChat;
                case 0x00000017:
                    return WeChatMoments;
                case 0x00000018:
                    return QQ;
                case 0x0000001E:
                    return Instagram;
                case 0x000003E8:
                    return CoconutForum;
                case 0x0000044C:
                    return WeChatGames;
                case 0x000004B0:
                    return Douyin;
                case 0x00000514:
                    return Kuaishou;
                case 0x00000578:
                    return ShareSheet;
                case 0x000005DC:
                    return Bilibili;
                case 0x00000640:
                    return XHS;
            }
            return null;
        }
        
    }
    /**
     * Share kinds carried in the "shareType" property, with consecutive codes 0 through 4.
     */
    public static enum CISShareType
    {
        Text                (0x00000000),
        Image               (0x00000001),
        Structure           (0x00000002),
        Link                (0x00000003),
        Video               (0x00000004),
        ;
        
        private final int value;

        CISShareType(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Returns null for anything outside 0..4, for example 5 or -1.
         */
        public static CISShareType fromInteger(int x) {
            switch(x) {
                case 0x00000000:
                    return Text;
                case 0x00000001:
                    return Image;
                case 0x00000002:
                    return Structure;
                case 0x00000003:
                    return Link;
                case 0x00000004:
                    return Video;
            }
            return null;
        }
    }
    /**
     * Outcome codes with consecutive values 0 through 5.
     */
    public static enum CISSocialRetCode
    {
        Success             (0x00000000),
        NotSupported        (0x00000001),
        Failed              (0x00000002),
        Cancel              (0x00000003),
        AppNotInstalled     (0x00000004),
        Unknown             (0x00000005),
        ;
        private final int value;
        CISSocialRetCode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        /**
         * Returns null for any code outside 0..5.
         */
        public static CISSocialRetCode fromInteger(int x) {
            switch(x) {
                case 0x00000000:
                    return Success;
                case 0x00000001:
                    return NotSupported;
                case 0x00000002:
                    return Failed;
                case 0x00000003:
                    return Cancel;
                case 0x00000004:
                    return AppNotInstalled;
                case 0x00000005:
                    return Unknown;
            }
            return null;
        }
    }

    /**
     * Plain holder decoded from the "content" property of a ShareContent message. Nothing here
     * fills defaults, so any field may be null and the adapter decides which fields a given share
     * type needs.
     */
    public static class CISShareContent
    {
        public String title;
        public String text;
        public String url;
        public String site;
        public String imagePath;
        public String videoPath;
        public String imageURL;
        public HashMap extra;
    }
    
    /**
     * SDK identifiers with consecutive codes 0 through 16; fromInteger returns null outside that
     * range.
     */
    public static enum SocialSDKEnum {
        DummySocialSDKInfo  (0x00000000),
        ShareSocialSDKInfo  (0x00000001),
        FacebookSocialSDKInfo (0x00000002),
        CoconutForumSocialSDKInfo (0x00000003),
        WeChatSocialSDKInfo (0x00000004),
        MSDKSocialSDKInfo   (0x00000005),
        InstagramSocialSDKInfo (0x00000006),
        WeiboSocialSDKInfo  (0x00000007),
        TwitterSocialSDKInfo (0x00000008),
        LineSocialSDKInfo   (0x00000009),
        QQSocialSDKInfo     (0x0000000A),
        YSDKSocialSDKInfo   (0x0000000B),
        DouyinSocialSDKInfo (0x0000000C),
        KwaiSocialSDKInfo   (0x0000000D),
        ShareSheetSocialSDKInfo (0x0000000E),
        BilibiliSocialSDKInfo (0x0000000F),
        XHSocialSDKInfo     (0x00000010),
        ;

        private final int value;
        SocialSDKEnum(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
        public static SocialSDKEnum fromInteger(int x) {
            switch(x) {
                case 0x00000000:
                    return DummySocialSDKInfo;
                case 0x00000001:
                    return ShareSocialSDKInfo;
                case 0x00000002:
                    return FacebookSocialSDKInfo;
                case 0x00000003:
                    return CoconutForumSocialSDKInfo;
                case 0x00000004:
                    return WeChatSocialSDKInfo;
                case 0x00000005:
                    return MSDKSocialSDKInfo;
                case 0x00000006:
                    return InstagramSocialSDKInfo;
                case 0x00000007:
                    return WeiboSocialSDKInfo;
                case 0x00000008:
                    return TwitterSocialSDKInfo;
                case 0x00000009:
                    return LineSocialSDKInfo;
                case 0x0000000A:
                    return QQSocialSDKInfo;
                case 0x0000000B:
                    return YSDKSocialSDKInfo;
                case 0x0000000C:
                    return DouyinSocialSDKInfo;
                case 0x0000000D:
                    return KwaiSocialSDKInfo;
                case 0x0000000E:
                    return ShareSheetSocialSDKInfo;
                case 0x0000000F:
                    return BilibiliSocialSDKInfo;
                case 0x00000010:
                    return XHSocialSDKInfo;
            }
            return null;
        }
    }
    
    /**
     * Protocol name stamped on every message this class creates. It is public and not final, so
     * reassigning it changes the target of all later Send_* and Ret_* messages.
     */
    public static String PROTOCOL = "com.gallaria.social";
    /**
     * Created lazily on the first RegisterProtocol call. Every adapter registration hands the
     * dispatcher this same object, so one instance receives the traffic for all adapters.
     */
    private static SocialProtocol instance = null;
    private static SocialProtocol GetInstance() {
        if(instance == null) {
            instance = new SocialProtocol();
        }
        return instance;
    }
        
    public void Log(String log) {
       Log.d("CISSocial", log);
    }
    public static interface ISocialProtocol {
        void Receive_SDKInit(HashMap data, Defines.ProtocolCategory category);
        void Receive_ShareContent(CISSocialType socialType, CISShareType shareType, CISShareContent content);
        CISApiDispatcher.CISApiMessage Receive_GetSupportedSocialTypes();
        CISApiDispatcher.CISApiMessage Receive_GetSupportedShareTypes(CISSocialType socialType);
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
    }
    
    /**
     * Adapters keyed by registration name. Lookups use message.Protocol, so a name must match the
     * Protocol value of the incoming messages. Registering the same name again replaces the
     * earlier adapter.
     */
    protected static HashMap<String, ISocialProtocol> SDKProtocolDict = new HashMap<String, ISocialProtocol>();

    /**
     * The adapter goes into the map before the receiver is registered, so a message delivered as
     * soon as registration completes can already find it.
     */
    public static void RegisterProtocol(String name, ISocialProtocol protocol) {
        SDKProtocolDict.put(name, protocol);
        CISApplication.Log("CIS","Social regist:"+protocol);

        CISApiDispatcher.RegistReceiver(name, GetInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.Social});
    }
    
    /**
     * Always returns false and does nothing. processMessage calls it after every apiName, handled
     * or not, and ignores the result.
     */
    public boolean Dispatch_Message(String apiName, CISApiDispatcher.CISApiMessage message) {
        return false;
    }
    /**
     * Always returns null, so processMessageCall returns null for any apiName it does not handle.
     */
    public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String apiName, CISApiDispatcher.CISApiMessage message) {
        return null;
    }
        
    /**
     * Handles one-way messages. If no adapter is registered under message.Protocol, get returns
     * null and the resulting NullPointerException is caught and logged below instead of
     * propagating.
     */
    public void processMessage(String apiName, CISApiDispatcher.CISApiMessage message) {
        try {
            switch (apiName) {
                case "SDKInit_Social":
                    HashMap data = message.getProperty("data", HashMap.class);
                    // The category travels as an int and is decoded here, so the adapter sees a
                    // Defines.ProtocolCategory value.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(message.getPropertyInt("category"));
                    SDKProtocolDict.get(message.Protocol).Receive_SDKInit(data, category);
                    break;
                case "ShareContent":
                    // Unknown codes decode to null and are forwarded as-is. For example, a
                    // socialType of 2 reaches Receive_ShareContent as a null type.
                    CISSocialType type = CISSocialType.fromInteger(message.getPropertyInt("socialType"));
                    CISShareType shareType = CISShareType.fromInteger(message.getPropertyInt("shareType"));
                    CISShareContent content = message.getProperty("content", CISShareContent.class);
                    SDKProtocolDict.get(message.Protocol).Receive_ShareContent(type, shareType, content);
                    break;
                default:
                    break;
            }
            Dispatch_Message(apiName, message);
        } catch (Exception e) {
            Log.e(message.Protocol, "ProcessMsg - " + apiName + "\n " + e);
            e.printStackTrace();
        }
    }
    /**
     * Handles request-reply calls by returning whatever message the adapter builds, normally one
     * made by a Ret_* helper below.
     */
    public CISApiDispatcher.CISApiMessage processMessageCall(String apiName, CISApiDispatcher.CISApiMessage message) {
        try {
            switch (apiName) {
                case "GetSupportedSocialTypes":
                    return SDKProtocolDict.get(message.Protocol).Receive_GetSupportedSocialTypes();
                case "GetSupportedShareTypes":
                    // Unlisted codes become null here as well before reaching the adapter.
                    CISSocialType type = CISSocialType.fromInteger(message.getPropertyInt("socialType"));
                    return SDKProtocolDict.get(message.Protocol).Receive_GetSupportedShareTypes(type);
                case "GetSDKId":
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(message.getPropertyInt("category"));
                    return SDKProtocolDict.get(message.Protocol).Receive_GetSDKId(category);
                default:
                    break;
            }
            return Dispatch_MessageCall(apiName, message);
        } catch (Exception e) {
            Log.e(message.Protocol, "ProcessMsg - " + apiName + "\n " + e);
            e.printStackTrace();
        }
        // Reached only after an exception, so the caller receives null both on failure and for an
        // unhandled apiName.
        return null;
    }
    
    /**
     * Reports adapter initialization to the other side of the bridge. The apiName argument is
     * stored under the key "sdkId". Null apiName or data leaves that key out rather than storing
     * null, while "success" is always present.
     */
    public static void Send_SDKInitResult(String apiName, boolean success, HashMap data) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "SDKInitResult");
        if(apiName != null) {
            message.putProperty("sdkId", apiName);
        }
        message.putProperty("success", success);
        if(data != null) {
            message.putProperty("extra", data);
        }
        CISApiDispatcher.SendMessage(message);
    }

    /**
     * The message is sent even when result is null; it then carries no "result" key.
     */
    public static void Send_ShareContentResult(APIResult result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ShareContentResult");
        if(result != null) {
            message.putProperty("result", result);
        }
        
        CISApiDispatcher.SendMessage(message);
    }
    /**
     * Ret_* builders only construct a reply and never send it. The adapter returns it from a
     * Receive_* method, and processMessageCall hands it back to the dispatcher. All replies use
     * the api name "ret". A null id leaves the "id" key absent.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if(id != null) {
            message.putProperty("id", id);
        }
        return message;
    }
    
    /**
     * Unlike the builders above, this stores result even when it is null.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSupportedShareTypesRet(APIResult<CISShareType[]> result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("result", result);
        return message;
    }
    
    public static CISApiDispatcher.CISApiMessage Ret_GetSupportedSocialTypesRet(APIResult<CISSocialType[]> result) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("result", result);
        return message;
    }
    
    /**
     * Registers the seven social test action ids under pid. It does nothing unless
     * CISApplication.s_devTool is true, so release paths can call it unconditionally.
     */
    public static void InitUnitTest(String pid) {
        if(CISApplication.s_devTool) {
            CISApplication.LogD("SocialProtocol", "Init unittest " + pid);
            CISUnitTest.InitAction("ShareContent_ShareImage_AppInstalled",pid , "Social");
            CISUnitTest.InitAction("ShareContent_ShareImage_AppNotInstalled",pid , "Social");
            CISUnitTest.InitAction("ShareContent_ShareText_AppInstalled",pid , "Social");
            CISUnitTest.InitAction("ShareContent_ShareText_AppNotInstalled",pid , "Social");
            CISUnitTest.InitAction("ShareContentResult_Succeeded",pid , "Social");
            CISUnitTest.InitAction("ShareContentResult_Failed",pid , "Social");
            CISUnitTest.InitAction("ShareContentResult_Canceled",pid , "Social");
        }
    }
    
    public static void TriggerAction(String actionId, String pid, APIError error) {
        if (CISApplication.s_devTool) {
            CISUnitTest.TriggerAction(actionId, pid, CATEGORY, error);
        }
    }
    /**
     * Convenience overload that triggers the action with no error.
     */
    public static void TriggerAction(String actionId, String pid) {
        TriggerAction(actionId, pid, null);
    }
    
    /**
     * Same gating as TriggerAction.
     */
    public static void AwakeAction(String actionId, String pid) {
        if (CISApplication.s_devTool) {
            CISUnitTest.AwakeAction(actionId, pid, CATEGORY);
        }
    }
    /**
     * Same gating as TriggerAction.
     */
    public static void KillAction(String actionId, String pid) {
        if (CISApplication.s_devTool) {
            CISUnitTest.KillAction(actionId, pid, CATEGORY);
        }
    }
}
