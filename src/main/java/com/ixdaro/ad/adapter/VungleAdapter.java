/*
 * Serves Vungle banner, interstitial, rewarded-video and native placements. initAd starts the SDK
 * with the application context; on success it sets isInit and starts every load. Each load method
 * does nothing until then and uses its loading flag to refuse a second concurrent load. The load
 * callbacks flip the shared ready and loading flags. The banner and native callbacks also show
 * their ad when showBanner or showNative came first, using isTryShowBanner and the remembered
 * mNativeView. Interstitial and video playback report start, click and finish through the stored
 * callback, and an ad that ends normally reloads its placement.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;
import com.ixdaro.NativeUtil;
import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;

public class VungleAdapter extends AdBaseAdapter {

    private static final String TAG = "Vungle";

    /**
     * Set only by the init success callback. Every load method returns early while this is false,
     * so nothing loads before init succeeds or after it fails.
     */
    private boolean isInit = false;
    /**
     * Container owned by the adapter that holds the current banner. loadBannerAds creates it
     * hidden, it is reused across banners, and it is attached to the activity content only while
     * shown.
     */
    private FrameLayout mBannerView;
    /**
     * Caller's container from showNative, kept even when no ad is loaded so the native load
     * callback can fill it later; hideNative clears it.
     */
    private ViewGroup mNativeView;

    /**
     * Null until a native load succeeds, and again after hideNative releases the ad.
     */
    private VungleNativeAd mNativeAd;

    /**
     * Replaced on each successful banner load and set to null once destroyed.
     */
    private VungleBanner mBannerAd;

    @Override
    public void initAd(Activity activity, AdConfigValue configValue) {
        // The base call comes first because the appId check and every load read mConfigValue. An
        // empty appId leaves isInit false, so all loads stay no-ops.
        super.initAd(activity, configValue);
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] Init Ad - " + mConfigValue.toString());
        }
        if (mConfigValue.appId == null || mConfigValue.appId.isEmpty()) {
            return;
        }

        Vungle.init(mConfigValue.appId, activity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - Init] onSuccess");
                }
                // Set before the loads below, since each of them returns at once while isInit is
                // false.
                isInit = true;
                loadBannerAds();
                loadInterAds();
                loadRewardAds();
                loadNativeAds();
                loadFloatAds();
            }

            @Override
            public void onError(VungleException throwable) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - Init] onError : " + throwable.getLocalizedMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - Init] onAutoCacheAdAvailable : " + placementId);
                }
            }
        });
    }

    @Override
    public void showBanner() {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] showBanner");
        }
        // Recorded before the early return, so that if no banner is loaded yet, the banner load
        // callback sees the request and calls showBanner when one arrives.
        isTryShowBanner = true;
        if (mBannerView == null || mBannerAd == null) {
            loadBannerAds();
            return;
        }

        // The container and the banner are detached first, because adding a view that still has a
        // parent throws IllegalStateException.
        NativeUtil.removeSelfFromParent(mBannerView);
        NativeUtil.removeSelfFromParent(mBannerAd);

        // The container spans the full width at its natural height and sits bottom-centre over the
        // activity content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mActivity.addContentView(mBannerView, layoutParams);

        FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBannerView.addView(mBannerAd, bannerParam);
        // The banner is rendered once it is in the container, then the container is shown;
        // loadBannerAds reads this visibility so it does not show a second time.
        mBannerAd.renderAd();
        mBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] hideBanner");
        }
        // Cleared first so a banner load that finishes later does not put the banner back on
        // screen.
        isTryShowBanner = false;
        // Acts only while the container is visible, so a second hide in a row does nothing.
        if (mBannerView != null && mBannerView.getVisibility() == View.VISIBLE) {
            mBannerView.removeAllViews();
            NativeUtil.removeSelfFromParent(mBannerView);

            mBannerView.setVisibility(View.GONE);
            // The shown banner is destroyed and dropped, then a new one is loaded for the next
            // showBanner.
            mBannerAd.destroyAd();
            mBannerAd = null;

            loadBannerAds();
        }
    }

    @Override
    public void showInter(AdManager.AdCallBack callBack) {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] showInter");
        }
        // Stored before playback because the play callbacks below report through adCallBack.
        adCallBack = callBack;
        // If the placement cannot play, the callback is told at once with onFinish and a load
        // starts. Playback does not begin when that load completes.
        if (Vungle.canPlayAd(mConfigValue.interKey)) {
            AdConfig adConfig = new AdConfig();
            Vungle.playAd(mConfigValue.interKey, adConfig, new PlayAdCallback() {
                @Override
                public void onAdEnd(final String placementId, final boolean completed, final boolean isCTAClicked) {
                    // A click is reported before the finish, so the caller sees onClick and then
                    // onFinish for the same ad.
                    if (isCTAClicked) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - InterAd] isCTAClicked");
                        }
                        if (adCallBack != null) {
                            adCallBack.onClick(new JSONObject());
                        }
                    }
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onAdEnd");
                    }
                    finishAd(new JSONObject());

                    loadInterAds();
                }

                @Override
                public void onAdStart(final String placementId) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onAdStart");
                    }
                    if (adCallBack != null) {
                        adCallBack.onStart(new JSONObject());
                    }
                }

                @Override
                public void onError(final String placementId, final VungleException exception) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - InterAd] onError :" + exception.getLocalizedMessage());
                    }
                    // A failed playback still ends with onFinish, so the caller gets a finish for
                    // every showInter.
                    finishAd(new JSONObject());
                }
            });
        } else {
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
        // load, so polling this method retries after a failed load.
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
        if (Vungle.canPlayAd(mConfigValue.videoKey)) {
            AdConfig adConfig = new AdConfig();
            Vungle.playAd(mConfigValue.videoKey, adConfig, new PlayAdCallback() {
                @Override
                public void onAdEnd(final String placementId, final boolean completed, final boolean isCTAClicked) {
                    if (isCTAClicked) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - VideoAd] isCTAClicked");
                        }
                        if (adCallBack != null) {
                            adCallBack.onClick(new JSONObject());
                        }
                    }
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onAdEnd");
                    }

                    // The SDK's completed flag becomes the reward status; a view not marked
                    // completed passes false to finishVideo.
                    isVideoPlayFinish = completed;
                    finishVideo(isVideoPlayFinish);

                    loadRewardAds();
                }

                @Override
                public void onAdStart(final String placementId) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onAdStart");
                    }
                    // Reset on start so the flag is false until onAdEnd records this view's
                    // outcome.
                    isVideoPlayFinish = false;
                    if (adCallBack != null) {
                        adCallBack.onStart(new JSONObject());
                    }
                }

                @Override
                public void onError(final String placementId, final VungleException exception) {
                    if (isDebug) {
                        Log.i("AdManager", "[" + TAG + " - VideoAd] onError : " + exception.getLocalizedMessage());
                    }
                    // A video that failed to play was not watched, so Status is false.
                    finishVideo(false);
                }
            });
        } else {
            // For an unplayable placement, the caller learns at once that no reward was earned,
            // and a load starts for a later attempt.
            finishVideo(false);
            loadRewardAds();
        }
    }

    @Override
    public void showNative(ViewGroup nativeView) {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] showNative");
        }

        // Remembered before the null check, so that when no ad is loaded yet, the native load
        // callback can call showNative again with this container.
        mNativeView = nativeView;
        if (mNativeAd == null) {
            loadNativeAds();
        } else {
            // The rendered ad is wrapped in a new RelativeLayout, which goes into the caller's
            // container before it is made visible.
            RelativeLayout adView = new RelativeLayout(mActivity);
            View nativeAdView = mNativeAd.renderNativeView();
            adView.addView(nativeAdView);
            mNativeView.addView(adView);
            mNativeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNative() {
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] hideNative");
        }

        // Acts only when a container was remembered. It is emptied, detached and forgotten, so the
        // load started below does not render into it.
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            mNativeView.removeAllViews();
            NativeUtil.removeSelfFromParent(mNativeView);
            mNativeView = null;

            // The view may have been kept while the ad was still loading
            if (mNativeAd != null) {
                // The current ad is finished and dropped before a new native ad is requested.
                mNativeAd.finishDisplayingAd();
            }
            mNativeAd = null;

            loadNativeAds();
        }
    }

    @Override
    public void onDestroy() {
        // Only the banner is released here; the native ad and the container views are left as they
        // are.
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
    }

    @Override
    public void loadBannerAds() {
        // Skips before init and while a banner load is running. The loading check precedes the key
        // check, so a missing bannerKey leaves every flag untouched.
        if (!isInit || isBannerLoading) {
            return;
        }

        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadBannerAds");
        }
        if (mConfigValue.bannerKey == null || mConfigValue.bannerKey.isEmpty()) {
            return;
        }

        // Created once, hidden, and kept for every later banner.
        if (mBannerView == null) {
            mBannerView = new FrameLayout(mActivity);
            mBannerView.setVisibility(View.GONE);
        }

        isBannerReady = false;
        isBannerLoading = true;
        // Held in a final local so the callback passes getBanner the same size used for loading.
        final AdConfig.AdSize bannerSize = AdConfig.AdSize.BANNER;
        Banners.loadBanner(mConfigValue.bannerKey, bannerSize, new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - BannerAd] onAdLoad");
                }
                isBannerReady = true;
                isBannerLoading = false;
                // The banner view is fetched only after the load succeeds, using the same key and
                // size. Its play callback handles the banner's end: it destroys the banner and
                // loads another.
                mBannerAd = Banners.getBanner(mConfigValue.bannerKey, bannerSize, new PlayAdCallback() {
                    @Override
                    public void onAdStart(final String placementId) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - BannerAd] onAdStart");
                        }
                    }

                    @Override
                    public void onAdEnd(final String placementId, final boolean completed, final boolean isCTAClicked) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - BannerAd] onAdEnd");
                        }

                        // When the banner ends, the container is hidden, the banner is taken out
                        // and destroyed, and another banner is loaded.
                        mBannerView.setVisibility(View.GONE);
                        mBannerView.removeAllViews();
                        mBannerAd.destroyAd();
                        mBannerAd = null;
                        loadBannerAds();
                    }

                    @Override
                    public void onError(final String placementId, final VungleException exception) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - BannerAd] onError : " + exception.getLocalizedMessage());
                        }
                    }
                });

                // Finishes a show request made before the banner existed. For example, if
                // showBanner ran before init, it only set isTryShowBanner, and this call puts the
                // banner on screen.
                if (isTryShowBanner && mBannerView.getVisibility() != View.VISIBLE) {
                    showBanner();
                }
            }

            @Override
            public void onError(final String placementId, final VungleException exception) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - BannerAd] onError : " + exception.getLocalizedMessage());
                }
                // Both flags are cleared so the next showBanner or hideBanner can start another
                // load.
                isBannerReady = false;
                isBannerLoading = false;
            }
        });
    }

    @Override
    public void loadInterAds() {
        // Same guard order as the banner: no load before init or while one is running, and no flag
        // change without an interKey.
        if (!isInit || isInterLoading) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadInterAds");
        }
        if (mConfigValue.interKey == null || mConfigValue.interKey.isEmpty()) {
            return;
        }

        // Ready is cleared before the request; onAdLoad or onError below clears isInterLoading
        // again.
        isInterReady = false;
        isInterLoading = true;
        Vungle.loadAd(mConfigValue.interKey, new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - InterAd] onAdLoad");
                }
                isInterReady = true;
                isInterLoading = false;
            }

            @Override
            public void onError(final String placementId, final VungleException exception) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - InterAd] onError :" + exception.getLocalizedMessage());
                }
                isInterReady = false;
                isInterLoading = false;
            }
        });
    }

    @Override
    public void loadRewardAds() {
        if (!isInit || isVideoLoading) {
            return;
        }
        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadRewardAds");
        }
        if (mConfigValue.videoKey == null || mConfigValue.videoKey.isEmpty()) {
            return;
        }

        // Same sequence for the video placement; isVideoReady reads the flags set here and in
        // these callbacks.
        isVideoReady = false;
        isVideoLoading = true;
        Vungle.loadAd(mConfigValue.videoKey, new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onAdLoad");
                }
                isVideoReady = true;
                isVideoLoading = false;
            }

            @Override
            public void onError(final String placementId, final VungleException exception) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - VideoAd] onError : " + exception.getLocalizedMessage());
                }
                isVideoReady = false;
                isVideoLoading = false;
            }
        });
    }

    @Override
    public void loadNativeAds() {
        if (!isInit || isNativeLoading) {
            return;
        }

        if (isDebug) {
            Log.i("AdManager", "[" + TAG + "] loadNativeAds");
        }
        if (mConfigValue.nativeKey == null || mConfigValue.nativeKey.isEmpty()) {
            return;
        }

        isNativeReady = false;
        isNativeLoading = true;
        Vungle.loadAd(mConfigValue.nativeKey, new LoadAdCallback() {
            @Override
            public void onAdLoad(final String placementId) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onAdLoad");
                }

                // Once the placement has loaded, the native ad object is created at MREC size; its
                // play callbacks only log.
                AdConfig adConfig = new AdConfig();
                adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
                mNativeAd = Vungle.getNativeAd(mConfigValue.nativeKey, adConfig, new PlayAdCallback() {
                    @Override
                    public void onAdStart(final String placementId) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - NativeAd] onAdStart");
                        }
                    }

                    @Override
                    public void onAdEnd(final String placementId, final boolean completed, final boolean isCTAClicked) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - NativeAd] onAdEnd");
                        }
                    }

                    @Override
                    public void onError(final String placementId, final VungleException exception) {
                        if (isDebug) {
                            Log.i("AdManager", "[" + TAG + " - NativeAd] onError : " + exception.getLocalizedMessage());
                        }
                    }
                });

                isNativeLoading = false;
                // Ready depends on getNativeAd returning an object. A container left by an earlier
                // showNative is filled now.
                isNativeReady = mNativeAd != null;
                if (isNativeReady && mNativeView != null) {
                    showNative(mNativeView);
                }
            }

            @Override
            public void onError(final String placementId, final VungleException exception) {
                if (isDebug) {
                    Log.i("AdManager", "[" + TAG + " - NativeAd] onError : " + exception.getLocalizedMessage());
                }
                // Both flags are cleared so a later showNative or hideNative can request another
                // load.
                isNativeLoading = false;
                isNativeReady = false;
            }
        });
    }
}
