package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

/**
 * Base of the ad adapters: the state they share and the calls a game makes. A kind of ad that an
 * adapter does not offer does nothing.
 */
public abstract class AdBaseAdapter {

    protected Activity mActivity;
    protected AdConfigValue mConfigValue;
    protected AdManager.AdCallBack adCallBack;
    protected boolean isDebug = Log.isLoggable("AdManager", Log.DEBUG);

    protected boolean isBannerReady;
    protected boolean isBannerLoading;
    protected boolean isTryShowBanner;
    protected boolean isInterReady;
    protected boolean isInterLoading;
    protected boolean isVideoReady;
    protected boolean isVideoLoading;
    protected boolean isVideoPlayFinish;
    protected boolean isNativeReady;
    protected boolean isNativeLoading;

    public void initAd(Activity activity, AdConfigValue configValue) {
        mActivity = activity;
        mConfigValue = configValue;
    }

    public void showBanner() {
    }

    public void hideBanner() {
    }

    public abstract void showInter(AdManager.AdCallBack callBack);

    public abstract boolean isVideoReady();

    public abstract void showVideo(AdManager.AdCallBack callBack);

    public void showNative(ViewGroup nativeView) {
    }

    public void hideNative() {
    }

    public void onDestroy() {
    }

    public void loadBannerAds() {
    }

    public abstract void loadInterAds();

    public abstract void loadRewardAds();

    public void loadNativeAds() {
    }

    public void loadFloatAds() {
    }

    /**
     * Tells the caller that the ad is over. The callback is cleared, so later events from this ad
     * never reach a caller that has already been told it finished.
     */
    protected void finishAd(JSONObject result) {
        if (adCallBack != null) {
            adCallBack.onFinish(result);
            adCallBack = null;
        }
    }

    /** Finishes a video ad. Status tells whether it was watched to the end. */
    protected void finishVideo(boolean status) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishAd(jsonObject);
    }
}
