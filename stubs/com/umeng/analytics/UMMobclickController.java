// Stand-in for Umeng analytics and its online parameters (com.umeng.analytics.UMMobclickController):
// events are written to the log under the tag "UMMobclickController", parameters kept in memory.
package com.umeng.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class UMMobclickController {

    public static final String TAG = "UMMobclickController";

    private static final Map<String, String> sParams = new HashMap<>();

    public static void event(String id, String label) {
        Log.i(TAG, id + " " + label);
    }

    public static void setConfigParams(String key, String value) {
        sParams.put(key, value);
    }

    public static String getConfigParams(String key) {
        String value = sParams.get(key);
        return value == null ? "" : value;
    }
}
