/*
 * Connects the Umeng analytics SDK to the framework's analytics and message-dispatch protocols.
 * onCreate registers the instance under PROTOCOL with both dispatchers and pre-initialises Umeng.
 * Full initialisation runs then only if privacy consent is already granted, and otherwise waits
 * for Receive_SDKInit. SDKInit runs once, guarded by m_inited, which also gates the resume and
 * pause forwarding. Events, the transaction and sessions go to UMGameAgent and MobclickAgent,
 * several other protocol calls only log or do nothing, and unit-test hooks report init, event and
 * exception logging.
 */
package com.gallaria.umeng;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.gallaria.cisframework.APIError;
import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.CISUnitTest;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.ICIScustomSDK;
import com.gallaria.cisframework.protocol.AnalyticsProtocol;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CISUmeng implements AnalyticsProtocol.IAnalyticsProtocol, CISApiDispatcher.CISApiProtocol, ICIScustomSDK {
    /**
     * Key under which this instance is registered with the message dispatcher and the analytics
     * protocol.
     */
    public static String PROTOCOL = "com.gallaria.umeng";
    public static final String PROTOCOL_ANALYTICS = "com.gallaria.analytics";
    private static final String TAG = "CISUmeng";
    /**
     * Set at the start of SDKInit and checked by the lifecycle callbacks, so activity events are
     * not forwarded before initialisation.
     */
    private boolean m_inited = false;
    private Application m_app;
    private Defines.CISNativeUnitTestStatus m_initStatus = Defines.CISNativeUnitTestStatus.Pending;
    /**
     * Each flag makes the unit-test success action fire only on the first call of its method.
     */
    private boolean m_unitTestLogEvt = false;
    private boolean m_unitTestLogErr = false;

    public void Log(String msg) {
        Log.d("CISUmeng", msg);
    }

    @Override
    public void processMessage(String method, CISApiDispatcher.CISApiMessage message) {

    }

    /**
     * Only "GetDeviceInfo" is answered; any other method, or an exception while handling it,
     * returns null.
     */
    @Override
    public CISApiDispatcher.CISApiMessage processMessageCall(String method, CISApiDispatcher.CISApiMessage message) {
        try {
            switch (method) {
                case "GetDeviceInfo":
                    return Receive_GetDeviceInfo();
            }
        } catch (Exception ex) {
            Log.e(message.Protocol, "ProcessMsg - " + method + "\n " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * extraParams and source are ignored; a repeated call returns early inside SDKInit.
     */
    @Override
    public void Receive_SDKInit(HashMap extraParams, Defines.ProtocolCategory source) {
        Log("Umeng SDKInit");
        SDKInit();
    }

    @Override
    public CISApiDispatcher.CISApiMessage Receive_GetSDKId(Defines.ProtocolCategory source) {
        return AnalyticsProtocol.Ret_GetSDKIdRet(Defines.GASDKEnum.UMengGASDKInfo.toString());
    }

    /**
     * Relies on m_app set by onCreate; the reply is a "ret" message whose device_info_json
     * property holds text such as {"device_id":"<id>","mac":"<mac>"}, built by formatting without
     * escaping.
     */
    private CISApiDispatcher.CISApiMessage Receive_GetDeviceInfo() {
        String jsonInfo = String.format("{\"device_id\":\"%s\",\"mac\":\"%s\"}"
                ,DeviceConfig.getDeviceIdForGeneral(m_app)
                ,DeviceConfig.getMac(m_app));

        CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.create(PROTOCOL, "ret");
        msg.putProperty("device_info_json", jsonInfo);
        return msg;
    }

    @Override
    public void Receive_RegistSuperProperty(HashMap data) {

    }

    @Override
    public void Receive_UnregisterSuperProperty(String[] keys) {

    }

    public void Receive_RegisterAccount(String userId, String registerType) {

    }

    @Override
    public void Receive_LogEvent(String name, HashMap data) {
        try {
            Log("Umeng-> LogEvent");
            // The data map goes to Umeng unchanged; on failure an APIError is reported to the unit
            // test on every call, not just the first.
            UMGameAgent.onEvent(m_app, name, data);
            if (!m_unitTestLogEvt) {
                m_unitTestLogEvt = true;
                CISUnitTest.TriggerAction("LogEvent", PROTOCOL, "analytics");
            }
        } catch (Exception e) {
            Log.e(PROTOCOL, "Receive_LogEvent: " + e);
            APIError err = APIError.create(Defines.APICommonError.Unknown.getValue(), e.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("LogEvent", PROTOCOL,"analytics", err);
        }
    }

    @Override
    public void Receive_LogTransection(String item, String transId, String sku, double price, String currencyCode, HashMap data) {
        Log("Umeng-> LogTransection");
        // Of the arguments only price and sku are forwarded; item, transId, currencyCode and data
        // are not used.
        UMGameAgent.pay(price, sku, 1, price, 20);
    }

    @Override
    public void Receive_LogException(String desc, boolean isFatal, String exceptType, String stackTrace, HashMap data) {
        try {

            // The first call reports success to the unit test; later calls do nothing here.
            if (!m_unitTestLogErr) {
                m_unitTestLogErr = true;
                CISUnitTest.TriggerAction("LogException", PROTOCOL,"analytics");
            }
        } catch (Exception e) {
            APIError err = APIError.create(Defines.APICommonError.Unknown.getValue(), e.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("LogException", PROTOCOL,"analytics", err);
        }
    }

    @Override
    public void Receive_LogSpecialEvent(Defines.AnalyticsSpecialEvent event, HashMap data) {
        Log("Umeng-> LogSpecialEvent");
    }

    @Override
    public void Receive_LogUserData(String userId, String gender, int age, String version) {
        Log("Umeng-> LogUserData");
    }

    /**
     * Signs the user in and opens a page named after the userId, then a one-shot timer closes that
     * page 500 ms later.
     */
    @Override
    public void Receive_StartSession(final String userId) {
        CISApplication.Log("CISUmeng", "start session:"+userId);
        UMGameAgent.onProfileSignIn(userId);
        MobclickAgent.onPageStart(userId);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                CISApplication.Log("CISUmeng", "onPageEnd "+userId);
                MobclickAgent.onPageEnd(userId);
                // Cancelling ends the Timer's background thread after its single run.
                timer.cancel();
            }
        }, 500);
    }

    @Override
    public void Receive_EndSession(String userId) {
    }

    private void PrintUmengDeviceId() {
        Log("TestDeviceId:" + DeviceConfig.getDeviceIdForGeneral(m_app)
                + " deviceMac:" + DeviceConfig.getMac(m_app));
    }

    @Override
    public void onCreate(Application app) {
        m_app = app;
        // Registration comes before the privacy check, so message calls are routed here even while
        // full initialisation is deferred.
        CISApiDispatcher.RegistReceiver(PROTOCOL, this);
        // Settings are looked up in a config section named after this class's fully qualified
        // name.
        String umengAppkey = CISApplication.GetConfigData(getClass().getName(), "appid_Android");
        String channelname = CISApplication.GetConfigData(getClass().getName(), "channelid");
        // Pre-initialisation always runs; UMConfigure.init is called only from SDKInit.
        UMConfigure.preInit(app, umengAppkey, channelname);

        AnalyticsProtocol.RegisterProtocol(PROTOCOL, this);
        if (CISApplication.getPrivacyGranted()) {
            SDKInit();
            CISApplication.LogD("CISUmeng", "Init OnCreate");
        }
    }

    private void SDKInit() {
        if (m_inited) return;
        // The flag is set before the try, so a later call returns early even if initialisation
        // below threw.
        m_inited = true;

        // Registers the test action; it is completed below, with an APIError if initialisation
        // fails.
        CISUnitTest.InitAndAwakeAction("UMengInit", PROTOCOL, "analytics");
        try {
            String umengAppkey = CISApplication.GetConfigData(getClass().getName(), "appid_Android");
            String channelname = CISApplication.GetConfigData(getClass().getName(), "channelid");
            // The push secret comes from another component's config section and is passed as the
            // fifth argument to init.
            String umengPushSecret = CISApplication.GetConfigData("com.gallaria.umeng.push.CISUMengPush", "Secret");
            CISApplication.LogD(TAG, " appkey:" + umengAppkey + " channel:" + channelname);

            //详见统计sdk文档，如果需要移动开发者后台R5参数，则可以传入第5个参数pushSecret，第4个deviceType请传入UMConfigure.DEVICE_TYPE_PHONE
            UMConfigure.setLogEnabled(CISApplication.getLogVerb());
            UMConfigure.init(m_app, umengAppkey, channelname, UMConfigure.DEVICE_TYPE_PHONE, umengPushSecret);

            // UMGameAgent使用自动页面采集功能
            UMGameAgent.init(m_app);

            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            CISUnitTest.TriggerAction("UMengInit", PROTOCOL, "analytics");

        } catch (Exception e) {
            Log.e(TAG, "onCreate: " + e);
            APIError err = APIError.create(Defines.APICommonError.Unknown.getValue(), e.toString(), Defines.APICommonError.Unknown.getValue());
            CISUnitTest.TriggerAction("UMengInit", PROTOCOL,"analytics", err);
        }

        // Runs whether initialisation succeeded or failed.
        PrintUmengDeviceId();
    }

    @Override
    public void onActivityResumed(Activity act) {
        // Resume and pause events before SDKInit are dropped rather than queued.
        if(m_inited) {
            UMGameAgent.onResume(act);
        }
    }

    @Override
    public void onActivityPaused(Activity act) {
        if(m_inited) {
            UMGameAgent.onPause(act);
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
