/*
 * BaseFile subtype that adds a duration and a thumbnail string, both stored and returned exactly
 * as given, with no checks or conversion.
 */
package com.zenvafen.filepicker.entity;

public class VideoFile extends BaseFile {
    private long mDuration;
    private String mThumbnail;

    public long getDuration() {
        return this.mDuration;
    }

    public String getThumbnail() {
        return this.mThumbnail;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setThumbnail(String thumbnail) {
        this.mThumbnail = thumbnail;
    }
}
