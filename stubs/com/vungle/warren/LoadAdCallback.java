// Stand-in for the Vungle SDK's load callback (com.vungle.warren.LoadAdCallback).
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementReferenceId);

    void onError(String placementReferenceId, Throwable throwable);
}
