/*
 * Routes in-app purchase messages that arrive through CISApiDispatcher to payment implementations
 * registered per SDK, and builds the messages those implementations send back. RegisterProtocol
 * stores an implementation in SDKProtocolDict under a protocol name and registers one shared
 * IAPProtocol instance as that name's receiver, so each incoming message is mapped back to its
 * implementation through message.Protocol. processMessage handles one-way messages: four core
 * methods go straight to IIAPProtocol, then every message is offered to the optional extension
 * interfaces, chosen by instanceof. processMessageCall handles request-reply calls and returns a
 * reply, often built with a Ret_ helper, while the Send_ helpers push results out under PROTOCOL.
 */
package com.gallaria.cisframework.protocol;

import android.util.Log;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the single dispatcher receiver for every registered IAP protocol name; all routing state
 * is static, so the instance carries no data of its own.
 */
public final class IAPProtocol implements CISApiDispatcher.CISApiProtocol {
    /**
     * Base contract every IAP implementation provides: the four void methods are driven by
     * processMessage, and Receive_GetSDKId by processMessageCall, whose returned message goes back
     * to the caller unchanged.
     */
    public interface IIAPProtocol {
        void Receive_SDKInit(HashMap data,Defines.ProtocolCategory category);
        void Receive_PurchaseProduct(PurchaseRequest purchaseRequest);
        void Receive_RestorePurchase();
        void Receive_ConfirmPurchase(TransactionInfo transactionInfo);
        CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category);
    }

    
    /**
     * Protocol name stamped on every message built by the Send_ and Ret_ helpers; it is read at
     * each call, so assigning a new value affects only messages built afterwards.
     */
    public static String PROTOCOL = "com.gallaria.iap";
    private static IAPProtocol instance;

    /**
     * Keyed by the name passed to RegisterProtocol; a second registration under the same name
     * replaces the earlier implementation, and a lookup for a name never registered returns null.
     */
    protected static HashMap<String,IIAPProtocol> SDKProtocolDict = new HashMap<String, IIAPProtocol>();


    
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * RegisterProtocol call hands the dispatcher one shared receiver.
     */
    private static  IAPProtocol GetInstance()
    {
        if (instance == null)
        {
            instance = new IAPProtocol();
        }
        return instance;
    }
    
    /**
     * Each enum here pairs a constant with the integer used on the wire: getValue gives the
     * integer and fromInteger maps it back.
     */
    public enum IAPProductType {

        Consumable(0),
        NonConsumable(1),
        Subscription(2);
        private final int value;
        public int getValue() {
            return value;
        }
        IAPProductType(int v) {
            this.value = v;
        }
        /**
         * For example fromInteger(1) returns NonConsumable, while fromInteger(3) matches no case
         * and falls through to return null, so callers must check the result.
         */
        public static IAPProductType fromInteger(int val) {
            switch (val) {
                case 0:
                    return Consumable;
                case 1:
                    return NonConsumable;
                case 2:
                    return Subscription;
            }
            return null;
        }
    }


    /**
     * Values run 0 to 2; any other integer passed to fromInteger yields null.
     */
    public enum CISIAPProductOrigin {

        Client(0),
        Remote(1),
        SDK(2);
        private final int value;
        public int getValue() {
            return value;
        }
        CISIAPProductOrigin(int v) {
            this.value = v;
        }
        public static CISIAPProductOrigin fromInteger(int val) {
            switch (val) {
                case 0:
                    return Client;
                case 1:
                    return Remote;
                case 2:
                    return SDK;
            }
            return null;
        }
    }


    /**
     * Values run 0 to 5 in declaration order; fromInteger(6) or a negative value returns null.
     */
    public enum SubscriptionState {

        Active(0),
        Cancelled(1),
        InGracePeriod(2),
        OnHold(3),
        Paused(4),
        Expired(5);
        private final int value;
        public int getValue() {
            return value;
        }
        SubscriptionState(int v) {
            this.value = v;
        }
        public static SubscriptionState fromInteger(int val) {
            switch (val) {
                case 0:
                    return Active;
                case 1:
                    return Cancelled;
                case 2:
                    return InGracePeriod;
                case 3:
                    return OnHold;
                case 4:
                    return Paused;
                case 5:
                    return Expired;
            }
            return null;
        }
    }


    /**
     * Success is 0 and the error codes run 9001 to 9010, so fromInteger returns null for 9011 and
     * for anything from 1 to 9000.
     */
    public enum CISIAPRetCode {

        Success(0),
        ProductNotFound(9001),
        SDKNotSupported(9002),
        PurchaseFailed(9003),
        PurchaseCancel(9004),
        PurchasePending(9005),
        CreateOrderFailed(9006),
        RequirePermissionGP(9007),
        QRNotSupport(9008),//9008
        NeedLogin(9009),//9009
        PayLimit(9010);//9010
        private final int value;
        public int getValue() {
            return value;
        }
        CISIAPRetCode(int v) {
            this.value = v;
        }
        public static CISIAPRetCode fromInteger(int val) {
            switch (val) {
                case 0:
                    return Success;
                case 9001:
                    return ProductNotFound;
                case 9002:
                    return SDKNotSupported;
                case 9003:
                    return PurchaseFailed;
                case 9004:
                    return PurchaseCancel;
                case 9005:
                    return PurchasePending;
                case 9006:
                    return CreateOrderFailed;
                case 9007:
                    return RequirePermissionGP;
                case 9008:
                    return QRNotSupport;
                case 9009:
                    return NeedLogin;
                case 9010:
                    return PayLimit;
            }
            return null;
        }
    }

    /**
     * Values run 0 to 31 with no gaps, in the same order the constants are declared, and
     * fromInteger has one case for each.
     */
    public enum CISIAPType {

        Dummy(0), HuaWei(1), YiJie(2), Unity(3), JinLi(4), Oppo(5), Vivo(6), MeiZu(7), UC(8), WDJ(9), Midas(10),ZSY(11), YSDK(12), DangLe(13), Alipay(14), Unity2017(15), OppoOL(16), XiaoMi(17), UCOL(18), M4399(19), TaptapDLC(20), Bilibili(21), MeiZuOL(22), VivoOL(23), M4399OL(24), WXPay(25), Toutiao(26), GuoPan(27), WeGame(28), Steam(29), Google(30),
        StoreKit(31);



        private final int value;
        public int getValue() {
            return value;
        }
        CISIAPType(int v) {
            this.value = v;
        }
        public static CISIAPType fromInteger(int val) {
            switch (val) {
                case 0:
                    return Dummy;
                case 1:
                    return HuaWei;
                case 2:
                    return YiJie;
                case 3:
                    return Unity;
                case 4:
                    return JinLi;
                case 5:
                    return Oppo;
                case 6:
                    return Vivo;
                case 7:
                    return MeiZu;
                case 8:
                    return UC;
                case 9:
                    return WDJ;
                case 10:
                    return Midas;
                case 11:
                    return ZSY;
                case 12:
                    return YSDK;
                case 13:
                    return DangLe;
                case 14:
                    return Alipay;
                case 15:
                    return Unity2017;
                case 16:
                    return OppoOL;
                case 17:
                    return XiaoMi;
                case 18:
                    return UCOL;
                case 19:
                    return M4399;
                case 20:
                    return TaptapDLC;
                case 21:
                    return Bilibili;
                case 22:
                    return MeiZuOL;
                case 23:
                    return VivoOL;
                case 24:
                    return M4399OL;
                case 25:
                    return WXPay;
                case 26:
                    return Toutiao;
                case 27:
                    return GuoPan;
                case 28:
                    return WeGame;
                case 29:
                    return Steam;
                case 30:
                    return Google;
                case 31:
                    return StoreKit;
            }
            return null;
        }
    }

    /**
     * Used as the type of a CISAntiAddictionIAPMsg; an integer other than 0, 1 or 2 maps to null
     * in fromInteger.
     */
    public enum CISAntiAddictionIAPMsgType {

        Unknown(0), Success(1), PayLimit(2);

        private final int value;
        public int getValue() {
            return value;
        }
        CISAntiAddictionIAPMsgType(int v) {
            this.value = v;
        }
        public static CISAntiAddictionIAPMsgType fromInteger(int val) {
            switch (val) {
                case 0:
                    return Unknown;
                case 1:
                    return Success;
                case 2:
                    return PayLimit;
            }
            return null;
        }
    }

    /**
     * Values are not contiguous: 23 is unused and TEST sits at 1000, so fromInteger(23) returns
     * null while fromInteger(1000) returns TEST. The switch cases are not in numeric order, but
     * each constant has exactly one case. Stored in TransactionInfo.ptype.
     */
    public enum IAPProviderType {

        NA(0), APPLE(1), GOOGLE(2), ALIPAY(3), WECHAT(4), BILI(5), DOWNJOY(6), GUOPAN(7), HUAWEI(8), TOUTIAO(9), MEIZU(10),
        YYB(11), MIDAS(12), OPPO(13), M4399(14), STEAM(15), UC(16), VIVO(17), WEGAME(18), XIAOMI(19), YIJIE(20), APPLEPDOWNLOAD(21),
        GIFT(22), QIANMIAN(24), WECHATMINIGAME(25), HONOR(26), HARMONY(27) ,HYKB(28),TEST(1000);
        private final int value;
        public int getValue() {
            return value;
        }
        IAPProviderType(int v) {
            this.value = v;
        }
        /**
         * Adding a constant needs a matching case here as well, or fromInteger returns null for
         * its value.
         */
        public static IAPProviderType fromInteger(int val) {
            switch (val) {
                case 0:
                    return NA;
                case 1:
                    return APPLE;
                case 2:
                    return GOOGLE;
                case 21:
                    return APPLEPDOWNLOAD;
                case 3:
                    return ALIPAY;
                case 4:
                    return WECHAT;
                case 8:
                    return HUAWEI;
                case 9:
                    return TOUTIAO;
                case 10:
                    return MEIZU;
                case 5:
                    return BILI;
                case 11:
                    return YYB;
                case 12:
                    return MIDAS;
                case 13:
                    return OPPO;
                case 14:
                    return M4399;
                case 16:
                    return UC;
                case 17:
                    return VIVO;
                case 18:
                    return WEGAME;
                case 19:
                    return XIAOMI;
                case 20:
                    return YIJIE;
                case 6:
                    return DOWNJOY;
                case 7:
                    return GUOPAN;
                case 15:
                    return STEAM;
                case 22:
                    return GIFT;
                case 24:
                    return QIANMIAN;
                case 25:
                    return WECHATMINIGAME;
                case 26:
                    return HONOR;
                case 27:
                    return HARMONY;
                case 28:
                    return HYKB;
                case 1000:
                    return TEST;
            }
            return null;
        }
    }

    /**
     * For 0 to 31 the values and base names line up with CISIAPType plus an IAPSDKInfo suffix, and
     * five more constants continue to 36; used as the sdk field of CISAntiAddictionIAPMsg.
     */
    public enum IAPSDKEnum {

        DummyIAPSDKInfo(0), HuaWeiIAPSDKInfo(1), YiJieIAPSDKInfo(2), UnityIAPSDKInfo(3), JinLiIAPSDKInfo(4), OppoIAPSDKInfo(5), VivoIAPSDKInfo(6), MeiZuIAPSDKInfo(7), UCIAPSDKInfo(8), WDJIAPSDKInfo(9), MidasIAPSDKInfo(10), ZSYIAPSDKInfo(11), YSDKIAPSDKInfo(12), DangLeIAPSDKInfo(13), AlipayIAPSDKInfo(14), Unity2017IAPSDKInfo(15), OppoOLIAPSDKInfo(16), XiaoMiIAPSDKInfo(17), UCOLIAPSDKInfo(18), M4399IAPSDKInfo(19), TaptapDLCIAPSDKInfo(20), BilibiliIAPSDKInfo(21), MeiZuOLIAPSDKInfo(22), VivoOLIAPSDKInfo(23), M4399OLIAPSDKInfo(24), WXPayIAPSDKInfo(25), ToutiaoIAPSDKInfo(26), GuoPanIAPSDKInfo(27), WeGameIAPSDKInfo(28), SteamIAPSDKInfo(29), GoogleIAPSDKInfo(30), StoreKitIAPSDKInfo(31), RocketCNPayIAPSDKInfo(32), KwaiIAPSDKInfo(33), HonorIAPSDKInfo(34), HarmonyIAPSDKInfo(35), HykbIAPSDKInfo(36);
        private final int value;
        public int getValue() {
            return value;
        }
        IAPSDKEnum(int v) {
            this.value = v;
        }
        public static IAPSDKEnum fromInteger(int val) {
            switch (val) {
                case 0:
                    return DummyIAPSDKInfo;
                case 1:
                    return HuaWeiIAPSDKInfo;
                case 2:
                    return YiJieIAPSDKInfo;
                case 3:
                    return UnityIAPSDKInfo;
                case 4:
                    return JinLiIAPSDKInfo;
                case 5:
                    return OppoIAPSDKInfo;
                case 6:
                    return VivoIAPSDKInfo;
                case 7:
                    return MeiZuIAPSDKInfo;
                case 8:
                    return UCIAPSDKInfo;
                case 9:
                    return WDJIAPSDKInfo;
                case 10:
                    return MidasIAPSDKInfo;
                case 11:
                    return ZSYIAPSDKInfo;
                case 12:
                    return YSDKIAPSDKInfo;
                case 13:
                    return DangLeIAPSDKInfo;
                case 14:
                    return AlipayIAPSDKInfo;
                case 15:
                    return Unity2017IAPSDKInfo;
                case 16:
                    return OppoOLIAPSDKInfo;
                case 17:
                    return XiaoMiIAPSDKInfo;
                case 18:
                    return UCOLIAPSDKInfo;
                case 19:
                    return M4399IAPSDKInfo;
                case 20:
                    return TaptapDLCIAPSDKInfo;
                case 21:
                    return BilibiliIAPSDKInfo;
                case 22:
                    return MeiZuOLIAPSDKInfo;
                case 23:
                    return VivoOLIAPSDKInfo;
                case 24:
                    return M4399OLIAPSDKInfo;
                case 25:
                    return WXPayIAPSDKInfo;
                case 26:
                    return ToutiaoIAPSDKInfo;
                case 27:
                    return GuoPanIAPSDKInfo;
                case 28:
                    return WeGameIAPSDKInfo;
                case 29:
                    return SteamIAPSDKInfo;
                case 30:
                    return GoogleIAPSDKInfo;
                case 31:
                    return StoreKitIAPSDKInfo;
                case 32:
                    return RocketCNPayIAPSDKInfo;
                case 33:
                    return KwaiIAPSDKInfo;
                case 34:
                    return HonorIAPSDKInfo;
                case 35:
                    return HarmonyIAPSDKInfo;
                case 36:
                    return HykbIAPSDKInfo;
            }
            return null;
        }
    }


    /**
     * Read from the "transaction" property for ConfirmPurchase and carried inside the results of
     * OnPurchaseResult and OnRestoreResult; purchaseRequest links a transaction back to the
     * request that started it.
     */
    public static class TransactionInfo {
        public IAPProviderType ptype;
        public String transactionID;
        public String token;
        public PurchaseRequest purchaseRequest;
        public HashMap extra;
    }

    /**
     * Read from the "request" property of a PurchaseProduct message and passed to
     * Receive_PurchaseProduct as is; no field is checked in this class, so implementations see
     * whatever the sender supplied.
     */
    public static class PurchaseRequest {


        public String sku;

        public String clientID;

        public String cisOrderID;

        public String name;

        public String desc;

        /**
         * Held as a double alongside currencyCode; no rounding or currency handling happens in
         * this class.
         */
        public double price;

        public String currencyCode;

        public String meta;


        public HashMap extra;
    }

    /**
     * Subscription details whose subState takes one of the SubscriptionState constants; the dates
     * are held as doubles.
     */
    public static class SubscriptionInfo {

        public String subscriptionID;

        public double subPurchaseDate;

        public double subExpirationDate;

        public double subOriginalPurchaseDate;

        public boolean isTrial;

        public SubscriptionState subState;
    }

    /**
     * Element type of the product list delivered by Send_OnRefreshResult; price carries the number
     * and price_str a separate string form.
     */
    public static class IAPProductInfo {

        public String sku;

        public String name;

        public String desc;

        public double price;

        public String price_str;

        public String currencyCode;
        public IAPProductType type;
    }

    /**
     * Payload of Send_AntiAddictionIAPMessage; type and sdk use the enums above, and extra carries
     * any additional fields as an untyped map.
     */
    public static class CISAntiAddictionIAPMsg {

        public CISAntiAddictionIAPMsgType type;
        public String title;

        public String content;

        public IAPSDKEnum sdk;
        public HashMap extra;
    }

    /**
     * Writes debug output under the fixed tag "CISIAP".
     */
    public void Log(String msg)
    {
        android.util.Log.d("CISIAP",msg);
    }
    /**
     * Each call registers the shared instance with the dispatcher for the new name, limited to the
     * IAP category. It must run before any message for that name arrives, since the dispatch
     * methods look the name up in SDKProtocolDict.
     */
    public static void RegisterProtocol(String protocolName, IIAPProtocol protocol)
    {
        SDKProtocolDict.put(protocolName,protocol);
        CISApplication.Log("CIS","IAP regist:"+protocol);
        CISApiDispatcher.RegistReceiver(protocolName, GetInstance(), new Defines.ProtocolCategory[] {Defines.ProtocolCategory.IAP});
    }


    /**
     * One-way messages: the method string is first turned into an index, the matching core handler
     * runs, and then Dispatch_Message offers the same message to the extension interfaces. Its
     * boolean result is ignored here, and any exception ends processing for this message.
     */
    @Override
    public void processMessage(String method, CISApiDispatcher.CISApiMessage message) {

        try {
            // An index of -1 means no core handler matches, so only the extension dispatch runs
            // for that method.
            int index = -1;
            switch (method) {
                case "SDKInit_IAP":
                    index = 0;
                    break;
                case "PurchaseProduct":
                    index = 1;
                    break;
                case "RestorePurchase":
                    index = 2;
                    break;
                case "ConfirmPurchase":
                    index = 3;
                    break;
            }
            switch (index) {
                case 0:
                    {
                        // The payload is read as a raw HashMap and the category is converted from
                        // its integer form before both are passed on.
                        HashMap data = message.getProperty("data", HashMap.class);
                        Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(message.getPropertyInt("category"));
                        // If no implementation is registered under message.Protocol, get returns
                        // null and this call throws NullPointerException; the catch below logs it
                        // and Dispatch_Message is never reached for that message.
                        SDKProtocolDict.get(message.Protocol).Receive_SDKInit(data,category);
                        break;
                    }
                case 1:
                    {
                        // Deserialized from the "request" property into a PurchaseRequest.
                        PurchaseRequest request = message.getProperty("request", PurchaseRequest.class);
                        SDKProtocolDict.get(message.Protocol).Receive_PurchaseProduct(request);
                        break;
                    }
                case 2:
                    {
                        // Restore carries no payload; the implementation reports later through
                        // Send_OnRestoreResult.
                        SDKProtocolDict.get(message.Protocol).Receive_RestorePurchase();
                        break;
                    }
                case 3:
                    {
                        // Deserialized from the "transaction" property into a TransactionInfo.
                        TransactionInfo transaction = message.getProperty("transaction", TransactionInfo.class);
                        SDKProtocolDict.get(message.Protocol).Receive_ConfirmPurchase(transaction);
                        break;
                    }
            }
            // dispatch all registed IAP messages
            Dispatch_Message(method, message);

        }
        catch (Exception ex)
        {
            // Logged with the message's protocol name as tag and not rethrown, so the dispatcher
            // sees a normal return whatever failed.
            Log.e(message.Protocol, "ProcessMsg - " + method+"\n " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Request-reply calls: only GetSDKId is handled directly, and every other method goes to
     * Dispatch_MessageCall. The result is null when nothing answers, when no implementation is
     * registered, or when an exception was caught.
     */
    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage message) {
        CISApiDispatcher.CISApiMessage _ret = null;
        try
        {
            int index = -1;

            switch (method) {
                case "GetSDKId":
                    index = 0;
                    break;
            }
            switch (index) {
                case 0:
                {
                    Defines.ProtocolCategory category = Defines.ProtocolCategory.fromInteger(message.getPropertyInt("category"));
                    // The implementation's reply is returned unchanged; Ret_GetSDKIdRet builds a
                    // reply of this shape.
                    _ret = SDKProtocolDict.get(message.Protocol).Receive_GetSDKId(category);
                    break;
                }
                // Anything other than GetSDKId goes to the extension call chain, which returns
                // null when no extension handles the method.
                default:
                {
                    //dispatch all remote call api
                    _ret = Dispatch_MessageCall(method, message);
                    break;
                }
            }

        }
        catch (Exception ex)
        {
            Log.e(message.Protocol, "ProcessMsg - " + method+"\n " + ex);
            ex.printStackTrace();
        }
        // Stays null if the chosen handler threw, because the assignment above never completed.
        return _ret;
    }


    /**
     * Pushes an "SDKInitResult" message; a null sdkId or extra leaves that property out, while
     * success is always written.
     */
    public static void Send_SDKInitResult(String sdkId, boolean success, HashMap extra)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "SDKInitResult");
        if (sdkId != null) ___message.putProperty("sdkId", sdkId);
        ___message.putProperty("success", success);
        if (extra != null) ___message.putProperty("extra", extra);
        CISApiDispatcher.SendMessage(___message);
    }

    /**
     * Wraps the transaction in an APIResult under the "res" property of an "OnPurchaseResult"
     * message.
     */
    public static void Send_OnPurchaseResult(com.gallaria.cisframework.APIResult<IAPProtocol.TransactionInfo> res)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnPurchaseResult");
        ___message.putProperty("res", res);
        CISApiDispatcher.SendMessage(___message);
    }

    /**
     * Sends the restored transactions as one list under "restoreList".
     */
    public static void Send_OnRestoreResult(com.gallaria.cisframework.APIResult<java.util.ArrayList<TransactionInfo>> restoreList)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnRestoreResult");
        ___message.putProperty("restoreList", restoreList);
        CISApiDispatcher.SendMessage(___message);
    }

    /**
     * Builds a reply named "ret" that the caller returns rather than sends; a null id leaves the
     * "id" property absent.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKIdRet(String id)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if (id != null) ___message.putProperty("id", id);
        return ___message;
    }

    // end of register api

    public boolean Dispatch_Message(String method, CISApiDispatcher.CISApiMessage message)
    {
        // Returns false at once when no implementation is registered for the message's protocol,
        // so none of the extension dispatchers run.
        IIAPProtocol proto = SDKProtocolDict.get(message.Protocol);
        if (proto == null)
        {
            return false;
        }
        // Dispatchers run in a fixed order, and one returning true stops the rest; every
        // dispatcher shown returns false, so all three see each message.
        boolean shouldIntercept = false;
        shouldIntercept = Dispatch_IRefreshRequestProtocol(proto, message);
        if(!shouldIntercept) shouldIntercept = Dispatch_ISDKConfigProtocol(proto, message);
        if(!shouldIntercept) shouldIntercept = Dispatch_IAntiAddictionIAPExtProtocol(proto, message);
        return shouldIntercept;
    }

    public CISApiDispatcher.CISApiMessage Dispatch_MessageCall(String method, CISApiDispatcher.CISApiMessage message)
    {
        // Returns null when no implementation is registered, which processMessageCall passes back
        // as the reply.
        IIAPProtocol proto = SDKProtocolDict.get(message.Protocol);
        if (proto == null)
        {
            return null;
        }
        // The first non-null reply wins, so if two extension interfaces answered the same method,
        // the earlier one in this chain would take it.
        CISApiDispatcher.CISApiMessage ret = DispatchCall_IRefreshRequestProtocol(proto, message);
        if(ret == null) ret = DispatchCall_ISDKConfigProtocol(proto, message);
        if(ret == null) ret = DispatchCall_IAntiAddictionIAPExtProtocol(proto, message);
        return ret;
    }


    /**
     * Optional extension for refreshing product details; an implementation gets these messages
     * only if its class also implements this interface.
     */
    public interface IRefreshRequestProtocol extends IIAPProtocol
    {
         void Receive_RefreshProducts(ArrayList<String> skus);
    }

    /**
     * Sends the refreshed products under the "res" property of an "OnRefreshResult" message.
     */
    public static void Send_OnRefreshResult(com.gallaria.cisframework.APIResult<java.util.ArrayList<IAPProtocol.IAPProductInfo>> products)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "OnRefreshResult");
        ___message.putProperty("res", products);
        CISApiDispatcher.SendMessage(___message);
    }

    /**
     * Switches on message.Method rather than the method argument processMessage received; a method
     * with no case here leaves the message untouched.
     */
    private static boolean Dispatch_IRefreshRequestProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof IRefreshRequestProtocol))
        {
            return false;
        }
        IRefreshRequestProtocol p = (IRefreshRequestProtocol)proto;

        switch (message.Method)
        {
            case "RefreshProducts":
                {
                    // The TypeToken supplies the full generic type to the property read, so the
                    // list elements are known to be strings despite type erasure.
                    java.util.ArrayList<String> skus = message.getProperty("products", new TypeToken<ArrayList<String>>(){}.getType());
                    p.Receive_RefreshProducts(skus);
                    break;
                }
        }
        // Returns false even after handling RefreshProducts, so later dispatchers still see the
        // message.
        return false;
    }

    /**
     * The switch has no cases, so this returns null for every message and the call chain moves on
     * to the next interface.
     */
    private static CISApiDispatcher.CISApiMessage DispatchCall_IRefreshRequestProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof IRefreshRequestProtocol))
        {
            return null;
        }
        IRefreshRequestProtocol p = (IRefreshRequestProtocol)proto;
        CISApiDispatcher.CISApiMessage _ret = null;
        switch (message.Method)
        {
        }
        return _ret;
    }

    /**
     * Configuration is written by a one-way SetSDKConfig message and read back by a GetSDKConfig
     * call.
     */
    public interface ISDKConfigProtocol extends IIAPProtocol
    {
         void Receive_SetSDKConfig(HashMap<String, String> configs);
         CISApiDispatcher.CISApiMessage Receive_GetSDKConfig(String key);
    }

    /**
     * Builds the "ret" reply for GetSDKConfig; a null value leaves the "value" property absent.
     */
    public static CISApiDispatcher.CISApiMessage Ret_GetSDKConfigRet(String value)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        if (value != null) ___message.putProperty("value", value);
        return ___message;
    }

    /**
     * Only SetSDKConfig is handled here; the boolean result is always false, so the anti-addiction
     * dispatcher runs after it.
     */
    private static boolean Dispatch_ISDKConfigProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof ISDKConfigProtocol))
        {
            return false;
        }
        ISDKConfigProtocol p = (ISDKConfigProtocol)proto;

        switch (message.Method)
        {
            case "SetSDKConfig":
                {
                    // The map is read from the "config" property as string keys and values through
                    // a TypeToken.
                    HashMap<String, String> configs = message.getProperty("config", new TypeToken<HashMap<String, String>>(){}.getType());
                    p.Receive_SetSDKConfig(configs);
                    break;
                }
        }
        return false;
    }

    /**
     * Handles only GetSDKConfig; every other method returns null so the chain can continue.
     */
    private static CISApiDispatcher.CISApiMessage DispatchCall_ISDKConfigProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof ISDKConfigProtocol))
        {
            return null;
        }
        ISDKConfigProtocol p = (ISDKConfigProtocol)proto;
        CISApiDispatcher.CISApiMessage _ret = null;
        switch (message.Method)
        {
            case "GetSDKConfig":
                {
                    // The key string is passed to the implementation, and its reply becomes the
                    // call's result unchanged.
                    String key = message.getPropertyString("key");
                    _ret = p.Receive_GetSDKConfig(key);
                    break;
                }
        }
        return _ret;
    }

    /**
     * Optional anti-addiction extension that receives purchase amounts as integers; results go
     * back through Send_AntiAddictionIAPMessage.
     */
    public interface IAntiAddictionIAPExtProtocol extends IIAPProtocol
    {

         void Receive_AntiAddictionIAPCheck(int amount);

         void Receive_AntiAddictionIAPConfirm(int amount);
    }

    /**
     * Wraps the anti-addiction message in an APIResult under the "msg" property.
     */
    public static void Send_AntiAddictionIAPMessage(com.gallaria.cisframework.APIResult<IAPProtocol.CISAntiAddictionIAPMsg> msg)
    {
        CISApiDispatcher.CISApiMessage ___message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "AntiAddictionIAPMessage");
        ___message.putProperty("msg", msg);
        CISApiDispatcher.SendMessage(___message);
    }

    /**
     * Check and confirm both read the "amount" property as an int and differ only in which
     * implementation method receives it.
     */
    private static boolean Dispatch_IAntiAddictionIAPExtProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof IAntiAddictionIAPExtProtocol))
        {
            return false;
        }
        IAntiAddictionIAPExtProtocol p = (IAntiAddictionIAPExtProtocol)proto;

        switch (message.Method)
        {
            case "AntiAddictionIAPCheck":
                {
                    int amount = message.getPropertyInt("amount");
                    p.Receive_AntiAddictionIAPCheck(amount);
                    break;
                }
            case "AntiAddictionIAPConfirm":
                {
                    int amount = message.getPropertyInt("amount");
                    p.Receive_AntiAddictionIAPConfirm(amount);
                    break;
                }
        }
        // Always false, so a handled anti-addiction message does not stop the chain in
        // Dispatch_Message.
        return false;
    }

    /**
     * No call methods are defined for this extension, so the empty switch leaves the reply null
     * for every message.
     */
    private static CISApiDispatcher.CISApiMessage DispatchCall_IAntiAddictionIAPExtProtocol(IIAPProtocol proto, CISApiDispatcher.CISApiMessage message)
    {
        if (!(proto instanceof IAntiAddictionIAPExtProtocol))
        {
            return null;
        }
        IAntiAddictionIAPExtProtocol p = (IAntiAddictionIAPExtProtocol)proto;
        CISApiDispatcher.CISApiMessage _ret = null;
        switch (message.Method)
        {
        }
        return _ret;
    }




}
