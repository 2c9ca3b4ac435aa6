/*
 * Connects the MiCommplatform game-center SDK to the CIS framework's login, purchase, quit-game,
 * rating and real-name protocols. Once an activity is created, the class registers itself as the
 * handler for those protocols. Framework requests then arrive through the Receive_* methods and
 * processMessage, are forwarded to MiCommplatform calls, and the SDK's asynchronous callbacks are
 * turned into APIResult replies. A login or purchase reply reaches its caller because the
 * request's message id is saved in a field, passed to SetNextSendMsgId just before sending, and
 * then cleared. onActivityCreated must run before any request, because every SDK call uses the
 * saved activity.
 */
package com.gallaria.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISCustomSDK;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.protocol.IAPProtocol;
import com.gallaria.cisframework.protocol.LoginProtocol;
import com.gallaria.cisframework.protocol.SupplyProtocol;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.newlicense.License;
import com.xiaomi.gamecenter.sdk.newlicense.LicenseCallBack;

import java.util.HashMap;

public class CISXiaomi extends CISCustomSDK implements CISApiDispatcher.CISApiProtocol, LoginProtocol.ILoginProtocol, LoginProtocol.ILoginExtProtocol, LoginProtocol.IRealNameExtProtocol, IAPProtocol.IIAPProtocol, SupplyProtocol.ISupplyRatingProtocol {

    public static MiAppInfo appInfo;
    private static final String TAG = "CISXiaoMi";
    /**
     * Key under which this class registers for login, IAP and dispatcher messages, which is stored
     * as the quit-game preference and which is the protocol of the SDKQuitGame reply.
     */
    private String PROTOCOL = "com.gallaria.xiaomi";
    /**
     * Rating is registered under its own key, separate from PROTOCOL.
     */
    public static final String RATING_PROTOCOL = "com.gallaria.rating";
    private Activity m_Activity;
    /**
     * Message id of the login request still awaiting a reply, or null if none is pending.
     * Whichever of the SDK callback or the delayed cancel runnable sends first clears it, so the
     * other one sends nothing.
     */
    private Long m_LoginMsgID;
    /**
     * Message id of the purchase awaiting a reply. Both the pay callback and SendPurchaseFailed
     * send only while it is non-null, and they null it after sending.
     */
    private Long m_PurchaseMsgID;
    private Long m_RealNameVerifyMsgID;
    private int demoScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private String uid;
    private String session;
    private MiAccountInfo accountInfo;
    public Context context;

    @Override
    public void onCreate(Application application) {
        // Runs at application creation, before any activity exists, and records this protocol's
        // name under the quit-game preference key.
        CISApplication.getSharedPrefernce().edit().putString("com.gallaria.sdk.quitgame.proto", PROTOCOL).apply();
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // The activity must be stored first, since every handler registered below and the license
        // check pass it to the SDK.
        m_Activity = activity;

        LoginProtocol.RegisterProtocol(PROTOCOL, this);
        IAPProtocol.RegisterProtocol(PROTOCOL, this);
        CISApiDispatcher.RegistReceiver(PROTOCOL, this);
        SupplyProtocol.RegisterProtocol(RATING_PROTOCOL, this);
        InitAnticrack();
    }

    /**
     * Non-null once a delayed cancel has been scheduled or has already run. Only
     * Receive_LoginRequest sets it back to null, so at most one delayed cancel is posted per login
     * request.
     */
    Handler resume_handler = null;

