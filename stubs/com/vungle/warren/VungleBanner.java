// Stand-in for the Vungle SDK's banner view: a plain grey strip.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class VungleBanner extends View {

    private final String placementId;
    private final PlayAdCallback callback;

    VungleBanner(Context context, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setBackgroundColor(Color.DKGRAY);
    }

    public void renderAd() {
        setVisibility(VISIBLE);
        callback.onAdStart(placementId);
    }

    /** Hides the banner and takes it off its parent. */
    public void destroyAd() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
