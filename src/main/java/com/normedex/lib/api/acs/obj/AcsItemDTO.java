package com.normedex.lib.api.acs.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** One item (tab) of the ACS main menu; index is its place in a tab row, -1 when not placed. */
public class AcsItemDTO implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("app_key")
    private String appKey;
    @SerializedName("content")
    private AcsContentDTO content = new AcsContentDTO();
    private transient int index = -1;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }

    public AcsContentDTO getContent() { return content; }
    public void setContent(AcsContentDTO content) { this.content = content; }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
