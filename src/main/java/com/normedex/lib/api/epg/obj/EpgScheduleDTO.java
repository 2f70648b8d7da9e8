package com.normedex.lib.api.epg.obj;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One row of an EPG SQLite schedule table (see EpgScheduleQueryDaoImpl). Times are epoch
 * milliseconds; timeCodes and timeCodeDurations are comma-separated seconds, e.g. "60,180".
 */
public class EpgScheduleDTO {
    @Expose private int id;
    @Expose private int stationId;
    @Expose private String assetId;
    @Expose private String contentId;
    @Expose private String title;
    @Expose private String subTitle;
    @Expose private long startTime;
    @Expose private long endTime;
    @Expose private long length;
    @Expose private int descriptionId;
    @Expose private String channelContentType;
    @Expose private String timeCodes;
    @Expose private String timeCodeDurations;
    /** A date row that EpgRuleUtils.appendStupidDateForTvUi puts into a list; not in the file. */
    private boolean stupidDateForTvUI;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getStationId() { return stationId; }
    public void setStationId(int stationId) { this.stationId = stationId; }

    public String getAssetId() { return assetId; }
    public void setAssetId(String assetId) { this.assetId = assetId; }

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    public String getTitlePlusSubTitleWithSpace() {
        return subTitle == null || subTitle.isEmpty() ? title : title + " " + subTitle;
    }

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }

    public long getLength() { return length; }
    public void setLength(long length) { this.length = length; }

    public int getDescriptionId() { return descriptionId; }
    public void setDescriptionId(int descriptionId) { this.descriptionId = descriptionId; }

    public String getChannelContentType() { return channelContentType; }
    public void setChannelContentType(String channelContentType) { this.channelContentType = channelContentType; }

    public String getTimeCodes() { return timeCodes; }
    public void setTimeCodes(String timeCodes) { this.timeCodes = timeCodes; }

    public String getTimeCodeDurations() { return timeCodeDurations; }
    public void setTimeCodeDurations(String timeCodeDurations) { this.timeCodeDurations = timeCodeDurations; }

    public ArrayList<Integer> getTimeCodesInt() { return toInts(timeCodes); }

    public ArrayList<Integer> getTimeCodeDurationsInt() { return toInts(timeCodeDurations); }

    public boolean isStupidDateForTvUI() { return stupidDateForTvUI; }
    public void setStupidDateForTvUI(boolean stupidDateForTvUI) { this.stupidDateForTvUI = stupidDateForTvUI; }

    private static ArrayList<Integer> toInts(String csv) {
        ArrayList<Integer> list = new ArrayList<>();
        if (csv == null) return list;
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
