/*
 * Hosts the bundled web page and carries JSON messages from its JavaScript to native code. Init
 * must run before loading: it stores the callback, enables JavaScript and registers this view as
 * CISCallNative so the page can reach the CISCallNative method, which parses the JSON and hands
 * the message to the callback. loadUrl sends any path to one fixed asset page, and destroy removes
 * the bridge before tearing the view down.
 */
package com.gallaria.cisframework.web.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;

public class CISWebView extends WebView {

    /**
     * Every loadUrl opens this page and passes the requested path to it as a query parameter.
     */
    private final static String CIS_WEBVIEW_BASE_URL = "file:///android_asset/cisweb/index.html";
    private ICISJSCallback mCallback;
    public CISWebView(Context context) {
        super(context);
    }
    public CISWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Init(ICISJSCallback callback) {
        mCallback = callback;
        // This is a static WebView setting, so the SDK debug flag applies to every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(CISApplication.getSDKDbg());

        getSettings().setAllowContentAccess(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowUniversalAccessFromFileURLs(true);
        addJavascriptInterface(this, "CISCallNative");
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setDisplayZoomControls(false);
    }
    @Override
    public void destroy() {
        removeJavascriptInterface("CISCallNative");
        super.destroy();
    }

    @Override
    public void loadUrl(String path) {
        String url = CIS_WEBVIEW_BASE_URL + "?path=" + path + "&debug=" + CISApplication.getSDKDbg();
        super.loadUrl(url);
    }

    /**
     * The page's JavaScript calls this on a WebView background thread rather than the UI thread.
     */
    @JavascriptInterface
    public void CISCallNative(final String json) {
        try {
            CISApiDispatcher.CISApiMessage msg = CISApiDispatcher.CISApiMessage.parsingFromJson(json);
            CISApplication.LogD("CISWebApp", "CISCallNative json:"+json+" msg:"+msg);
            // Reading the field once keeps the null check and the call on the same value.
            ICISJSCallback callback = mCallback;
            if (callback != null) {
                callback.onJSCallback(msg);
            }
        } catch (Exception e) {
            CISApplication.LogE("CISWebApp", "CISCallNative json:"+json+" error:"+e);
        }
    }
}
