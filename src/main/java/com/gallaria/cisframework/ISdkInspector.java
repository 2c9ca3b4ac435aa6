/*
 * Declares a hook for an SDK inspector that can be activated, closed, shown over an activity and
 * given messages sorted by direction (native only, native to C#, C# to native) and by common or
 * extra kind; VoidImplementation ignores every call.
 */
package com.gallaria.cisframework;

import android.app.Activity;

public interface ISdkInspector {
    enum MessageType {
        NativeSelfCommon,
        NativeSelfExtra,
        NativeToCSharpCommon,
        NativeToCSharpExtra,
        CSharpToNativeCommon,
        CSharpToNativeExtra,
    }
    void Activate();
    void Close();
    void CollectMessage(MessageType messageType, CISApiDispatcher.CISApiMessage message);
    Boolean Show(Activity activity);
    class VoidImplementation implements ISdkInspector {
        @Override
        public void Activate() {

        }

        @Override
        public void Close() {

        }

        @Override
        public void CollectMessage(MessageType messageType, CISApiDispatcher.CISApiMessage message) {

        }

        @Override
        public Boolean Show(Activity activity) {
            // Returns null, which is neither TRUE nor FALSE; the boxed Boolean return type allows
            // this third answer.
            return null;
        }
    }
}
