/*
 * Adds a start callback that also says whether the current process is the main one.
 */
package com.gallaria.cisframework;

import android.app.Application;

public interface ICIScustomSDK1 extends ICIScustomSDK {
    void onCreateInAllProcesses(Application application, boolean isMainProcess);
}
