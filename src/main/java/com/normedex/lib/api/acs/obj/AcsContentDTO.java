package com.normedex.lib.api.acs.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What an ACS menu item shows: its layout type and its ads. */
public class AcsContentDTO implements Serializable {
    @SerializedName("layout_type")
    private int layoutType;
    @SerializedName("ad_list")
    private List<AcsAdDTO> adList = new ArrayList<>();

    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }

    public List<AcsAdDTO> getAdList() { return adList; }
    public void setAdList(List<AcsAdDTO> adList) { this.adList = adList; }
}
