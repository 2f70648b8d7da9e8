package com.normedex.lib.api.acs.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** One ad of an ACS menu item: its picture (data), thumbnail and where a click leads. */
public class AcsAdDTO implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("data")
    private String data;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("click_through")
    private String clickThrough;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }

    public String getClickThrough() { return clickThrough; }
    public void setClickThrough(String clickThrough) { this.clickThrough = clickThrough; }
}
