/*
 * Drives the privacy gate activity under Robolectric. Starting the game activity without consent
 * opens the gate. The gate's web page gets its resources once loading finishes, and a SetAgree
 * message from the page either records consent and hands over to the game or, when refused, shows
 * a confirm dialog. gateFromGame follows the real launch path, pageSends injects page messages,
 * and enteredGame checks the hand-off.
 */
package com.gallaria.cisframework.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.gallaria.cisframework.CISActivity;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.GameSide;
import com.gallaria.cisframework.web.bridge.CISWebView;
import com.gallaria.framework.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;


@RunWith(RobolectricTestRunner.class)
public class CISPrivacyActivityTest {
    @After
    public void tearDown() throws Exception {
        // Consent and config live on the static application, so resetting after each test keeps
        // one test's agreement from skipping the gate in the next.
        GameSide.reset();
    }

    /** The gate as the game's start opens it. */
    private ActivityController<CISPrivacyActivity> gateFromGame() {
        // Setting up the game activity is what launches the gate. The gate is then rebuilt from
        // that very Intent, so whatever the game put in it reaches the gate.
        CISActivity game = Robolectric.buildActivity(CISActivity.class).setup().get();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertNotNull("the gate opens", opened);
        assertEquals(CISPrivacyActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CISPrivacyActivity.class, opened).setup();
    }

    private static ShadowWebView page(CISPrivacyActivity gate) {
        // The web view is found by id and read through its Robolectric shadow, which keeps the
        // last loaded URL, the last evaluated script and the web view client.
        return shadowOf((CISWebView) gate.findViewById(R.id.cis_privacy_view));
    }

    /**
     * Calls the bridge's native entry directly, as though the page's script had sent this JSON.
     */
    private static void pageSends(CISPrivacyActivity gate, String json) {
        ((CISWebView) gate.findViewById(R.id.cis_privacy_view)).CISCallNative(json);
    }

    private static boolean enteredGame(CISPrivacyActivity gate) {
        // getNextStartedActivity consumes the intent it returns, so this check can succeed only
        // once per started activity.
        Intent next = shadowOf(gate).getNextStartedActivity();
        // Entering the game needs both the gate finishing and its next started activity being
        // CISActivity.
        return gate.isFinishing() && next != null && next.getComponent().getClassName().equals(CISActivity.class.getName());
    }

    @Test
    public void pageGetsItsResourcesAndAgreeEntersTheGame() {
        CISPrivacyActivity gate = gateFromGame().get();
        // Advances the main looper by 150 ms so that any delayed page load has run before its URL
        // is read.
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowWebView page = page(gate);
        assertTrue(page.getLastLoadedUrl().startsWith("file:///android_asset/cisweb/index.html?path=privacy"));
        // Robolectric renders nothing, so onPageFinished is fired by hand; that callback is what
        // makes the gate send SetRes with the policy URL and image to the page.
        page.getWebViewClient().onPageFinished((CISWebView) gate.findViewById(R.id.cis_privacy_view), page.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        String js = page.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("CISCallJS(") && js.contains("SetRes") && js.contains("file:///android_asset/privacy.html")
                && js.contains("cis-android-privacy.png"));

        // A SetAgree under a foreign protocol must change nothing; only the com.gallaria.privacy
        // protocol acts on it.
        pageSends(gate, "{\"Protocol\":\"other.protocol\",\"Method\":\"SetAgree\",\"Properties\":{\"agree\":true}}");
        assertFalse(gate.isFinishing());
        pageSends(gate, "{\"Protocol\":\"com.gallaria.privacy\",\"Method\":\"SetAgree\",\"Properties\":{\"agree\":true}}");
        assertTrue(CISApplication.getPrivacyGranted());
        assertTrue(enteredGame(gate));

        // Agreed: the game starts without the gate.
        CISActivity again = Robolectric.buildActivity(CISActivity.class).setup().get();
        // With consent now stored, a fresh game start launches no further activity.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void disagreeAsksAndCancelStays() {
        CISPrivacyActivity gate = gateFromGame().get();
        // Refusing shows the cancel-tips dialog rather than leaving.
        pageSends(gate, "{\"Protocol\":\"com.gallaria.privacy\",\"Method\":\"SetAgree\",\"Properties\":{\"agree\":false}}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gate.getString(R.string.privacy_cancel_tips), shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog: the gate stays open and consent stays unset.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(gate.isFinishing());
        assertFalse(CISApplication.getPrivacyGranted());
    }

    @Test
    public void noUrlOrAPlayerPrefsAgreementEntersAtOnce() {
        // An empty privacy URL makes the gate forward straight to the game without recording
        // consent.
        CISApplication.mApplication.mConfig.put("android-privacy-url", "");
        CISPrivacyActivity gate = Robolectric.buildActivity(CISPrivacyActivity.class).create().get();
        assertTrue(enteredGame(gate));
        assertFalse("no agreement is recorded without the page", CISApplication.getPrivacyGranted());

        CISApplication.mApplication.mConfig.put("android-privacy-url", "file:///android_asset/privacy.html");
        // With a URL set and the CIS flag false, an agreement already stored in the game's
        // playerprefs file (PrivacyPolicyAgreed = 1) is enough to pass the gate.
        CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", false).commit();
        CISApplication.mApplication.getSharedPreferences(CISApplication.mApplication.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE)
                .edit().putInt("PrivacyPolicyAgreed", 1).commit();
        gate = Robolectric.buildActivity(CISPrivacyActivity.class).create().get();
        assertTrue(enteredGame(gate));
    }
}
