/*
 * Runs the game-center SDK integration end to end under Robolectric. Login, purchase, quit,
 * real-name, rating and SDK-id messages go in through GameSide, and the answers are read back as
 * events sent to the game. setUp stores privacy consent so that starting CISActivity goes straight
 * to the game. tearDown puts the billing reply back to unpaid before the shared reset. result
 * idles the main looper before reading an answer, then picks the APIResult out under the key that
 * answer's builder uses.
 */
package com.gallaria.xiaomi;

import static com.gallaria.cisframework.GameSide.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.gallaria.cisframework.CISActivity;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines;
import com.gallaria.cisframework.protocol.IAPProtocol;
import com.gallaria.cisframework.protocol.LoginProtocol;
import com.google.gson.JsonObject;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CISXiaomiTest {
    private static final String XIAOMI = "com.gallaria.xiaomi";
    /**
     * Set by startGame; tests that pause, resume or inspect started activities read it.
     */
    private ActivityController<CISActivity> game;

    @Before
    public void setUp() {
        // Stored before each start so that CISActivity does not open the privacy gate.
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).commit();
    }

    @After
    public void tearDown() throws Exception {
        // The reply lives in a private field of the SDK singleton and would carry into the next
        // test if it were not put back here.
        setPayAnswer(-18003);
        reset();
    }

    private void startGame() {
        game = Robolectric.buildActivity(CISActivity.class).setup();
    }

    /** Test-only: the billing stand-in answers unpaid unless a test changes its answer. */
    private static void setPayAnswer(int code) throws Exception {
        // Reflection writes the private payAnswer on the singleton; that value is what the SDK's
        // pay call then reports.
        java.lang.reflect.Field f = MiCommplatform.class.getDeclaredField("payAnswer");
        f.setAccessible(true);
        f.set(MiCommplatform.getInstance(), code);
    }

    /** The APIResult an answer carries, under the key its builder uses. */
    private static JsonObject result(String method) {
        // Answers may be posted to the main thread, so pending work runs before the event is read.
        ShadowLooper.idleMainLooper();
        JsonObject e = event(method);
        if (e == null) return null;
        JsonObject p = e.getAsJsonObject("Properties");
        // LoginRequestResult keeps its APIResult under data, OnPurchaseResult keeps it under res,
        // and every other answer keeps it under result.
        String key = method.equals("LoginRequestResult") ? "data" : method.equals("OnPurchaseResult") ? "res" : "result";
        return p.getAsJsonObject(key);
    }

    /**
     * Builds a request with a fixed CIS order id, sends PurchaseProduct and returns that message's
     * id, which the answer must echo as MessageId.
     */
    private long purchase(String sku, double price, HashMap<String, Object> extra) {
        IAPProtocol.PurchaseRequest request = new IAPProtocol.PurchaseRequest();
        request.sku = sku;
        request.price = price;
        request.cisOrderID = "order-1";
        request.extra = extra;
        send(XIAOMI, "PurchaseProduct", props("request", request));
        return lastId();
    }

    @Test
    public void loginAnswersTheRequest() {
        startGame();
        send(XIAOMI, "LoginRequest", null);
        long id = lastId();
        JsonObject result = result("LoginRequestResult");
        // A successful login yields user data with ptype xiaomi and a nonempty userid and token,
        // sent under LoginProtocol's protocol with the request's id.
        assertTrue(result.get("success").getAsBoolean());
        JsonObject user = result.getAsJsonObject("data");
        assertEquals("xiaomi", user.get("ptype").getAsString());
        assertFalse(user.get("userid").getAsString().isEmpty());
        assertFalse(user.get("token").getAsString().isEmpty());
        assertEquals(id, event("LoginRequestResult").get("MessageId").getAsLong());
        assertEquals(LoginProtocol.PROTOCOL, event("LoginRequestResult").get("Protocol").getAsString());
    }

    @Test
    public void resumeWithoutAnswerCancelsOnceAndAnAnswerIsNotRepeated() throws Exception {
        startGame();
        send(XIAOMI, "LoginRequest", null);
        long id = lastId();
        // The player backs out of the sign-in: the SDK never answers.
        java.lang.reflect.Field main = MiCommplatform.class.getDeclaredField("main");
        main.setAccessible(true);
        ((Handler) main.get(MiCommplatform.getInstance())).removeCallbacksAndMessages(null);
        // After the resume, nothing arrives within 9 s but a cancel arrives by 11 s, so the
        // timeout falls between the two. It answers SDK_USER_CANCEL with the original request id.
        game.pause().resume();
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertNull(event("LoginRequestResult"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        JsonObject cancel = result("LoginRequestResult");
        assertEquals(LoginProtocol.CISLoginRetCode.SDK_USER_CANCEL.getValue(), cancel.getAsJsonObject("error").get("code").getAsInt());
        assertEquals(id, event("LoginRequestResult").get("MessageId").getAsLong());

        // Answered first: the later resume adds nothing.
        clear();
        send(XIAOMI, "LoginRequest", null);
        ShadowLooper.idleMainLooper();
        // The SDK answered before this pause, so 11 s after the resume add no second answer:
        // exactly one LoginRequestResult.
        game.pause().resume();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, events().stream().filter(e -> e.get("Method").getAsString().equals("LoginRequestResult")).count());
    }

    @Test
    public void purchaseAnswersAreMapped() throws Exception {
        startGame();
        long id = purchase("gem_pack", 6, null);
        // The default reply -18003 maps to PurchaseFailed, and the SDK's own code is kept as
        // rawCode.
        JsonObject unpaid = result("OnPurchaseResult");
        assertEquals(Defines.CISIAPRetCode.PurchaseFailed.getValue(), unpaid.getAsJsonObject("error").get("code").getAsInt());
        assertEquals(-18003, unpaid.getAsJsonObject("error").get("rawCode").getAsInt());
        assertEquals(id, event("OnPurchaseResult").get("MessageId").getAsLong());

        // An empty sku fails as ProductNotFound.
        purchase("", 6, null);
        assertEquals(Defines.CISIAPRetCode.ProductNotFound.getValue(), result("OnPurchaseResult").getAsJsonObject("error").get("code").getAsInt());

        HashMap<String, Object> amount = new HashMap<>();
        // isAmountPay in extra pays by amount: the logged request carries the price as the amount
        // and no product.
        amount.put("isAmountPay", true);
        purchase(null, 6, amount);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("amount:6 product:null")));

        HashMap<String, Object> badCount = new HashMap<>();
        badCount.put("count", "many");
        // A count that is not a number fails with rawCode -1 rather than the SDK's reply, so the
        // failure comes before billing.
        purchase("gem_pack", 6, badCount);
        JsonObject failed = result("OnPurchaseResult").getAsJsonObject("error");
        assertEquals(Defines.CISIAPRetCode.PurchaseFailed.getValue(), failed.get("code").getAsInt());
        assertEquals(-1, failed.get("rawCode").getAsInt());
        // A whole number stays whole on its way through the dispatcher.
        HashMap<String, Object> three = new HashMap<>();
        // A count of 3 reaches billing logged as count:3, and the default unpaid reply follows.
        three.put("count", 3);
        purchase("gem_pack", 6, three);
        assertEquals(-18003, result("OnPurchaseResult").getAsJsonObject("error").get("rawCode").getAsInt());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("count:3")));

        // Reply -18004 maps to PurchaseCancel; reply 0 succeeds, and the answer's data carries the
        // original purchase request.
        setPayAnswer(-18004);
        purchase("gem_pack", 6, null);
        assertEquals(Defines.CISIAPRetCode.PurchaseCancel.getValue(), result("OnPurchaseResult").getAsJsonObject("error").get("code").getAsInt());
        setPayAnswer(0);
        purchase("gem_pack", 6, null);
        JsonObject paid = result("OnPurchaseResult");
        assertTrue(paid.get("success").getAsBoolean());
        assertEquals("gem_pack", paid.getAsJsonObject("data").getAsJsonObject("purchaseRequest").get("sku").getAsString());
    }

    @Test
    public void quitGameAnswersItsFlag() {
        startGame();
        send(XIAOMI, "SDKQuitGame", null);
        long id = lastId();
        // SDKQuitGame shows a dialog, and its positive button answers quit true with the request's
        // id.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        JsonObject quit = event("SDKQuitGame");
        assertTrue(quit.getAsJsonObject("Properties").get("quit").getAsBoolean());
        assertEquals(id, quit.get("MessageId").getAsLong());

        send(XIAOMI, "SDKQuitGame", null);
        // The negative button answers quit false.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(event("SDKQuitGame").getAsJsonObject("Properties").get("quit").getAsBoolean());
    }

    @Test
    public void realNameIsUnsupportedAndUserAgreementReachesTheSdk() {
        startGame();
        send(XIAOMI, "GetRealNameUserInfo", null);
        // Real-name queries answer NoSDKSupported with the request's id.
        assertEquals(Defines.APICommonError.NoSDKSupported.getValue(), result("GetRealNameUserInfoResult").getAsJsonObject("error").get("code").getAsInt());
        assertEquals(lastId(), event("GetRealNameUserInfoResult").get("MessageId").getAsLong());
        send(XIAOMI, "RequestRealNameVerify", null);
        assertEquals(Defines.APICommonError.NoSDKSupported.getValue(), result("RequestRealNameVerifyRet").getAsJsonObject("error").get("code").getAsInt());
        send(XIAOMI, "NotifyUserAgreed", null);
        // NotifyUserAgreed is checked only through the SDK's onUserAgreed log line.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("onUserAgreed")));
    }

    @Test
    public void sdkInitAndIds() {
        startGame();
        send(XIAOMI, "SDKInit_IAP", props("category", Defines.ProtocolCategory.IAP));
        // Each SDKInit answers with the sdkId of its category, and the rating protocol has its own
        // id under Supply.
        assertEquals("XiaoMiIAPSDKInfo", event("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());
        send(XIAOMI, "SDKInit_Login", props("category", Defines.ProtocolCategory.Login));
        assertEquals("XiaoMiLoginSDKInfo", event("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());
        send(CISXiaomi.RATING_PROTOCOL, "SDKInit_Supply", props("category", Defines.ProtocolCategory.Supply));
        assertEquals("RatingSupplementarySDKInfo", event("SDKInitResult").getAsJsonObject("Properties").get("sdkId").getAsString());

        // GetSDKId answers by category and matches the ids the init results gave.
        assertEquals("XiaoMiIAPSDKInfo", call(XIAOMI, "GetSDKId", props("category", Defines.ProtocolCategory.IAP)).get("id").getAsString());
        assertEquals("XiaoMiLoginSDKInfo", call(XIAOMI, "GetSDKId", props("category", Defines.ProtocolCategory.Login)).get("id").getAsString());
        assertEquals("RatingSupplementarySDKInfo", call(CISXiaomi.RATING_PROTOCOL, "GetSDKId", props("category", Defines.ProtocolCategory.Supply)).get("id").getAsString());
    }

    @Test
    public void ratingInTheGameCenterApp() {
        startGame();
        send(CISXiaomi.RATING_PROTOCOL, "Rating_LaunchPlatformRating", props("platform", 1));
        // While no app resolves the game-center view intent, rating answers AppRequired.
        assertEquals(Defines.RatingQueryStatus.AppRequired.getValue(), event("Rating_LaunchPlatformRatingRet").getAsJsonObject("Properties").get("status").getAsInt());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("migamecenter://game_info_act?gameId=2882303761517000000&channel=xxx&tab=comment"));
        view.setPackage("com.xiaomi.gamecenter");
        ResolveInfo center = new ResolveInfo();
        center.activityInfo = new ActivityInfo();
        center.activityInfo.packageName = "com.xiaomi.gamecenter";
        center.activityInfo.name = "com.xiaomi.gamecenter.Main";
        // Registering a resolver for exactly this view intent in the game-center package lets the
        // launch succeed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, center);
        send(CISXiaomi.RATING_PROTOCOL, "Rating_LaunchPlatformRating", props("platform", 1));
        assertEquals(Defines.RatingQueryStatus.Success.getValue(), event("Rating_LaunchPlatformRatingRet").getAsJsonObject("Properties").get("status").getAsInt());
        // The started activity carries the same URI the test registered.
        assertEquals(view.getData(), shadowOf(game.get()).getNextStartedActivity().getData());

        // In-game rating is reported unsupported for this platform.
        assertFalse(call(CISXiaomi.RATING_PROTOCOL, "Rating_IsSupportInGameRating", props("platform", 1)).get("res").getAsBoolean());
    }

    @Test
    public void paidGameEndsInTheLicenceRefusal() {
        startGame();
        assertFalse(game.get().isFinishing());
        // With paid-game set to true in config, a fresh start finishes the game activity at once.
        CISApplication.mApplication.mConfig.put("paid-game", "true");
        startGame();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void mainActivityAnswersTheUnityObjects() {
        XiaoMiMainActivity activity = Robolectric.buildActivity(XiaoMiMainActivity.class).setup().get();
        activity.XiaoMiPay(true, "gem_pack", 0, "order-2", 1);
        activity.XiaoMiLogin();
        activity.XiaoMiExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Each recorded message is object, method and payload; joining them as
        // object.method=payload lines lets each expected answer be matched whole.
        StringBuilder sent = new StringBuilder();
        for (String[] m : UnityPlayer.sent) {
            sent.append(m[0]).append('.').append(m[1]).append('=').append(m[2]).append('\n');
        }
        String all = sent.toString();
        // The default unpaid reply shows as BuyItemFailed with an empty payload followed by
        // LogCode -18003; login sends uid JSON, and confirming exit sends SDKConfirmQuitGame.
        assertTrue(all, all.contains("XiaoMiSDKMgr.BuyItemFailed=\n"));
        assertTrue(all, all.contains("XiaoMiSDKMgr.LogCode=-18003\n"));
        assertTrue(all, all.contains("XiaoMiSDKMgr.XiaoMiLoginDone={\"uid\":"));
        assertTrue(all, all.contains("CIS.QuitingGame.SDKConfirmQuitGame="));
    }
}
