package com.ixdaro.ad.config;

/** The app id and placement ids of one ad network. */
public class AdConfigValue {

    public String appId;
    public String bannerKey;
    public String interKey;
    public String videoKey;
    public String nativeKey;

    @Override
    public String toString() {
        return "AdConfigValue{appId=" + appId + ", bannerKey=" + bannerKey + ", interKey=" + interKey
                + ", videoKey=" + videoKey + ", nativeKey=" + nativeKey + "}";
    }
}
