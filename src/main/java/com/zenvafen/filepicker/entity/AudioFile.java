/*
 * BaseFile subtype that adds a duration, stored and returned exactly as given, with no unit
 * conversion.
 */
package com.zenvafen.filepicker.entity;

public class AudioFile extends BaseFile {
    private long mDuration;

    public long getDuration() {
        return this.mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }
}
