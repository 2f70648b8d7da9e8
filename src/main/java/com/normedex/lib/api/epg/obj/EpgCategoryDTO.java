package com.normedex.lib.api.epg.obj;

/**
 * One row of the EPG SQLite table "category" (see EpgCategoryQueryDaoImpl).
 */
public class EpgCategoryDTO {
    private int categoryId;
    private String categoryZhTW;
    private String categoryEn;

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }

    public String getCategoryZhTW() { return categoryZhTW; }
    public void setCategoryZhTW(String categoryZhTW) { this.categoryZhTW = categoryZhTW; }

    public String getCategoryEn() { return categoryEn; }
    public void setCategoryEn(String categoryEn) { this.categoryEn = categoryEn; }
}
