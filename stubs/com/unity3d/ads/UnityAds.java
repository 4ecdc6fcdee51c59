// Stand-in for the Unity Ads SDK, which can't be had here, and its ad network: it keeps the
// listeners and which placements are loaded, and reports to the listeners at once.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    /** How the next ad shown ends; only a test sets it. */
    public static FinishState nextFinishState = FinishState.COMPLETED;

    private static boolean initialized;
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> loaded = new HashSet<>();

    private UnityAds() {
    }

    /** Starts afresh: no listener, nothing loaded. */
    public static void initialize(Activity activity, String gameId) {
        listeners.clear();
        loaded.clear();
        nextFinishState = FinishState.COMPLETED;
        initialized = true;
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void load(String placementId) {
        if (!initialized) {
            error(UnityAdsError.NOT_INITIALIZED, "load before initialize: " + placementId);
            return;
        }
        loaded.add(placementId);
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!loaded.remove(placementId)) {
            error(UnityAdsError.SHOW_ERROR, "not ready: " + placementId);
            return;
        }
        FinishState result = nextFinishState;
        nextFinishState = FinishState.COMPLETED;
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsStart(placementId);
        }
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsFinish(placementId, result);
        }
    }

    private static void error(UnityAdsError error, String message) {
        for (IUnityAdsListener listener : listeners) {
            listener.onUnityAdsError(error, message);
        }
    }
}
