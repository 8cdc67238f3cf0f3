package com.galrodex.platform;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * What the ad plug-ins read from the game: the SDK settings that ship with the plug-in, and the
 * current player's role id.
 */
public class PlatformInterface {

    private final static String TAG = "PlatformInterface";
    /**
     * The SDK settings file, on the class path: one JSON object of keys such as "adAppId".
     */
    private final static String SDK_CFG = "/DodSdkCfg.json";

    private static String roleID;

    /**
     * Returns the value of key in the SDK settings file, or "" when the key is missing.
     */
    public static String GetDodSdkCfg(String key) {
        InputStream in = PlatformInterface.class.getResourceAsStream(SDK_CFG);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next()).optString(key);
        } catch (JSONException e) {
            Log.e(TAG, SDK_CFG + " is not a JSON object", e);
            return "";
        }
    }

    /**
     * The role id of the player now logged in, or null before the game has set one.
     */
    public static String getRoleID() {
        return roleID;
    }

    /**
     * The game hands over its player's role id once the player has logged in.
     */
    public static void setRoleID(String roleID) {
        PlatformInterface.roleID = roleID;
    }
}
