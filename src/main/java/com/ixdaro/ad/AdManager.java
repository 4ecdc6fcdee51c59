package com.ixdaro.ad;

import org.json.JSONObject;

public class AdManager {

    /** What the game hands to a show call to hear how the ad went. */
    public interface AdCallBack {
        void onStart(JSONObject jsonObject);

        void onFinish(JSONObject jsonObject);

        void onClick(JSONObject jsonObject);
    }
}
