/*
 * Plays the game's side for the adapter tests: a fresh Activity, a config with fixed placement
 * ids, and a callback that records each event as a string. A test can then compare the whole
 * sequence with List.of. Each test builds its own instance, so events never carry over between
 * tests.
 */
package com.ixdaro.ad.adapter;

import android.app.Activity;

import com.ixdaro.ad.AdManager;
import com.ixdaro.ad.config.AdConfigValue;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The game's part in the tests: an Activity, a config, and a callback that records what it hears. */
class TestGame implements AdManager.AdCallBack {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();

    static AdConfigValue config(String appId) {
        AdConfigValue config = new AdConfigValue();
        config.appId = appId;
        config.bannerKey = "banner";
        config.interKey = "inter";
        config.videoKey = "video";
        config.nativeKey = "native";
        return config;
    }

    public void onStart(JSONObject jsonObject) {
        events.add("start");
    }

    /**
     * Only finish keeps its JSON, giving finish {} for an interstitial and finish {"Status":true}
     * for a watched video.
     */
    public void onFinish(JSONObject jsonObject) {
        events.add("finish " + jsonObject);
    }

    public void onClick(JSONObject jsonObject) {
        events.add("click");
    }
}
