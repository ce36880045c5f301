/*
 * Drives every ad adapter the way a game would, inside a Robolectric activity, and prints the
 * events that reached the game. First it fills every String id in Protocol and the online and
 * local config keys with made-up values. Then, for each singleton adapter, it runs the lifecycle
 * callbacks, then init and load for each ad type, then places the banner. It does the same for the
 * extra Admob and AppLovin units and the Tapjoy offerwall. Main-looper time is advanced so loads
 * and retries run, then whatever reports ready is shown. Finally the messages logged under the
 * "Cocos2dxHelper" tag are printed.
 */
package com.seltenix.advertisement.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltenix.advertisement.Protocol;
import com.seltenix.advertisement.model.AdcolonyAd;
import com.seltenix.advertisement.model.AdmobAd;
import com.seltenix.advertisement.model.AppLovinMyAd;
import com.seltenix.advertisement.model.BaseAd;
import com.seltenix.advertisement.model.ChartBoostAd;
import com.seltenix.advertisement.model.FacebookAd;
import com.seltenix.advertisement.model.InronsouceAd;
import com.seltenix.advertisement.model.MintegralAd;
import com.seltenix.advertisement.model.MopubAd;
import com.seltenix.advertisement.model.TapjoyAd;
import com.seltenix.advertisement.model.Unity3dAd;
import com.seltenix.advertisement.model.VungleAd;
import com.umeng.analytics.UMMobclickController;

import org.cocos2dx.lib.ApplicationInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the game's part: sets the ids, starts every network, lets time pass, shows what is ready and
 * prints the events that reached the game. Run with: mvn test -Dtest=AdExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it has a content view
        // for addContentView below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must be set before any adapter call, because Protocol's helpers and BannerAd build views
        // from this activity.
        Protocol.sActivity = activity;
        // Every Protocol id, made up from its own name.
        for (java.lang.reflect.Field field : Protocol.class.getFields()) {
            // getFields also returns sActivity and the AdRequest fields, so the type check keeps
            // them intact. For example, sMopubVideoKey3 becomes "example-sMopubVideoKey3".
            if (field.getType() == String.class) {
                // The null receiver works because every Protocol field is static.
                field.set(null, "example-" + field.getName());
            }
        }
        // App ids are read as online parameters. AdcolonyAdTest shows that an empty or "0" value
        // here starts nothing for AdColony.
        UMMobclickController.setConfigParams("adcolony_app_id", "example-adcolony-app");
        UMMobclickController.setConfigParams("TapJoy_app_id", "example-tapjoy-app");
        UMMobclickController.setConfigParams("Vungle_app_id", "example-vungle-app");
        // Zone and placement ids come from the game's local settings, keyed by these names.
        for (String key : new String[] {"adcolony_video_id", "adcolony_fullscreen_id", "TapJoy_video_id",
                "TapJoy_fullscreen_id", "TapJoy_offerwall_id", "Vungle_placementID_id",
                "Vungle_fullscreen_placementID_id"}) {
            ApplicationInfo.setInfoByKey(key, "example-" + key);
        }

        // Holds the banners of every adapter except MoPub. In the layout params, -1 means
        // MATCH_PARENT.
        RelativeLayout layout = new RelativeLayout(activity);
        activity.addContentView(layout, new ViewGroup.LayoutParams(-1, -1));
        // Relies on getInstance returning the same object each time, both here and in the identity
        // check below.
        BaseAd[] ads = {AdcolonyAd.getInstance(), AdmobAd.getInstance(), AppLovinMyAd.getInstance(),
                ChartBoostAd.getInstance(), FacebookAd.getInstance(), InronsouceAd.getInstance(),
                MintegralAd.getInstance(), MopubAd.getInstance(), TapjoyAd.getInstance(), Unity3dAd.getInstance(),
                VungleAd.getInstance()};
        // Per adapter, the order is lifecycle callbacks, then init, then load, then placing the
        // banner.
        for (BaseAd ad : ads) {
            ad.onCreate();
            ad.onStart();
            ad.onResume();
            ad.initFullscreen(activity);
            ad.initVideo(activity);
            ad.initBanner(activity);
            ad.loadFullscreen();
            ad.loadVideo();
            ad.loadBanner();
            if (ad != MopubAd.getInstance()) {
                // MoPub's banners are put on screen by BannerAd.setMobPubView().
                ad.setBannerSetPosition(layout, new RelativeLayout.LayoutParams(-1, -2));
            }
        }
        // The second units exist only on AdmobAd and AppLovinMyAd, not on BaseAd.
        AdmobAd.getInstance().loadFullscreen2();
        AdmobAd.getInstance().loadBanner2();
        AdmobAd.getInstance().setBannerSetPosition2(layout, new RelativeLayout.LayoutParams(-1, -2));
        AppLovinMyAd.getInstance().loadVideo2();
        AppLovinMyAd.getInstance().loadBanner2();
        AppLovinMyAd.getInstance().setBannerSetPosition2(layout, new RelativeLayout.LayoutParams(-1, -2));
        TapjoyAd.getInstance().loadTapjoyOfferwall();
        // Runs the delayed posts due within 120 s of virtual time, such as load results and
        // retries, without real waiting.
        pass(120);

        // Fullscreen ads and videos are shown only when ready, while banners are shown
        // unconditionally. The one-second pass lets each show's callbacks run before the next
        // adapter starts.
        for (BaseAd ad : ads) {
            if (ad.isFullscreenCanShow()) {
                ad.showFullscreen();
            }
            if (ad.isVideoCanShow()) {
                ad.showVideo();
            }
            ad.showBanner();
            pass(1);
        }
        if (AdmobAd.getInstance().isFullscreenCanShow2()) {
            AdmobAd.getInstance().showFullscreen2();
        }
        AdmobAd.getInstance().showBanner2();
        if (AppLovinMyAd.getInstance().isFullscreenCanShow2()) {
            AppLovinMyAd.getInstance().showFullscreen2();
        }
        if (AppLovinMyAd.getInstance().isVideoCanShow2()) {
            AppLovinMyAd.getInstance().showVideo2();
        }
        AppLovinMyAd.getInstance().showBanner2();
        if (TapjoyAd.getInstance().isTapjoyOfferwallHasReady()) {
            TapjoyAd.getInstance().showTapjoyOfferwall();
        }
        // Lets the closes and the reloads they trigger run.
        pass(120);

        // The game's events are read back as messages logged under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHelper")) {
            System.out.println(item.msg);
        }
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task that falls due
     * within that span.
     */
    private static void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
