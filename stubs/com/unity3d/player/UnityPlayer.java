package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: only UnitySendMessage, which logs each message on
 * one line under the tag "Unity" as {@code <object>.<method>: <message>}, so that the example and
 * the tests read what the game would receive.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
