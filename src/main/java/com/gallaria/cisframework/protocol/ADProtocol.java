/*
 * Routes ad messages between the cross-language dispatcher and the ad SDK plugins. Each SDK
 * registers an IADProtocol under its own protocol name in the shared static SDKProtocolDict. The
 * dispatcher is told to deliver that protocol's messages to one lazily created CISModuleAD, which
 * inherits processMessage and processMessageCall from this class and picks the handler by the
 * message's protocol name. SDKs report load, show and finish events through the static Send_
 * methods, which post an event under "com.gallaria.ad" and then update the module's placement
 * tracking. Synchronous calls are answered with Ret_ messages, and SDKs that also implement
 * ISDKConfigProtocol receive config get and set requests.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.module.CISModuleAD;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class ADProtocol implements CISApiDispatcher.CISApiProtocol {
    /**
     * Names the aggregate channel. Every Send_ event and every Ret_ reply is created under it, and
     * CISModuleAD registers itself under it.
     */
    public static String PROTOCOL = "com.gallaria.ad";

    /**
     * Created on first use by RegisterProtocol or any Send_ method. The CISModuleAD constructor
     * registers the aggregate channel at that moment, so the first SDK registration also brings it
     * up.
     */
    private static CISModuleAD getInstance() {
        if (instance == null) {
            instance = new CISModuleAD();
        }
        return instance;
    }
    private static CISModuleAD instance;

    /**
     * Shared by this class and CISModuleAD. It holds each SDK handler under its protocol name plus
     * CISModuleAD under PROTOCOL, and registering a name twice keeps only the later handler.
     */
    protected static HashMap<String, IADProtocol> SDKProtocolDict = new HashMap<>();

    /**
     * Each constant's value equals its position in the declaration, 0 through 27.
     */
    public enum AdSDKEnum
    {
        DummyAdSDKInfo                          (0),
        ChartboostAdSDKInfo                     (1),
        UnityAdsAdSDKInfo                       (2),
        VungleAdSDKInfo                         (3),
        AdMobAdSDKInfo                          (4),
        TapjoyAdSDKInfo                         (5),
        ChanceAdSDKInfo                         (6),
        MeiZuAdSDKInfo                          (7),
        WZAdSDKInfo                             (8),
        HeyzapAdSDKInfo                         (9),
        YoMobAdSDKInfo                          (10),
        MobvistaAdSDKInfo                       (11),
        ApplovinAdSDKInfo                       (12),
        ToutiaoAdSDKInfo                        (13),
        IronSourceAdSDKInfo                     (14),
        NGAdSDKInfo                             (15),
        OppoAdSDKInfo                           (16),
        VivoAdSDKInfo                           (17),
        GDTAdSDKInfo                            (18),
        BaiduAdSDKInfo                          (19),
        FacebookAdSDKInfo                       (20),
        TradPlusAdSDKInfo                       (21),
        RocketCnAdSDKInfo                       (22),
        KwaiAdSDKInfo                           (23),
        XiaoMiAdSDKInfo                         (24),
        HuaweiAdDKInfo                          (25),
        HonorAdSDKInfo                          (26),
        HarmonyAdSDKInfo                        (27),
        ;
        private final int value;

        public int getValue() {
            return value;
        }

        AdSDKEnum(int value) {
            this.value = value;
        }

        /**
         * A hand-written switch that mirrors the declared values, so a new constant also needs a
         * case here. For example, fromInteger(5).getValue() is 5, and any number outside 0 to 27
         * gives null.
         */
        public static AdSDKEnum fromInteger(int value) {
            switch(value) {
                case 0:
                    return DummyAdSDKInfo;
                case 1:
                    return ChartboostAdSDKInfo;
                case 2:
                    return UnityAdsAdSDKInfo;
                case 3:
                    return VungleAdSDKInfo;
                case 4:
                    return AdMobAdSDKInfo;
                case 5:
                    return TapjoyAdSDKInfo;
                case 6:
                    return ChanceAdSDKInfo;
                case 7:
                    return MeiZuAdSDKInfo;
                case 8:
                    return WZAdSDKInfo;
                case 9:
                    return HeyzapAdSDKInfo;
                case 10:
                    return YoMobAdSDKInfo;
                case 11:
                    return MobvistaAdSDKInfo;
                case 12:
                    return ApplovinAdSDKInfo;
                case 13:
                    return ToutiaoAdSDKInfo;
                case 14:
                    return IronSourceAdSDKInfo;
                case 15:
                    return NGAdSDKInfo;
                case 16:
                    return OppoAdSDKInfo;
                case 17:
                    return VivoAdSDKInfo;
                case 18:
                    return GDTAdSDKInfo;
                case 19:
                    return BaiduAdSDKInfo;
                case 20:
                    return FacebookAdSDKInfo;
                case 21:
                    return TradPlusAdSDKInfo;
                case 22:
                    return RocketCnAdSDKInfo;
                case 23:
                    return KwaiAdSDKInfo;
                case 24:
                    return XiaoMiAdSDKInfo;
                case 25:
                    return HuaweiAdDKInfo;
                case 26:
                    return HonorAdSDKInfo;
                case 27:
                    return HarmonyAdSDKInfo;
            }
            return null;
        }
    }

    public enum CISAdResultPhase
    {
        Invalid(0),            ///< 无效值。
        Load(1),               ///< 广告加载阶段。
        Show(2),               ///< 广告展示阶段。
        Finish(3),             ///< 广告完成阶段。
        ;

        private final int value;

        public int getValue() {
            return value;
        }

        CISAdResultPhase(int value) {
            this.value = value;
        }

        /**
         * Returns null for anything but 0 to 3. For example, fromInteger(4) is null, not Invalid.
         */
        public static CISAdResultPhase fromInteger(int value) {
            switch(value) {
                case 0:
                    return Invalid;
                case 1:
                    return Load;
                case 2:
                    return Show;
                case 3:
                    return Finish;
            }
            return null;
        }
    }

    /**
     * CISModuleAD uses pid as the key for placement readiness and protocol to choose which SDK
     * reloads the placement.
     */
    public static class CISAdResultData
    {
        public String msgid;             ///< 发送广告结果的消息 ID。
        public String protocol;          ///< 广告协议名。
        public String provider;          ///< 广告生产厂商。
        public String network;           ///< 广告网络。
        public String pid;               ///< 广告位 ID。
        public String sdkid;             ///< 广告 SDK ID。
        public String nappid;            ///< 自定义具体的 App ID。
        public String npid;              ///< 自定义具体的广告位 ID。
        public CISAdResultPhase phase;   ///< 广告结果所处阶段。
    }

    /**
     * The payload type of a show reply. CISModuleAD.CreateShowReqData fills pid and protocol only.
     */
    public static class CISAdShowReqData
    {
        public String msgid;
        public String protocol;
        public String pid;
    }

    /**
     * Methods without a result are driven from processMessage. Methods that return a message are
     * driven from processMessageCall, and the returned message becomes the caller's reply.
     */
    public interface IADProtocol {
        void Receive_LoadVideoAd(String adPlacement);
        CISApiDispatcher.CISApiMessage Receive_ShowVideoAd(String adPlacement);
        CISApiDispatcher.CISApiMessage Receive_IsVideoAdReady(String adPlacement);
        void Receive_InitPlacements(String[] adPlacements);
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
        void Receive_SDKInit(HashMap configData, Defines.ProtocolCategory category);
    }

    public void Log(String text)
    {
        android.util.Log.d("CISAD", text);
    }

    public static void RegisterProtocol(String protocol, IADProtocol adProtocol )
    {
            // Messages on this protocol go to the CISModuleAD singleton, not to adProtocol. The
            // singleton's inherited processMessage then finds adProtocol again here by the
            // message's protocol name.
            SDKProtocolDict.put(protocol, adProtocol);
            CISApplication.Log("CIS", "AD regist:" + adProtocol);
            CISApiDispatcher.RegistReceiver(protocol, getInstance(), new Defines.ProtocolCategory[]{Defines.ProtocolCategory.AD});
    }

    /**
     * The handler is looked up by receivedMessage.Protocol. If no handler is registered, the
     * lookup returns null, the call throws, and the catch below logs the exception.
     */
    public void processMessage(String methodName, CISApiDispatcher.CISApiMessage receivedMessage) {
        try {
            switch (methodName) {
                case "InitPlacements":
                {
                    // The array comes from the "videoPlacements" property; the InitPlacements
                    // request carries no other field.
                    String[] videoPlacements = receivedMessage.getProperty("videoPlacements", String[].class);
                    SDKProtocolDict.get(receivedMessage.Protocol).Receive_InitPlacements(videoPlacements);
                    break;
                }
                case "LoadVideoAd":
                {
                    String videoPlacement = receivedMessage.getPropertyString("placement");
                    SDKProtocolDict.get(receivedMessage.Protocol).Receive_LoadVideoAd(videoPlacement);
                    break;
                }
                case "SDKInit_AD":
                {
                    HashMap configData = receivedMessage.getProperty("data", HashMap.class);

                    // The category arrives as an int and is turned into the enum before the SDK
                    // sees it.
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(receivedMessage.getPropertyInt("category"));
                    SDKProtocolDict.get(receivedMessage.Protocol).Receive_SDKInit(configData,category);
                    break;
                }
            }

            // Runs for every method, including the three handled above, so an SDK that also
            // implements ISDKConfigProtocol sees each message a second time.
            this.Dispatch_Message(methodName, receivedMessage);
        } catch (Exception exception) {
            // Any failure is logged with the protocol as the tag and is not rethrown, so the
            // dispatcher never sees it.
            android.util.Log.e(receivedMessage.Protocol, "ProcessMsg - " + methodName + "\n " + exception);
            exception.printStackTrace();
        }
    }

    /**
     * The three cases return the SDK's reply directly and skip Dispatch_MessageCall. Any other
     * method falls through to it, and an exception yields null.
     */
    public CISApiDispatcher.CISApiMessage processMessageCall(String methodName, CISApiDispatcher.CISApiMessage receivedMessage) {
        CISApiDispatcher.CISApiMessage returnValue = null;
        try {
            switch (methodName) {
                case "ShowVideoAd": {
                    String videoPlacement = receivedMessage.getPropertyString("placement");
                    // For "com.gallaria.ad" this goes to CISModuleAD, which chooses among the
                    // registered SDKs.
                    return SDKProtocolDict.get(receivedMessage.Protocol).Receive_ShowVideoAd(videoPlacement);
                }
                case "IsVideoAdReady": {
                    String videoPlacement = receivedMessage.getPropertyString("placement");
                    return SDKProtocolDict.get(receivedMessage.Protocol).Receive_IsVideoAdReady(videoPlacement);
                }
                case "GetSDKId": {
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(receivedMessage.getPropertyInt("category"));
                    return SDKProtocolDict.get(receivedMessage.Protocol).Receive_GetSDKId(category);
                }
            }
            // Handles the extra methods of ISDKConfigProtocol and returns null for anything else.
            returnValue = this.Dispatch_MessageCall(methodName, receivedMessage);
        } catch (Exception exception) {
            android.util.Log.e(receivedMessage.Protocol, "ProcessMsg - " + methodName + "\n " + exception);
            exception.printStackTrace();
        }
        return returnValue;
    }

    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extraData) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "SDKInitResult");
        // A null sdkId or extraData is left out of the message, while success is always sent.
        if (sdkId != null) {
            message.putProperty("sdkId", sdkId);
        }
        message.putProperty("success", success);
        if (extraData != null) {
            message.putProperty("extra", extraData);
        }
        CISApiDispatcher.SendMessage(message);


        getInstance().SDKInitResult(sdkId, success, extraData);
    }

    /**
     * The event is posted to the dispatcher first, and then the module marks the placement not
     * ready and asks its SDK to reload.
     */
    public static void Send_OnVideoAdFinish(APIResult<CISAdResultData> positionResult) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnVideoAdFinish");
        message.putProperty("result", positionResult);
        CISApiDispatcher.SendMessage(message);

        getInstance().OnVideoAdFinish(positionResult);
    }

    /**
     * After posting, a successful load makes the placement ready and records result.data.protocol
     * as its loader.
     */
    public static void Send_OnVideoAdLoad(APIResult<CISAdResultData> positionResult) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnVideoAdLoad");
        message.putProperty("result", positionResult);
        CISApiDispatcher.SendMessage(message);

        getInstance().OnVideoAdLoad(positionResult);
    }

    public static void Send_OnVideoAdShow(CISAdResultData resultData) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnVideoAdShow");
        // With null data the event is still posted without a result, and the module then ignores
        // it.
        if (resultData != null) {
            message.putProperty("result", resultData);
        }
        CISApiDispatcher.SendMessage(message);

        getInstance().OnVideoAdShow(resultData);
    }

    /**
     * Every Ret_ reply uses method "ret" under "com.gallaria.ad", whichever SDK protocol the request
     * came in on.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String value) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if (value != null) {
            message.putProperty("id", value);
        }
        return message;
    }
    public static CISApiDispatcher.CISApiMessage Ret_ShowVideoAdRet(APIResult<CISAdShowReqData> positionResult) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("result", positionResult);
        return message;
    }
    public static CISApiDispatcher.CISApiMessage Ret_IsVideoAdReadyRet(boolean isReady) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        message.putProperty("ready", isReady);
        return message;
    }

    /**
     * methodName is not used; the config dispatch below switches on receivedMessage.Method. The
     * result is true only when that dispatch returns true.
     */
    public boolean Dispatch_Message(String methodName, CISApiDispatcher.CISApiMessage receivedMessage) {
        IADProtocol adProtocol = SDKProtocolDict.get(receivedMessage.Protocol);
        if (adProtocol == null) {
            return false;
        }
        if (Dispatch_ISDKConfigProtocol(adProtocol, receivedMessage)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the protocol has no handler, when the handler lacks the config interface,
     * or when the method is not GetSDKConfig.
     */
    public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String methodName, CISApiDispatcher.CISApiMessage receivedMessage) {
        IADProtocol adProtocol = SDKProtocolDict.get(receivedMessage.Protocol);
        if (adProtocol == null) {
            return null;
        }
        CISApiDispatcher.CISApiMessage ret = DispatchCall_ISDKConfigProtocol(adProtocol, receivedMessage);
        if (ret != null) {
            return ret;
        }
        return null;
    }

    /**
     * SDKs that implement this extension also get SetSDKConfig through processMessage and
     * GetSDKConfig through processMessageCall.
     */
    public interface ISDKConfigProtocol extends IADProtocol {
        void Receive_SetSDKConfig(HashMap<String, String> config);
        CISApiDispatcher.CISApiMessage Receive_GetSDKConfig(String key);
    }
    /**
     * A null value is left out, so the caller sees no "value" property rather than one set to
     * null.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKConfigRet(String value) {
        CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if (value != null) {
            message.putProperty("value", value);
        }
        return message;
    }
    /**
     * Returns false on every path, including after SetSDKConfig has been delivered, so
     * Dispatch_Message returns false for every message.
     */
    private static boolean Dispatch_ISDKConfigProtocol(ADProtocol.IADProtocol ikrProtocol, CISApiDispatcher.CISApiMessage receivedMessage) {
        if (!(ikrProtocol instanceof ISDKConfigProtocol)) {
            return false;
        }
        ISDKConfigProtocol theProtocol = (ISDKConfigProtocol)ikrProtocol;
        switch (receivedMessage.Method) {
            case "SetSDKConfig": {
                // The TypeToken keeps the generic type, so Gson builds a map of String to String
                // instead of an untyped map.
                HashMap<String, String> config = receivedMessage.getProperty("config", new TypeToken<HashMap<String, String>>() {
                }.getType());
                theProtocol.Receive_SetSDKConfig(config);
                return false;
            }
        }
        return false;
    }

    /**
     * For GetSDKConfig, the SDK's own reply is returned as is, and it may be null.
     */
    private static CISApiDispatcher.CISApiMessage DispatchCall_ISDKConfigProtocol(ADProtocol.IADProtocol ikrProtocol, CISApiDispatcher.CISApiMessage receivedMessage) {
        if (!(ikrProtocol instanceof ISDKConfigProtocol)) {
            return null;
        }
        ISDKConfigProtocol theProtocol = (ISDKConfigProtocol)ikrProtocol;
        switch (receivedMessage.Method) {
            case "GetSDKConfig": {
                return theProtocol.Receive_GetSDKConfig(receivedMessage.getPropertyString("key"));
            }
        }
        return null;
    }
}
