// Stand-in for AdColony's reward (com.adcolony.sdk.AdColonyReward): handed to onReward when a
// rewarded-form ad has been watched to the end; the adapter reads nothing from it.
package com.adcolony.sdk;

public class AdColonyReward {
}
