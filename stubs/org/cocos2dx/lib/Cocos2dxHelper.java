// Stand-in for the Cocos2d-x engine's bridge to the game's C++ (org.cocos2dx.lib.Cocos2dxHelper).
// The C++ side is not here: each event is written to the log under the tag "Cocos2dxHelper", one
// line each, and the UserDefault store is kept in memory.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Cocos2dxHelper {

    public static final String TAG = "Cocos2dxHelper";

    private static final Map<String, Integer> sIntegers = new HashMap<>();

    public static void sendCustomEventToCpp(String name) {
        Log.i(TAG, name);
    }

    public static void sendCustomEventToCpp(String name, String adName) {
        Log.i(TAG, name + " " + adName);
    }

    public static void sendCustomEventToCpp(String name, String adName, int code) {
        Log.i(TAG, name + " " + adName + " " + code);
    }

    public static int getIntegerForKey(String key, int defaultValue) {
        Integer value = sIntegers.get(key);
        return value == null ? defaultValue : value;
    }

    public static void setIntegerForKey(String key, int value) {
        sIntegers.put(key, value);
    }
}
