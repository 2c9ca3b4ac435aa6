/*
 * Sends native messages into a WebView page: each message is turned into JSON, logged, then passed
 * to the page's CISCallJS function on the view's thread, with the first overload building the
 * message from its parts and handing it to the second.
 */
package com.gallaria.cisframework.web.bridge;

import android.webkit.WebView;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApplication;
import com.google.gson.Gson;

import java.util.Map;

public class CISWebApiDispatcher {

    public static void SendMessageToJS(WebView webView, String protocol, String msg, Map<String,Object>params, Long actionId) {
        SendMessageToJS(webView, CISApiDispatcher.CISApiMessage.create(protocol, msg, params, actionId));
    }

    /**
     * Shared by every call and used here only to turn the JSON text into a quoted JavaScript
     * string literal.
     */
    private static Gson gson = new Gson();
    public static void SendMessageToJS(final WebView webView, CISApiDispatcher.CISApiMessage msg) {
        final String jsonstr = msg.convertToJson();
        CISApplication.LogD("CISWebApiDispatcher", "SendMessageToJS jsonstr:"+jsonstr);
        // WebView calls must run on its UI thread, so posting lets this method be called from any
        // thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Pass the JSON as an escaped JS string literal so its content cannot break out of the call
                webView.evaluateJavascript("CISCallJS("+gson.toJson(jsonstr)+")", null);
            }
        });
    }
}
