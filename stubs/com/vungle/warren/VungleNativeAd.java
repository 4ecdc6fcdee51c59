// Stand-in for the Vungle SDK's native ad: its view is a plain grey box.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class VungleNativeAd {

    private final String placementId;
    private final PlayAdCallback callback;
    private final View view;

    VungleNativeAd(Context context, String placementId, PlayAdCallback callback) {
        this.placementId = placementId;
        this.callback = callback;
        view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public View renderNativeView() {
        callback.onAdStart(placementId);
        return view;
    }

    /** Takes the ad's view off its parent. */
    public void finishDisplayingAd() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
