/*
 * Image record that adds dimensions, EXIF rotation, a face-detection state, a sample flag, a
 * config-cache flag and a second timestamp used for natural ordering. Equality tightens BaseFile's
 * path check with the config-cache flag, while compareTo sorts by spaceModifyTime, newest first.
 * The face-detection and sample setters return this so they can be chained.
 */
package com.zenvafen.filepicker.entity;

public class ImageFile extends BaseFile implements Comparable<ImageFile> {
    /**
     * The face-detection state is one of these three values; a new record starts at NOT_DETECTED
     * (-1) until setFaceDetectResult is called.
     */
    public static final int HAS_FACE = 0;
    public static final int NOT_DETECTED = -1;
    public static final int NO_FACE = 1;
    private boolean mConfigCache;
    private int mExifRotate;
    private int mFaceDetectResult = NOT_DETECTED;
    private int mHeight;
    private boolean mSample = false;
    private long mSpaceModifyTime;
    private int mWidth;

    public ImageFile() {
    }

    public ImageFile(String path) {
        setPath(path);
    }

    /**
     * Requires the same path and the same config-cache flag, so one path with differing flags
     * compares unequal. The inherited path-only hashCode still gives equal objects equal hashes.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ImageFile)) {
            return false;
        }
        return super.equals(obj) && this.mConfigCache == ((ImageFile) obj).mConfigCache;
    }

    public int getExifRotate() {
        return this.mExifRotate;
    }

    public int getFaceDetectResult() {
        return this.mFaceDetectResult;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public long getSpaceModifyTime() {
        return this.mSpaceModifyTime;
    }

    public int getWidth() {
        return this.mWidth;
    }

    /**
     * Any stored value other than -1 counts as detected, including values outside the three
     * constants.
     */
    public boolean hasDetected() {
        return this.mFaceDetectResult != NOT_DETECTED;
    }

    /**
     * Only HAS_FACE (0) gives true; NO_FACE and NOT_DETECTED both give false.
     */
    public boolean hasFace() {
        return this.mFaceDetectResult == HAS_FACE;
    }

    public boolean isConfigCache() {
        return this.mConfigCache;
    }

    public boolean isSample() {
        return this.mSample;
    }

    public void setConfigCache(boolean configCache) {
        this.mConfigCache = configCache;
    }

    public void setExifRotate(int rotate) {
        this.mExifRotate = rotate;
    }

    public ImageFile setFaceDetectResult(int faceDetectResult) {
        this.mFaceDetectResult = faceDetectResult;
        return this;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public ImageFile setSample(boolean sample) {
        this.mSample = sample;
        return this;
    }

    public void setSpaceModifyTime(long mSpaceModifyTime) {
        this.mSpaceModifyTime = mSpaceModifyTime;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * The arguments are swapped so larger times sort first: 200 comes before 100. Long.compare
     * avoids the overflow a subtraction cast to int could cause.
     */
    @Override
    public int compareTo(ImageFile other) {
        return Long.compare(other.getSpaceModifyTime(), getSpaceModifyTime());
    }
}
