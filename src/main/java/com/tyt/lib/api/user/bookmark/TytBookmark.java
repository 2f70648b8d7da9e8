package com.tyt.lib.api.user.bookmark;

import com.google.gson.annotations.SerializedName;
import com.tyt.lib.api.ccc.obj.TytProgramInfo;
import com.tyt.lib.api.user.favorite.TytFavoriteVod;

/** A watched VOD: where playback stopped (time) of how long (duration), in ms, and when it was saved. */
public class TytBookmark extends TytFavoriteVod {
    @SerializedName("time")
    private long time;
    @SerializedName("duration")
    private long duration;
    @SerializedName("save")
    private Long save;

    /** Takes the program, the position and length, and stamps the save time. */
    public void set(TytProgramInfo info, long time, long duration) {
        set(info);
        this.time = time;
        this.duration = duration;
        this.save = System.currentTimeMillis();
    }

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }

    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    public Long getSave() { return save; }
    public void setSave(Long save) { this.save = save; }

    @Override
    public String toString() {
        return super.toString() + "[" + time + "/" + duration + ", save " + save + "]";
    }
}
