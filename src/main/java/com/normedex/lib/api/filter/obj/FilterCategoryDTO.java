package com.normedex.lib.api.filter.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One row of the content filter: its name and its options. */
public class FilterCategoryDTO implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("extention")
    private List<ExtentionDTO> extention = new ArrayList<>();

    /** Numbers the options by their place in the row. */
    public void initExtentionItems() {
        for (int i = 0; i < extention.size(); i++) {
            extention.get(i).setIndex(i);
        }
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public List<ExtentionDTO> getExtention() { return extention; }
    public void setExtention(List<ExtentionDTO> extention) { this.extention = extention; }
}
