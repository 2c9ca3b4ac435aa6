/*
 * Turns dev tool test actions into status reports for the game. Each public entry maps to one
 * CISNativeUnitTestStatus and funnels into emit, which drops the report unless the dev tool is on
 * and native code is ready.
 */
package com.gallaria.cisframework;

/**
 * Tracks the dev tool's test actions. While the dev tool is on, each state change reaches the
 * game as UnitTestEmitAction.
 */
public class CISUnitTest {
    /**
     * Nothing to set up: each state change goes straight to the game.
     */
    public static void Init() {
    }

    public static void InitAction(String action, String pid, String category) {
        emit(action, pid, category, Defines.CISNativeUnitTestStatus.Inited, null);
    }

    public static void AwakeAction(String action, String pid, String category) {
        emit(action, pid, category, Defines.CISNativeUnitTestStatus.Pending, null);
    }

    public static void InitAndAwakeAction(String action, String pid, String category) {
        // Sends two reports in order, Inited and then Pending.
        InitAction(action, pid, category);
        AwakeAction(action, pid, category);
    }

    public static void TriggerAction(String action, String pid, String category) {
        emit(action, pid, category, Defines.CISNativeUnitTestStatus.Touched, null);
    }

    public static void TriggerAction(String action, String pid, String category, APIError error) {
        emit(action, pid, category, Defines.CISNativeUnitTestStatus.Touched, error);
    }

    public static void KillAction(String action, String pid, String category) {
        emit(action, pid, category, Defines.CISNativeUnitTestStatus.UnTouched, null);
    }

    private static void emit(String action, String pid, String category, Defines.CISNativeUnitTestStatus status, APIError error) {
        // With the dev tool off, or before nativeImpl exists, the action is dropped silently
        // rather than queued.
        if (!CISApplication.getIsDevTool() || CISApplication.nativeImpl == null) {
            return;
        }
        CISApplication.LogD("CISUnitTest", category + " " + pid + " " + action + " " + status);
        APIResult<Defines.CISNativeUnitTestStatus> result = APIResult.Success(status);
        // An error turns the report into a failure that still carries the status as its data, for
        // example Touched with success false and the given error.
        if (error != null) {
            result.success = false;
            result.error = error;
        }
        CISApplication.nativeImpl.Send_UnitTestEmitAction(action, result);
    }
}
