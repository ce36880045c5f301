package com.seltenix.advertisement;

import com.seltenix.frame.utils.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands offerwall credits to the game.
 */
public class OfferwallAd {

    private static final String TAG = "OfferwallAd";

    /**
     * Called when the server's total is above the saved one: the difference is added to the credits
     * the game has still to hand out (checkNumKey), and the server's total is saved (totalKey).
     */
    public static void handleAndSaveToatlCredits(int credits, int totalCredits, int savedTotal, String checkNumKey,
                                                 String totalKey, String adName) {
        int earned = totalCredits - savedTotal;
        Log.i(TAG, adName + " credits " + credits + " total " + totalCredits + " earned " + earned);
        Cocos2dxHelper.setIntegerForKey(checkNumKey, Cocos2dxHelper.getIntegerForKey(checkNumKey, 0) + earned);
        Cocos2dxHelper.setIntegerForKey(totalKey, totalCredits);
        Cocos2dxHelper.sendCustomEventToCpp("onOfferwallAdCredited", adName, earned);
    }
}
