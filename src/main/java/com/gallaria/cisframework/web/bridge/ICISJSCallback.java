package com.gallaria.cisframework.web.bridge;

import com.gallaria.cisframework.CISApiDispatcher;

/**
 * Gets each message the page in a CISWebView sends to native code.
 */
public interface ICISJSCallback {
    void onJSCallback(CISApiDispatcher.CISApiMessage message);
}
