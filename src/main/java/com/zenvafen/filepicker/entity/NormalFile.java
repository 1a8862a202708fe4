/*
 * BaseFile subtype that adds a MIME type string, stored and returned as given with no parsing or
 * validation.
 */
package com.zenvafen.filepicker.entity;

public class NormalFile extends BaseFile {
    private String mMimeType;

    public String getMimeType() {
        return this.mMimeType;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }
}
