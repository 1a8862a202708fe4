/*
 * Base media record holding path, name, id, bucket fields, modification time and a selection flag,
 * all set and read through plain accessors. Identity rests on the path alone, so two records with
 * the same path are equal even if their ids or names differ.
 */
package com.zenvafen.filepicker.entity;

import android.text.TextUtils;

public class BaseFile {
    private String mBucketId;
    private String mBucketName;
    private long mId;
    private boolean mIsSelected;
    private long mLastModified;
    private String mName;
    private String mPath;

    /**
     * Paths are compared with TextUtils.equals, so two records with null paths count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseFile)) {
            return false;
        }
        return TextUtils.equals(this.mPath, ((BaseFile) obj).getPath());
    }

    public String getBucketId() {
        return this.mBucketId;
    }

    public String getBucketName() {
        return this.mBucketName;
    }

    public long getId() {
        return this.mId;
    }

    public long getLastModified() {
        return this.mLastModified;
    }

    public String getName() {
        return this.mName;
    }

    public String getPath() {
        return this.mPath;
    }

    /**
     * Uses the path alone, matching equals, but calls hashCode on mPath directly, so a record
     * whose path is null throws NullPointerException here.
     */
    @Override
    public int hashCode() {
        return this.mPath.hashCode();
    }

    public void setBucketId(String bucketId) {
        this.mBucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.mBucketName = bucketName;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mPath = path;
    }
}
