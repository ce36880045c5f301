// Stand-in for the game's app info (org.cocos2dx.lib.ApplicationInfo): the values the game
// registers, and the device's id.
package org.cocos2dx.lib;

import android.content.Context;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class ApplicationInfo {

    private static final Map<String, String> sInfo = new HashMap<>();

    public static void setInfoByKey(String key, String value) {
        sInfo.put(key, value);
    }

    public static String getInfoByKey(String key) {
        String value = sInfo.get(key);
        return value == null ? "" : value;
    }

    public static String getOpenUDID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
