package com.tyt.lib.api.user.favorite;

import com.google.gson.annotations.SerializedName;
import com.tyt.lib.api.ccc.obj.TytProgramInfo;

/** A favourite VOD: the series and episode it names. */
public class TytFavoriteVod {
    @SerializedName("series_id")
    private String seriesId;
    @SerializedName("content_id")
    private String contentId;
    @SerializedName("title")
    private String title;
    @SerializedName("season")
    private String season;
    @SerializedName("episode")
    private String episode;

    /** Takes the ids and title of the program. */
    public void set(TytProgramInfo info) {
        seriesId = info.series_id;
        contentId = info.content_id;
        title = info.title;
        season = info.season_id;
        episode = info.episode_id;
    }

    public String getSeriesId() { return seriesId; }
    public void setSeriesId(String seriesId) { this.seriesId = seriesId; }

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSeason() { return season; }
    public void setSeason(String season) { this.season = season; }

    public String getEpisode() { return episode; }
    public void setEpisode(String episode) { this.episode = episode; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + seriesId + ", " + contentId + ", " + season + "-" + episode + ", " + title + ")";
    }
}
