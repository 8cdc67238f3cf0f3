package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: where Unity would call the C# method on the game
 * object, it writes one line to the Android log under the tag "Unity".
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "/" + methodName + ": " + message);
    }
}
