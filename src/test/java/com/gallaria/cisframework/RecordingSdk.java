/*
 * Records each lifecycle callback the framework delivers to a configured SDK into one shared
 * static list. These are the application create, the all-process create with its main-process
 * flag, and activity create and resume tagged with the activity's simple class name.
 */
package com.gallaria.cisframework;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** An SDK as the config asset names one: it records the calls the start makes. */
public class RecordingSdk extends CISCustomSDK implements ICISMutltiProcessSDK, ICIScustomSDK1 {
    /**
     * Static and not cleared in this class, so entries from every start in one JVM accumulate in
     * order.
     */
    public static final List<String> calls = new ArrayList<>();

    @Override
    public void onCreate(Application application) {
        calls.add("onCreate");
    }

    @Override
    public void onCreateInAllProcesses(Application application, boolean isMainProcess) {
        calls.add("onCreateInAllProcesses " + isMainProcess);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        calls.add("created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        calls.add("resumed " + activity.getClass().getSimpleName());
    }
}
