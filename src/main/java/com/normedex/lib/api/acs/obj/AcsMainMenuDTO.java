package com.normedex.lib.api.acs.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The ACS main menu: its items in order. */
public class AcsMainMenuDTO implements Serializable {
    @SerializedName("items")
    private List<AcsItemDTO> items = new ArrayList<>();

    public List<AcsItemDTO> getItems() { return items; }
    public void setItems(List<AcsItemDTO> items) { this.items = items; }
}
