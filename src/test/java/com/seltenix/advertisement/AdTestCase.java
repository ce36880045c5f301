package com.seltenix.advertisement;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's part in the tests: an activity set as Protocol.sActivity, the device online, time passed
 * on the main looper, and the events that reached the game read from the Cocos2dxHelper log.
 * The adapters' singletons keep their state between the methods of one class (each class runs in
 * its own JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestCase {

    protected Activity activity;

    @Before
    public void setUpGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Protocol.sActivity = activity;
        setOnline(true);
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    protected void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            events.add(item.msg);
        }
        return events;
    }

    protected static int count(String event) {
        int n = 0;
        for (String e : events()) {
            if (e.equals(event)) {
                n++;
            }
        }
        return n;
    }

    protected static void assertEvents(String... expected) {
        for (String e : expected) {
            assertTrue(e + " not in " + events(), events().contains(e));
        }
    }
}
