/*
 * Generic folder of BaseFile items that keeps a mutable list, a path-based identity that ignores
 * case, and a modification time that only grows. Callers add files, may call sortList to order
 * them newest first, then read a cover item and a count through getCover and size, whose boolean
 * flags must agree on whether a cover sits at the front of the list.
 */
package com.zenvafen.filepicker.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Directory<T extends BaseFile> {
    /**
     * Starts empty, but setFiles can replace it with null, which is why getCover and size check
     * for null.
     */
    private List<T> mFiles = new ArrayList<>();
    private String mId;
    private long mLastModified;
    private String mName;
    private String mPath;

    public void addFile(T file) {
        this.mFiles.add(file);
    }

    public void addFiles(List<T> files) {
        this.mFiles.addAll(files);
    }

    /**
     * Null or empty paths are treated as "" and others are lowercased, so "/DCIM/Camera" equals
     * "/dcim/camera", and a null path equals an empty one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Directory)) {
            return false;
        }
        Directory<?> item = (Directory<?>) obj;
        String path = this.mPath;
        String otherPath = "";
        if (TextUtils.isEmpty(path)) {
            path = "";
        } else {
            path = path.toLowerCase();
        }
        String itemPath = item.mPath;
        if (!TextUtils.isEmpty(itemPath)) {
            otherPath = itemPath.toLowerCase();
        }
        return TextUtils.equals(path, otherPath);
    }

    /**
     * withGroup picks index 1 instead of 0; an empty list, or a one-item list with withGroup true,
     * throws IndexOutOfBoundsException.
     */
    public T getCover(boolean withGroup) {
        List<T> list = this.mFiles;
        if (list == null) {
            return null;
        }
        return list.get(withGroup ? 1 : 0);
    }

    public List<T> getFiles() {
        return this.mFiles;
    }

    public String getId() {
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
     * Mirrors equals: an empty or null path hashes to 0, and otherwise the lowercased path is
     * hashed, so paths differing only in case share a hash.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(this.mPath)) {
            return 0;
        }
        return this.mPath.toLowerCase().hashCode();
    }

    public void setFiles(List<T> files) {
        this.mFiles = files;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * Keeps the larger of the stored and given times: with 100 stored, passing 50 leaves 100 and
     * passing 200 stores 200.
     */
    public void setLastModified(long lastModified) {
        long j = this.mLastModified;
        if (lastModified <= j) {
            lastModified = j;
        }
        this.mLastModified = lastModified;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    /**
     * With hasCover the cover slot is not counted: three files give 2, but an empty list gives -1.
     */
    public int size(boolean hasCover) {
        List<T> list = this.mFiles;
        if (list == null) {
            return 0;
        }
        if (hasCover) {
            return list.size() - 1;
        }
        return list.size();
    }

    /**
     * Orders by lastModified descending; Collections.sort is stable, so files with equal times
     * keep their relative order. Throws if mFiles is null.
     */
    public void sortList() {
        Collections.sort(this.mFiles, new Comparator<BaseFile>() {
            @Override
            public int compare(BaseFile file1, BaseFile file2) {
                if (file1.getLastModified() == file2.getLastModified()) {
                    return 0;
                }
                if (file1.getLastModified() > file2.getLastModified()) {
                    return -1;
                }
                return 1;
            }
        });
    }
}
