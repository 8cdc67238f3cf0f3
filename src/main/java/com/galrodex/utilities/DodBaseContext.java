package com.galrodex.utilities;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-ins' way back into the Unity game.
 */
public class DodBaseContext {

    /**
     * Calls methodName on the Unity game object named gameObject with message.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, message);
    }
}
