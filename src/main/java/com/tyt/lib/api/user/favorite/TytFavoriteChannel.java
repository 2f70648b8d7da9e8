package com.tyt.lib.api.user.favorite;

import com.google.gson.annotations.SerializedName;
import com.normedex.lib.api.epg.obj.EpgLineupDTO;
import java.util.Objects;

/** A favourite channel: its CDN code under a headend. Two are equal when both match. */
public class TytFavoriteChannel {
    @SerializedName("channel_cdn_code")
    private String channelCdnCode;
    @SerializedName("headend_id")
    private String headendId;

    /** Takes the lineup's cdn and headend. */
    public void set(EpgLineupDTO lineup) {
        channelCdnCode = lineup.getCdn();
        headendId = lineup.getHeadendId();
    }

    public String getChannelCdnCode() { return channelCdnCode; }
    public void setChannelCdnCode(String channelCdnCode) { this.channelCdnCode = channelCdnCode; }

    public String getHeadendId() { return headendId; }
    public void setHeadendId(String headendId) { this.headendId = headendId; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TytFavoriteChannel)) return false;
        TytFavoriteChannel that = (TytFavoriteChannel) o;
        return Objects.equals(channelCdnCode, that.channelCdnCode) && Objects.equals(headendId, that.headendId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelCdnCode, headendId);
    }

    @Override
    public String toString() {
        return "TytFavoriteChannel(" + channelCdnCode + ", " + headendId + ")";
    }
}
