/*
 * Serves Unity Ads interstitial and rewarded-video placements. initAd starts the SDK and registers
 * one listener, which routes each SDK event to a placement by comparing its id with interKey and
 * videoKey. The load methods set the shared ready and loading flags, and the listener clears them
 * again. The show methods store the caller's callback so the listener can report start and finish
 * to it, and a finished ad reloads its placement.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

public class UnityAdapter extends AdBaseAdapter {

    private static final String TAG = "Unity";

    @Override
    public void initAd(Activity activity, AdConfigValue configValue) {
        // The base call comes first because everything below reads mConfigValue and mActivity.
        // With no appId the method returns before UnityAds.initialize, so no listener is
        // registered.
        super.initAd(activity, configValue);
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] Init Ad - " + mConfigValue.toString());
        }
        if (mConfigValue.appId == null || mConfigValue.appId.isEmpty()) {
            return;
        }

        UnityAds.initialize(mActivity, mConfigValue.appId);
        // One listener serves both placements. Each callback tests the id against interKey and
        // against videoKey separately, so if both keys hold the same id, both branches run.
        UnityAds.addListener(new IUnityAdsListener() {

            public void onUnityAdsReady(String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - UnityAdsListener] onUnityAdsReady : " + placementId);
                }

                if (placementId.equals(mConfigValue.interKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsReady");
                    }

                    // Ending the loading state lets the next load call pass its guard, and the
                    // ready flag is what isVideoReady and the base class can read.
                    isInterReady = true;
                    isInterLoading = false;
                }
                if (placementId.equals(mConfigValue.videoKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsReady");
                    }

                    isVideoReady = true;
                    isVideoLoading = false;
                }
            }

            public void onUnityAdsStart(String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - UnityAdsListener] onUnityAdsStart : " + placementId);
                }

                if (placementId.equals(mConfigValue.interKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsStart");
                    }
                    if (adCallBack != null) {
                        adCallBack.onStart(new JSONObject());
                    }
                }
                if (placementId.equals(mConfigValue.videoKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsStart");
                    }

                    // Cleared at start so the flag stays false until onUnityAdsFinish records the
                    // outcome of this view.
                    isVideoPlayFinish = false;
                    if (adCallBack != null) {
                        adCallBack.onStart(new JSONObject());
                    }
                }
            }

            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - UnityAdsListener] onUnityAdsFinish : " + placementId + " Result : " + result);
                }

                if (placementId.equals(mConfigValue.interKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onUnityAdsFinish");
                    }
                    // The caller is told of the end first, then the next interstitial is loaded so
                    // that a later showInter can find one ready.
                    finishAd(new JSONObject());

                    loadInterAds();
                }
                if (placementId.equals(mConfigValue.videoKey)) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onUnityAdsFinish");
                    }

                    // Only COMPLETED counts as watched; for example, a SKIPPED or ERROR finish
                    // passes false to finishVideo.
                    isVideoPlayFinish = result == UnityAds.FinishState.COMPLETED;
                    finishVideo(isVideoPlayFinish);

                    loadRewardAds();
                }
            }

            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + "] onUnityAdsError: " + error.toString() + " " + message);
                }
                // The error names no placement, so both loading flags are cleared and the ready
                // flags are left as they were; the next load call can then reach UnityAds.load
                // again.
                isInterLoading = false;
                isVideoLoading = false;
            }
        });
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] showInter");
        }
        // Stored before show because the listener's start and finish events report through
        // adCallBack. Readiness is decided by the SDK's isReady, not by isInterReady.
        adCallBack = callBack;
        if (UnityAds.isReady(mConfigValue.interKey)) {
            UnityAds.show(mActivity, mConfigValue.interKey);
        } else {
            // When no ad is ready, the callback is told at once with onFinish and a load starts.
            // The ready event only sets flags and never shows the ad, so the caller must call
            // again.
            finishAd(new JSONObject());
            loadInterAds();
        }
    }

    @Override
    public boolean isVideoReady() {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] isVideoReady:" + isVideoReady);
        }
        // The cached flag is returned, but a state that is neither ready nor loading also starts a
        // load. The first call after a failure returns false and begins loading, so a later call
        // can return true.
        if (!isVideoReady && !isVideoLoading) {
            loadRewardAds();
        }
        return isVideoReady;
    }

    @Override
    public void showVideo(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] showVideo");
        }
        adCallBack = callBack;
        if (UnityAds.isReady(mConfigValue.videoKey)) {
            UnityAds.show(mActivity, mConfigValue.videoKey);
        } else {
            // With nothing to play, finishVideo(false) reports at once that no reward was earned,
            // and a load starts for a later attempt.
            finishVideo(false);
            loadRewardAds();
        }
    }

    @Override
    public void loadInterAds() {
        // The loading guard comes before the key check, so a load in flight is not requested
        // twice, and a missing interKey returns without touching the flags.
        if (isInterLoading) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadInterAds");
        }
        if (mConfigValue.interKey == null || mConfigValue.interKey.isEmpty()) {
            return;
        }
        // Ready is cleared before the request; the listener's ready or error event clears
        // isInterLoading again.
        isInterReady = false;
        isInterLoading = true;
        UnityAds.load(mConfigValue.interKey);
    }

    @Override
    public void loadRewardAds() {
        if (isVideoLoading) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadRewardAds");
        }
        if (mConfigValue.videoKey == null || mConfigValue.videoKey.isEmpty()) {
            return;
        }
        isVideoReady = false;
        isVideoLoading = true;
        UnityAds.load(mConfigValue.videoKey);
    }
}
