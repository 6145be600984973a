/*
 * An immutable row of the history table. HistoryBeanSqlUtil builds these from cursor rows and
 * writes their two values back as the table's columns.
 */
package com.velmetia.kytopcut.Bean.SQL;

/**
 * One picture of the history, keyed by its path; type is "full", "rect" or "mark".
 */
public class HistoryBean {
    private String imgPath;
    private String type;

    public HistoryBean(String imgPath, String type) {
        this.imgPath = imgPath;
        this.type = type;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getType() {
        return type;
    }
}
