/*
 * Subtitle settings object with chainable setters that can be sent through an Android Parcel.
 * writeToParcel and CREATOR must use the same field order: path, offset, enable flag, track id,
 * text size, position. Changing one without the other corrupts every field read after the change.
 */
package com.zenvafen.filepicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Subtitle implements Parcelable {
    /**
     * Builds through the no-argument constructor, then overwrites every field in the exact order
     * writeToParcel wrote them.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(Parcel in) {
            Subtitle subtitle = new Subtitle();
            subtitle.mSubtitlePath = in.readString();
            subtitle.mSubtitleOffset = in.readInt();
            // Any nonzero byte reads as true, matching the 1 or 0 written for the flag.
            subtitle.mSubtitleEnable = in.readByte() != (byte) 0;
            subtitle.mSubtitleTrackId = in.readInt();
            subtitle.mSubtitleTextSize = in.readInt();
            subtitle.mSubtitlePosition = in.readFloat();
            return subtitle;
        }

        @Override
        public Subtitle[] newArray(int size) {
            return new Subtitle[size];
        }
    };
    private boolean mSubtitleEnable;
    private int mSubtitleOffset;
    private String mSubtitlePath;
    /**
     * These -1 defaults survive a parcel round trip because they are written and read like any
     * other value.
     */
    private float mSubtitlePosition = -1.0f;
    private int mSubtitleTextSize = -1;
    private int mSubtitleTrackId = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSubtitleOffset() {
        return this.mSubtitleOffset;
    }

    public String getSubtitlePath() {
        return this.mSubtitlePath;
    }

    public float getSubtitlePosition() {
        return this.mSubtitlePosition;
    }

    public int getSubtitleTextSize() {
        return this.mSubtitleTextSize;
    }

    public int getSubtitleTrackId() {
        return this.mSubtitleTrackId;
    }

    public boolean isSubtitleEnable() {
        return this.mSubtitleEnable;
    }

    public Subtitle setSubtitleEnable(boolean subtitleEnable) {
        this.mSubtitleEnable = subtitleEnable;
        return this;
    }

    public Subtitle setSubtitleOffset(int subtitleOffset) {
        this.mSubtitleOffset = subtitleOffset;
        return this;
    }

    public Subtitle setSubtitlePath(String subtitlePath) {
        this.mSubtitlePath = subtitlePath;
        return this;
    }

    public Subtitle setSubtitlePosition(float subtitlePosition) {
        this.mSubtitlePosition = subtitlePosition;
        return this;
    }

    public Subtitle setSubtitleTextSize(int subtitleTextSize) {
        this.mSubtitleTextSize = subtitleTextSize;
        return this;
    }

    public Subtitle setSubtitleTrackId(int subtitleTrackId) {
        this.mSubtitleTrackId = subtitleTrackId;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSubtitlePath);
        dest.writeInt(this.mSubtitleOffset);
        // A Parcel has no plain boolean write here, so the flag is stored as byte 1 or 0.
        dest.writeByte((byte) (this.mSubtitleEnable ? 1 : 0));
        dest.writeInt(this.mSubtitleTrackId);
        dest.writeInt(this.mSubtitleTextSize);
        dest.writeFloat(this.mSubtitlePosition);
    }
}
