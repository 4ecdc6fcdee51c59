package com.ixdaro;

import android.view.View;
import android.view.ViewGroup;

public class NativeUtil {

    /** Detaches the view from its parent, if it has one. */
    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
