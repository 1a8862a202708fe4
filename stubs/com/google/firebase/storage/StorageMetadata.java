// Stand-in for Firebase Storage's StorageMetadata: name, size, content type, MD5 (base64) and custom keys.
package com.google.firebase.storage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StorageMetadata {
    String name;
    String path;
    String contentType;
    String md5Hash;
    long sizeBytes;
    final Map<String, String> customMetadata = new HashMap<>();

    public StorageMetadata() {
    }

    /** Reads the stand-in server's metadata JSON. */
    static StorageMetadata fromJson(JSONObject json) {
        StorageMetadata m = new StorageMetadata();
        m.name = json.optString("name", null);
        m.path = json.optString("path", m.name);
        m.contentType = json.optString("contentType", null);
        m.md5Hash = json.optString("md5Hash", null);
        m.sizeBytes = json.optLong("size", 0L);
        JSONObject custom = json.optJSONObject("metadata");
        if (custom != null) {
            for (Iterator<String> it = custom.keys(); it.hasNext(); ) {
                String k = it.next();
                m.customMetadata.put(k, custom.optString(k));
            }
        }
        return m;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public String getCustomMetadata(String key) {
        return customMetadata.get(key);
    }

    public static class Builder {
        private final StorageMetadata metadata = new StorageMetadata();

        public Builder setContentType(String contentType) {
            metadata.contentType = contentType;
            return this;
        }

        public Builder setCustomMetadata(String key, String value) {
            metadata.customMetadata.put(key, value);
            return this;
        }

        public StorageMetadata build() {
            return metadata;
        }
    }
}
