package com.tyt.lib.api.ccc.obj;

import com.google.gson.annotations.SerializedName;
import com.normedex.lib.api.ad.obj.LiAds3DTO;

import java.io.Serializable;
import java.util.List;

/**
 * The program info that the VOD pages show, in the Tyt form (snake_case fields, read and set directly). liAds3DTO
 * holds the ads of the program's topic, set after the info is built.
 */
public class TytProgramInfo implements Serializable {
    public String content_id;
    public String content_type;
    public String asset_id;
    public String awards;
    public List<TytBreakTimeCode> break_time_codes;
    public String charge_mode;
    public List<String> copyright;
    public List<TytCountry> countries;
    public List<TytCredit> credits;
    public String cron_desc;
    public String description;
    public TytOpeningTheme opening_theme;
    public TytEndingTheme ending_theme;
    public String series_id;
    public String season_id;
    public String episode_id;
    public int film_length;
    public List<TytGenre> genres;
    public boolean is_series;
    public Boolean is_exposed;
    public String off_shelf_date;
    public String original_date;
    public TytPicture picture;
    public List<String> poster_banners;
    public List<TytPronunciation> pronunciation;
    public TytProvider provider;
    public TytRating rating;
    public List<TytRecommendTopic> recommend_topic;
    public String liad_topic_id;
    public String release_year;
    public String score;
    public String sub_title;
    public String title;
    public String video_image;
    public String video_type;
    public String group_id;
    public String warning_sign;
    public Boolean is_vertical_video;

    @SerializedName("li_ads3_dto")
    private LiAds3DTO liAds3DTO;

    public boolean is_series() { return is_series; }

    public Boolean is_exposed() { return is_exposed; }

    public Boolean is_vertical_video() { return is_vertical_video; }

    /** The genres' names, comma-separated, for the ad URLs' content-buy macros; likewise the three below. */
    public String getGenreStringForContentBuy() {
        List<String> names = new java.util.ArrayList<>();
        if (genres != null) for (TytGenre g : genres) names.add(g.getName());
        return String.join(",", names);
    }

    public String getCountryStringForContentBuy() {
        List<String> names = new java.util.ArrayList<>();
        if (countries != null) for (TytCountry c : countries) names.add(c.getName());
        return String.join(",", names);
    }

    public String getActorsStringForContentBuy() { return creditNames("actor"); }

    public String getDirectorStringForContentBuy() { return creditNames("director"); }

    private String creditNames(String type) {
        List<String> names = new java.util.ArrayList<>();
        if (credits != null) for (TytCredit c : credits) {
            if (type.equals(c.getType()) && c.getName_list() != null) {
                for (TytIdName n : c.getName_list()) if (n.getName() != null) names.add(n.getName());
            }
        }
        return String.join(",", names);
    }

    public LiAds3DTO getLiAds3DTO() { return liAds3DTO; }

    public void setLiAds3DTO(LiAds3DTO liAds3DTO) { this.liAds3DTO = liAds3DTO; }

    @Override
    public String toString() {
        return "TytProgramInfo(content_id=" + content_id + ", series_id=" + series_id + ", season_id=" + season_id
                + ", episode_id=" + episode_id + ", title=" + title + ")";
    }
}
