// Stand-in for AdColony's zone (com.adcolony.sdk.AdColonyZone): what onRequestNotFilled reports.
// getZoneType() tells the form it was requested in: 0 interstitial, 1 rewarded.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;
    private final boolean rewarded;

    AdColonyZone(String zoneId, boolean rewarded) {
        this.zoneId = zoneId;
        this.rewarded = rewarded;
    }

    public String getZoneID() {
        return zoneId;
    }

    public int getZoneType() {
        return rewarded ? 1 : 0;
    }
}
