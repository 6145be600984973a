/** Stand-in for the maker's picture chooser library (com.youyi.yychosesdk), which no registry serves: one chosen picture file. */
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
