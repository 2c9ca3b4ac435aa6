/*
 * Gates game start behind a privacy page shown in a bridged WebView. onCreate skips straight to
 * the game activity when no privacy URL is configured, when the application reports privacy as
 * granted, or when the game's player-prefs file holds a nonzero agreement value. Otherwise it
 * shows the layout, wires the WebView and loads the privacy route. Whenever a URL containing that
 * route is requested or finishes loading, a SetRes message gives the page the launch URL and
 * background image. The page answers through onJSCallback with SetAgree. Agreeing records the
 * status and starts the game, while declining offers to quit.
 */
package com.gallaria.cisframework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.web.bridge.CISWebApiDispatcher;
import com.gallaria.cisframework.web.bridge.CISWebView;
import com.gallaria.cisframework.web.bridge.ICISJSCallback;
import com.gallaria.framework.R;

import java.util.Objects;

public class CISPrivacyActivity extends Activity implements ICISJSCallback {
    /**
     * The JS method that receives the page resources.
     */
    private static final String METHOD_CALL_JS_SET_RES = "SetRes";
    /**
     * The native method the page calls with the player's answer.
     */
    private static final String METHOD_CALL_NATIVE_AGREE = "SetAgree";
    /**
     * Both outgoing and incoming page messages use this protocol, and onJSCallback ignores every
     * other protocol.
     */
    private static final String PROTOCOL = "com.gallaria.privacy";
    private static final String ROUTE = "privacy";
    private String launchURL;
    private CISWebView m_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchURL = CISApplication.GetConfigData("android-privacy-url");
        if (launchURL == null || launchURL.isEmpty()) {
            Log.e("CISPrivacyActivity", "android-privacy-url is empty");
            enterGame();
            return;
        }
        boolean agree = CISApplication.getPrivacyGranted();
        if (agree) {
            enterGame();
            return;
        }
        // Reads the game engine's player-prefs file. A missing key reads as 0, so only an explicit
        // nonzero value counts as agreement.
        SharedPreferences sp = getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);
        if (sp != null) {
            int value = sp.getInt("PrivacyPolicyAgreed", 0);
            if (value != 0) {
                enterGame();
                return;
            }
        }
        setContentView(R.layout.cis_privacy_activity);
        refreshWebView();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate left early through enterGame, because the WebView is only set up in
        // refreshWebView.
        if (m_webview != null) {
            m_webview.destroy();
        }
        super.onDestroy();
    }

    private void refreshWebView() {
        m_webview = findViewById(R.id.cis_privacy_view);
        // The WebView is registered with this activity as its ICISJSCallback, so page messages
        // arrive in onJSCallback.
        m_webview.Init(this);
        WebSettings settings = m_webview.getSettings();
        settings.setTextZoom(100);
        m_webview.setVerticalScrollBarEnabled(true);
        m_webview.setHorizontalScrollBarEnabled(false);
        m_webview.setScrollbarFadingEnabled(false);
        m_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                urlLoading(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page resources are sent each time a page containing the route finishes loading,
                // so a reload gets them again.
                urlLoading(url);
            }
        });
        Handler handler = new Handler(getMainLooper());
        // Loading is posted to the main looper 100 ms later, so it starts after onCreate has
        // returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                m_webview.loadUrl(ROUTE);
            }
        }, 100);
    }

    /**
     * Matches by substring, so any URL containing the route text, anywhere in it, triggers SetRes.
     */
    private void urlLoading(String url) {
        if (url.contains(ROUTE)) {
            CISApiDispatcher.CISApiMessage message = CISApiDispatcher.CISApiMessage.create(PROTOCOL, METHOD_CALL_JS_SET_RES);
            message.putProperty("launchUrl", launchURL);
            message.putProperty("bg", "file:///android_asset/cis-android-privacy.png");
            CISWebApiDispatcher.SendMessageToJS(m_webview, message);
        }
    }

    /**
     * This is also reached when no URL is configured; only the player's agreement on the page is
     * recorded, so a URL added later still shows the page.
     */
    private void enterGame() {
        try {
            // The game activity is looked up by name at run time. If the class is missing, the
            // trace is printed and this activity stays open.
            Class<?> cisActivity = Class.forName("com.gallaria.cisframework.CISActivity");
            Intent  intent = new Intent(this, cisActivity);
            startActivity(intent);
            this.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onJSCallback(CISApiDispatcher.CISApiMessage message) {
        if (!Objects.equals(message.Protocol, PROTOCOL)) {
            return;
        }
        if (Objects.equals(message.Method, METHOD_CALL_NATIVE_AGREE)) {
            // The page must send a boolean "agree" property; true and false lead to the two
            // branches below.
            boolean agree = message.getProperty("agree", Boolean.class);
            if (agree) {
                // apply() writes the flag in the background, and the game activity is started
                // without waiting for the write.
                CISApplication.getSharedPrefernce().edit().putBoolean("CIS_PRIVACY_STATUS", true).apply();
                enterGame();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                        .setMessage(getString(R.string.privacy_cancel_tips))
                        .setPositiveButton(getString(R.string.privacy_cancel_tips_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the quit finishes the activity and then ends the
                                // whole process.
                                CISPrivacyActivity.this.finish();
                                System.exit(0);
                            }
                        }).setNegativeButton(getString(R.string.privacy_cancel_tips_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling only closes the dialog and leaves the privacy page
                                // up, so the player can still agree.
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
            }
        }
    }
}
