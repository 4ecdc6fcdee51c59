// Stand-in for the Vungle SDK, which can't be had here, and its ad network: it keeps which
// placements are loaded and reports to the callbacks at once. An ad plays through to its end,
// unless a test sets a switch below.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {

    /** Whether the user clicks the next ad's call-to-action, which leaves it before the end; only a test sets it. */
    public static boolean nextAdClicked;

    /** Whether the next ad fails to play, which uses it up; only a test sets it. */
    public static boolean nextPlayFails;

    static Context context;
    private static final Set<String> loaded = new HashSet<>();

    private Vungle() {
    }

    /** Starts afresh, with nothing loaded. */
    public static void init(String appId, Context appContext, InitCallback callback) {
        context = appContext;
        loaded.clear();
        nextAdClicked = false;
        nextPlayFails = false;
        callback.onSuccess();
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (context == null) {
            callback.onError(placementId, new VungleException("load before init: " + placementId));
            return;
        }
        loaded.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        if (!take(placementId) || nextPlayFails) {
            nextPlayFails = false;
            callback.onError(placementId, new VungleException("could not play: " + placementId));
            return;
        }
        boolean clicked = nextAdClicked;
        nextAdClicked = false;
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, !clicked, clicked);
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig adConfig, PlayAdCallback callback) {
        return take(placementId) ? new VungleNativeAd(context, placementId, callback) : null;
    }

    /** Uses up the loaded ad of a placement; false when there is none. */
    static boolean take(String placementId) {
        return loaded.remove(placementId);
    }
}
