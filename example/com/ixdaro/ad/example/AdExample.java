/*
 * Walks a game's use of both ad adapters once on a Robolectric Activity, printing results instead
 * of asserting them. One config feeds both adapters. Unity loads and shows an interstitial, then
 * shows a video. Vungle shows and hides a banner, shows an interstitial and a video, then shows
 * and hides a native ad, and the printed view counts reveal each show and hide. Each show call
 * gets its own printing callback, and both adapters are destroyed at the end.
 */
package com.ixdaro.ad.example;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.adapter.UnityAdapter;
import com.ixdaro.ad.adapter.VungleAdapter;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game's part: both adapters set up on an Activity, and each job walked once. Run by the README. */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * Prints each event with the ad's label. The base adapter drops a callback once it has
     * finished, so one is made for each show call.
     */
    private static AdManager.AdCallBack printing(String ad) {
        return new AdManager.AdCallBack() {
            public void onStart(JSONObject jsonObject) {
                System.out.println(ad + " onStart " + jsonObject);
            }

            public void onFinish(JSONObject jsonObject) {
                System.out.println(ad + " onFinish " + jsonObject);
            }

            public void onClick(JSONObject jsonObject) {
                System.out.println(ad + " onClick " + jsonObject);
            }
        };
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfigValue config = new AdConfigValue();
        config.appId = "example-app";
        config.bannerKey = "banner";
        config.interKey = "inter";
        config.videoKey = "video";
        config.nativeKey = "native";

        UnityAdapter unity = new UnityAdapter();
        // Loading first gives showInter a ready ad. The tests show that an unready interstitial
        // only finishes with {} and starts a load.
        unity.initAd(activity, config);
        unity.loadInterAds();
        unity.showInter(printing("Unity interstitial"));
        System.out.println("Unity video ready: " + unity.isVideoReady());
        unity.showVideo(printing("Unity video"));

        VungleAdapter vungle = new VungleAdapter();
        vungle.initAd(activity, config);
        // Init with an app id has already loaded the banner. The content view starts empty, so the
        // prints read 1 and then 0 as the banner's container is added and then detached.
        vungle.showBanner();
        FrameLayout content = activity.findViewById(android.R.id.content);
        System.out.println("Vungle banner shown, views in the content: " + content.getChildCount());
        vungle.hideBanner();
        System.out.println("Vungle banner hidden, views in the content: " + content.getChildCount());
        vungle.showInter(printing("Vungle interstitial"));
        System.out.println("Vungle video ready: " + vungle.isVideoReady());
        vungle.showVideo(printing("Vungle video"));
        FrameLayout nativeContainer = new FrameLayout(activity);
        vungle.showNative(nativeContainer);
        System.out.println("Vungle native shown, views in its container: " + nativeContainer.getChildCount());
        vungle.hideNative();
        System.out.println("Vungle native hidden, views in its container: " + nativeContainer.getChildCount());
        vungle.onDestroy();
        unity.onDestroy();
    }
}
