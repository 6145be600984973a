/*
 * Both fields are set once by the constructor and are read-only afterwards, so an event cannot
 * change after it is posted.
 */
package com.velmetia.kytopcut.Bean;

/**
 * Posted after a capture: the saved picture and how it was taken ("full" or "rect").
 */
public class CutResultBean {
    private String path;
    private String type;

    public CutResultBean(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
