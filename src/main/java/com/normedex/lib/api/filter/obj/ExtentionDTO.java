package com.normedex.lib.api.filter.obj;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One option of the content filter: its caption, the value it matches (or the field it sorts by) under
 * category_condition, and whether it filters or sorts (category_type "filter" / "sort"). index is its place
 * in its row, -1 until placed.
 */
public class ExtentionDTO implements Serializable {
    @SerializedName("caption")
    private String caption;
    @SerializedName("value")
    private String value;
    @SerializedName("category_type")
    private String categoryType;
    @SerializedName("category_condition")
    private String categoryCondition;
    private transient int index = -1;

    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public String getCategoryType() { return categoryType; }
    public void setCategoryType(String categoryType) { this.categoryType = categoryType; }

    public String getCategoryCondition() { return categoryCondition; }
    public void setCategoryCondition(String categoryCondition) { this.categoryCondition = categoryCondition; }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }

    @Override
    public String toString() {
        return "ExtentionDTO(" + categoryType + ", " + categoryCondition + ", " + caption + "=" + value + ")";
    }
}