    // 延迟后若登录仍未返回，则按用户取消处理
    private void postDelayCancel(int delay) {
        // While a cancel is already scheduled, later resumes or new intents do not restart or add
        // to the timer.
        if (resume_handler == null) {
            resume_handler = new Handler(Looper.getMainLooper());
            resume_handler.postDelayed(runnable, delay);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // If the SDK callback has already answered the login, the id is null and this run does
            // nothing.
            if (m_LoginMsgID != null) {
                CISApiDispatcher.SetNextSendMsgId(m_LoginMsgID);
                LoginProtocol.Send_LoginRequestResult(APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_USER_CANCEL.getValue(), "User cancel"));
                m_LoginMsgID = null;
            }
        }
    };

    @Override
    public void onActivityResumed(Activity activity) {
        CISApplication.Log(TAG, "onActivityResumed user cancel");
        // When the activity comes back to the foreground and the SDK has not reported a login
        // result within 10000 ms (10 s), the pending login is reported as SDK_USER_CANCEL. A
        // resume at startup schedules a run that finds no pending login and does nothing.
        postDelayCancel(10000);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent data) {
        super.onActivityNewIntent(activity, data);
        CISApplication.Log(TAG, "onActivityNewIntent user cancel");
        // A new intent waits only 500 ms before treating a still-pending login as cancelled.
        postDelayCancel(500);
    }

    @Override
    public void processMessage(String op, CISApiDispatcher.CISApiMessage message) {
        // Only SDKQuitGame is handled; any other op is ignored without a reply.
        switch (op) {
            case "SDKQuitGame":
                CISApplication.LogD(TAG, "SDKQuitGame");
                XiaoMiExit(message);
                break;
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String op, CISApiDispatcher.CISApiMessage message) {
        // Synchronous calls are not handled; every op returns null.
        return null;
    }

    @Override
    public void Receive_SDKInit(HashMap extraProperties, Defines.ProtocolCategory category) {
        CISApplication.LogD(TAG, "Receive_SDKInit: " + extraProperties + category);
        // The three categories are mutually exclusive, so exactly one init result is sent for IAP,
        // Login or Supply, and none for any other category.
        if (category == Defines.ProtocolCategory.IAP) {
            IAPProtocol.Send_SDKInitResult(IAPProtocol.IAPSDKEnum.XiaoMiIAPSDKInfo.toString(), true, null);
        }
        if (category == Defines.ProtocolCategory.Login) {
            LoginProtocol.Send_SDKInitResult(LoginProtocol.LoginSDKEnum.XiaoMiLoginSDKInfo.toString(), true, null);
        }
        if (category == Defines.ProtocolCategory.Supply) {
            SupplyProtocol.Send_SDKInitResult(SupplyProtocol.SupplementarySDKEnum.RatingSupplementarySDKInfo.name(), true, null);
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory category) {
        // Categories other than IAP, Login and Supply fall through to a null return.
        switch (category) {
            case IAP: {
                return IAPProtocol.Ret_GetSDKIdRet(IAPProtocol.IAPSDKEnum.XiaoMiIAPSDKInfo.toString());
            }
            case Login: {
                return LoginProtocol.Ret_GetSDKIdRet(LoginProtocol.LoginSDKEnum.XiaoMiLoginSDKInfo.toString());
            }
            case Supply:{
                return SupplyProtocol.Ret_GetSDKIdRet(SupplyProtocol.SupplementarySDKEnum.RatingSupplementarySDKInfo.name());
            }
            default:
                break;
        }
        return null;
    }

    //IAP
    @Override
    public void Receive_PurchaseProduct(IAPProtocol.PurchaseRequest purchaseRequest) {
        //记录接收到调用消息时的Message ID，用于返回信息至API的处理中
        m_PurchaseMsgID = CISApiDispatcher.MsgCtx().MessageId;

        // Only the presence of isAmountPay matters, not its value. For example, extra
        // {"count":"3"} gives product-code mode with count 3, extra with isAmountPay gives amount
        // mode, and a null extra gives product-code mode with count 1.
        boolean isUseProductCode;
        int count;
        if (purchaseRequest.extra != null) {
            try {
                isUseProductCode = !purchaseRequest.extra.containsKey("isAmountPay");
                // A count that is not an integer string throws NumberFormatException, which is
                // reported as PurchaseFailed with raw code -1, and no SDK call is made.
                count = purchaseRequest.extra.containsKey("count") ? Integer.parseInt(String.valueOf(purchaseRequest.extra.get("count"))) : 1;
            } catch (Exception e) {
                SendPurchaseFailed(IAPProtocol.CISIAPRetCode.PurchaseFailed, "Parse isUseProductCode and count failed: " + e.toString(), -1);
                return;
            }
        } else {
            isUseProductCode = true;
            count = 1;
        }

        //Purchase process is here
        CISApplication.LogD(TAG, "isUseProductCode: " + isUseProductCode + " count: " + count);
        // The price is narrowed to int by the cast; it is used only in amount mode.
        XiaoMiPay(isUseProductCode, purchaseRequest.sku, (int) purchaseRequest.price, purchaseRequest.cisOrderID, count, purchaseRequest);
    }

    @Override
    public void Receive_RestorePurchase() {
        // 本SDK不支持该功能
    }

    @Override
    public void Receive_ConfirmPurchase(IAPProtocol.TransactionInfo info) {
        // 本SDK不支持该功能
    }

    public void XiaoMiPay(boolean isUseProductCode, String sku, int price, String cisOrderID, int count, final IAPProtocol.PurchaseRequest purchaseRequest) {
        final MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The CIS order id fills both the CP order id and the user info passed through to the CP
        // server after payment.
        miBuyInfo.setCpOrderId(cisOrderID);//订单号唯一
        miBuyInfo.setCpUserInfo(cisOrderID); //此参数在用户支付成功后会透传给CP的服务器
        // Amount mode sets only the amount, and product mode sets only the product code and count,
        // so the buy info never carries both.
        if (!isUseProductCode) {
            miBuyInfo.setAmount(price);//缴费金额
        } else {
            // A null or empty sku in product-code mode fails with ProductNotFound before the SDK
            // is called.
            if (sku == null || sku.equals("")) {
                CISApplication.LogE(TAG, "iap product code (sku) is null");
                SendPurchaseFailed(IAPProtocol.CISIAPRetCode.ProductNotFound, "sku is null or empty", -1);
                return;
            }
            miBuyInfo.setProductCode(sku);
            miBuyInfo.setCount(count);
        }

        CISApplication.LogD(TAG, "purchase: " + isUseProductCode + " sku:" + sku + " money:" + price + " orderid:" + cisOrderID + " count:" + count);
        try {
            // The result arrives later through finishPayProcess. Only an exception thrown
            // synchronously by miUniPay reaches the catch below.
            MiCommplatform.getInstance().miUniPay(m_Activity, miBuyInfo, new OnPayProcessListener() {

                @Override
                public void finishPayProcess(int code) {
                    CISApplication.LogD(TAG, "return code:" + code);

                    APIResult<IAPProtocol.TransactionInfo> iapResult = new APIResult<>();
                    // Only code 0 is success. -18004 maps to PurchaseCancel, -102 maps to
                    // NeedLogin, and every other code maps to PurchaseFailed. The raw SDK code is
                    // kept as the third argument of each error.
                    switch (code) {
                        case -18006:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.PurchaseFailed.getValue(), "ERROR_ACTION_EXECUTED", code);
                            break;
                        case -18004:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.PurchaseCancel.getValue(), "PAY_CANCEL", code);
                            break;
                        case -18005:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.PurchaseFailed.getValue(), "PAY_REPEAT", code);
                            break;
                        case -102:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.NeedLogin.getValue(), "LOGIN_FAIL Need Login", code);
                            break;
                        case -18003:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.PurchaseFailed.getValue(), "PAY_FAILURE", code);
                            break;
                        case 0:
                            // The success result carries the original request and the XIAOMI
                            // provider type so the framework can match the transaction.
                            IAPProtocol.TransactionInfo trans = new IAPProtocol.TransactionInfo();
                            trans.purchaseRequest = purchaseRequest;
                            trans.ptype = IAPProtocol.IAPProviderType.XIAOMI;
                            iapResult = APIResult.Success(trans);
                            break;
                        default:
                            iapResult = APIResult.Error(IAPProtocol.CISIAPRetCode.PurchaseFailed.getValue(), "Unknown Error", code);
                            break;
                    }

                    // If the id was already cleared, for example by an earlier failure report,
                    // this callback sends nothing.
                    if (m_PurchaseMsgID != null) {
                        CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
                        IAPProtocol.Send_OnPurchaseResult(iapResult);
                        m_PurchaseMsgID = null;
                    }
                }
            });
        } catch (Exception e) {
            CISApplication.LogD(TAG, "pay exception: " + e.toString());
            SendPurchaseFailed(IAPProtocol.CISIAPRetCode.PurchaseFailed, "Pay exception: " + e.toString(), -1);
        }
    }

    //Login

    @Override
    public void Receive_Logout() {
        // 本SDK不支持该功能
    }

    @Override
    public void Receive_LoginRequest(HashMap extraProperties) {
        // Removes any cancel left scheduled by an earlier resume so it cannot cancel this new
        // login. Resetting the field lets the next resume schedule a fresh timer.
        m_LoginMsgID = CISApiDispatcher.MsgCtx().MessageId;
        if (null != resume_handler) {
            resume_handler.removeCallbacks(runnable);
            resume_handler = null;
        }
        XiaoMiLogin();
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetLoginUserData(HashMap extraProperties) {
        return null;
    }

    @Override
    public void Receive_ReportUserInfo(HashMap extraProperties) {
    }

    /*小米退出接口  退出SDK*/
    public void XiaoMiExit(final CISApiDispatcher.CISApiMessage message) {

        try {
            MiCommplatform.getInstance().miAppExit(m_Activity, new OnExitListner() {

                @Override
                public void onExit(int code) {
                    CISApplication.LogD(TAG, "XiaoMiExit code: " + code);
                    // The reply is a new SDKQuitGame message on PROTOCOL that carries the original
                    // request's message id, so the framework can pair it with the request.
                    CISApiDispatcher.CISApiMessage invoke = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "SDKQuitGame");
                    invoke.SetMsgId(message.MessageId);
                    // quit is true only when the exit code equals 10001, and false for any other
                    // code.
                    invoke.putProperty("quit", code == 10001);
                    long ret = CISApiDispatcher.SendMessage(invoke);
                    CISApplication.LogD(TAG, "SDKQuitGame msgid:" + ret);
                }
            });
        } catch (Exception e) {

        }
    }

    public void XiaoMiLogin() {

        CISApplication.LogD(TAG, "Login Start");
        // The login result comes back asynchronously in finishLoginProcess, and the reply is
        // routed with m_LoginMsgID.
        MiCommplatform.getInstance().miLogin(m_Activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                CISApplication.LogD(TAG, "return code:" + code);

                APIResult<LoginProtocol.CISLoginUserData> loginResult = new APIResult<>();
                // Only code 0 is success, and -12 maps to SDK_USER_CANCEL. Every other code,
                // including -102 and -18006, maps to SDK_AUTH_FAILED with the raw code kept.
                switch (code) {
                    case 0:
                        // If info is null, getUid throws NullPointerException. That path replies
                        // at once and returns, skipping the shared send at the end.
                        try {
                            uid = info.getUid();
                        } catch (Exception e) {
                            CISApplication.LogD(TAG, "login exception:" + e.toString());
                            loginResult = APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_AUTH_FAILED.getValue(), "Login exception: " + e.toString());
                            if (m_LoginMsgID != null) {
                                CISApiDispatcher.SetNextSendMsgId(m_LoginMsgID);
                                LoginProtocol.Send_LoginRequestResult(loginResult);
                                m_LoginMsgID = null;
                            }
                            return;
                        }
                        // The session id is returned as the token, next to the uid that was saved
                        // in the field above.
                        String sessionId = info.getSessionId();
                        CISApplication.LogD(TAG, "login done");
                        LoginProtocol.CISLoginUserData data = new LoginProtocol.CISLoginUserData();
                        data.userid = uid;
                        data.token = sessionId;
                        data.ptype = "xiaomi";
                        loginResult = APIResult.Success(data);

                        break;
                    case -102:
                        CISApplication.LogD(TAG, "login fail");
                        loginResult = APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_AUTH_FAILED.getValue(), "ERROR_LOGIN_FAIL", code);
                        break;
                    case -18006:
                        CISApplication.LogD(TAG, "login fail: action executed");
                        loginResult = APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_AUTH_FAILED.getValue(), "ERROR_ACTION_EXECUTED", code);
                        break;
                    case -12:
                        CISApplication.LogD(TAG, "login cancel");
                        loginResult = APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_USER_CANCEL.getValue(), "ERROR_CANCEL", code);
                        break;
                    default:
                        CISApplication.LogD(TAG, "login fail: other");
                        loginResult = APIResult.Error(LoginProtocol.CISLoginRetCode.SDK_AUTH_FAILED.getValue(), "ERROR_UNKNOWN_ERROR", code);
                        break;
                }
                // If the delayed cancel has already reported SDK_USER_CANCEL, the id is null and
                // this later real result is dropped.
                if (m_LoginMsgID != null) {
                    CISApiDispatcher.SetNextSendMsgId(m_LoginMsgID);
                    LoginProtocol.Send_LoginRequestResult(loginResult);
                    m_LoginMsgID = null;
                }
            }
        });
    }

    //RealName

    @Override
    public void Receive_GetRealNameUserInfo() {
        // 本SDK不支持实名认证
        CISApiDispatcher.SetNextSendMsgId(CISApiDispatcher.MsgCtx().MessageId);
        // Replies at once with NoSDKSupported, routed to the current message's id.
        LoginProtocol.Send_GetRealNameUserInfoResult(APIResult.Error(Defines.APICommonError.NoSDKSupported.getValue(), "sdk not support"));
    }

    @Override
    public void Receive_RequestRealNameVerify() {
        // 本SDK不支持实名认证
        CISApiDispatcher.SetNextSendMsgId(CISApiDispatcher.MsgCtx().MessageId);
        // Replies at once with NoSDKSupported, routed the same way as the user-info request above.
        LoginProtocol.Send_RequestRealNameVerifyRet(APIResult.Error(Defines.APICommonError.NoSDKSupported.getValue(), "sdk not support"));
    }

    @Override
    public void Receive_AntiAddictionConfirm(HashMap packetProperties) {
    }

    @Override
    public void Receive_NotifyUserAgreed() {

        CISApplication.LogD(TAG, "NotifyUserAgreed Set");
        // Forwards the user's agreement to the SDK using the activity saved in onActivityCreated.
        MiCommplatform.getInstance().onUserAgreed(m_Activity);

    }

    /**
     * Sends a failure only while a purchase is pending, then clears the id, so a purchase gets at
     * most one reply.
     */
    private void SendPurchaseFailed(IAPProtocol.CISIAPRetCode code, String msg, int rawCode) {
        if (m_PurchaseMsgID != null) {
            CISApiDispatcher.SetNextSendMsgId(m_PurchaseMsgID);
            IAPProtocol.Send_OnPurchaseResult(APIResult.Error(code.getValue(), msg, rawCode));
            m_PurchaseMsgID = null;
        }
    }

    @Override
    public void Receive_Rating_LaunchInGameRating(String appId, SupplyProtocol.RatingPlatform ratingPlatform) {

    }

    @Override
    public void Receive_Rating_LaunchPlatformRating(String appId, SupplyProtocol.RatingPlatform ratingPlatform) {

        try {
            ApplicationInfo applicationInfo = m_Activity.getPackageManager().getApplicationInfo(m_Activity.getPackageName(), PackageManager.GET_META_DATA);
            // Reads miGameAppId from the manifest meta-data and drops its first three characters.
            // A missing key or missing meta-data throws here, and the catch reports Failed.
            String appid = applicationInfo.metaData.getString("miGameAppId").substring(3);
            String url = String.format("migamecenter://game_info_act?gameId=%s&channel=xxx&tab=comment", appid);
            Log.d(TAG, "url is " + url);
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // Limits the intent to the game-center package. If no activity in it resolves the
            // link, AppRequired is reported instead of launching.
            it.setPackage("com.xiaomi.gamecenter");
            if (it.resolveActivity(m_Activity.getPackageManager()) != null) {
                m_Activity.startActivity(it);
                // Success means the launch was requested, not that a rating was submitted.
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Success);
            } else {
                SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.AppRequired);
            }
        } catch (Exception e) {
            CISApplication.LogE(TAG, e.toString());
            SupplyProtocol.Send_Rating_LaunchPlatformRatingRet(SupplyProtocol.RatingQueryStatus.Failed);
        }
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_Rating_IsSupportInGameRating(SupplyProtocol.RatingPlatform ratingPlatform) {
        // In-game rating is always reported as unsupported, which matches the empty in-game rating
        // handler above.
        return SupplyProtocol.Ret_Rating_IsSupportInGameRatingRet(false);
    }

    /**
     * 检测Anticrack插件
     */
    private void InitAnticrack() {
        // The license check runs only when the framework reports a paid build.
        if (!CISApplication.getIsPaid()) {
            return;
        }
        new License(m_Activity, true, true, new LicenseCallBack() {
            @Override
            public void onLicensed() {
            }

            @Override
            public void onFinishApp(int i) {
                // If the license check decides the app must end, the stored activity is finished;
                // the integer argument is not used.
                m_Activity.finish();
            }
        }).checkLicense();
    }
}
