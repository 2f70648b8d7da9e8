package com.normedex.lib.api.acs.obj;

import com.google.gson.annotations.SerializedName;
import com.normedex.lib.api.ad.obj.AdObjectDTO;
import java.util.List;

/** The welcome-page (boot) ads of the ad service. */
public class GetWelcomePageDTO {
    @SerializedName("data")
    private List<AdObjectDTO> data;

    public List<AdObjectDTO> getData() { return data; }
    public void setData(List<AdObjectDTO> data) { this.data = data; }
}
