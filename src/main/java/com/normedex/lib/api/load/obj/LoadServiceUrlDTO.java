package com.normedex.lib.api.load.obj;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The load service's reply: the URLs to play, whether ads play before them, and the playback session. */
public class LoadServiceUrlDTO {
    @SerializedName("asset_urls")
    private ArrayList<String> assetUrls = new ArrayList<>();
    @SerializedName("is_play_ads")
    private boolean playAds;
    @SerializedName("session_id")
    private String sessionId;

    public ArrayList<String> getAssetUrls() {
        return assetUrls;
    }

    public boolean isPlayAds() {
        return playAds;
    }

    public String getSessionId() {
        return sessionId;
    }
}
