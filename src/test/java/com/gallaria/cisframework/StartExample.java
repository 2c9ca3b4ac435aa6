package com.gallaria.cisframework;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start: Robolectric boots the app as Android would, the launch activity starts,
 * then each line of the file named by -Dcis.messages goes in as the game's C# side sends it:
 * "call JSON" through ProcessMessageCall (its reply is printed), "send JSON" through
 * ProcessMessage. Every message the native side sent the game is printed as it arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private int printed = 0;

    private void printSent() {
        ShadowLooper.idleMainLooper();
        synchronized (UnityPlayer.sent) {
            for (; printed < UnityPlayer.sent.size(); printed++) {
                String[] m = UnityPlayer.sent.get(printed);
                System.out.println("  to game " + m[0] + "." + m[1] + ": " + m[2]);
            }
        }
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(cls, launch).setup();
        System.out.println("started " + cls.getName());
        printSent();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("cis.messages")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.startsWith("call ")) {
                System.out.println("call " + line.substring(5));
                System.out.println("  reply: " + CISApiDispatcher.ProcessMessageCall(line.substring(5)));
            } else if (line.startsWith("send ")) {
                System.out.println("send " + line.substring(5));
                CISApiDispatcher.ProcessMessage(line.substring(5));
            }
            printSent();
        }
    }
}
