// Stand-in for the Vungle SDK's banners: see Vungle.
package com.vungle.warren;

public final class Banners {

    private Banners() {
    }

    /**
     * This stub ignores the size, unlike the Vungle SDK, which loads a banner of the size asked
     * for.
     */
    public static void loadBanner(String placementId, AdConfig.AdSize adSize, LoadAdCallback callback) {
        Vungle.loadAd(placementId, callback);
    }

    public static VungleBanner getBanner(String placementId, AdConfig.AdSize adSize, PlayAdCallback callback) {
        return Vungle.take(placementId) ? new VungleBanner(Vungle.context, placementId, callback) : null;
    }
}
