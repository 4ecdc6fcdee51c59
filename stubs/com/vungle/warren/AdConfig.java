// Stand-in for the Vungle SDK's ad settings: see Vungle.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize { BANNER, VUNGLE_MREC }

    private AdSize adSize;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
