// Stand-in for AdColony's reward (com.adcolony.sdk.AdColonyReward): handed to onReward when a
// rewarded-form ad has been played; success() tells whether it was watched to the end.
package com.adcolony.sdk;

public class AdColonyReward {

    private final boolean success;

    AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
