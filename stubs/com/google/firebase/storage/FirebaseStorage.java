// Stand-in for Firebase Storage: objects live on the HTTP server named by the system property stub.storage.url (REST paths /b/<bucket>/o/<path>); without it every task fails cleanly.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    public static final String BASE_URL_PROPERTY = "stub.storage.url";

    private static final Map<String, FirebaseStorage> instances = new HashMap<>();
    final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    /** url is "gs://bucket" or a bare bucket name. */
    public static synchronized FirebaseStorage getInstance(String url) {
        String bucket = url == null ? "" : url.replaceFirst("^gs://", "");
        while (bucket.endsWith("/")) bucket = bucket.substring(0, bucket.length() - 1);
        FirebaseStorage s = instances.get(bucket);
        if (s == null) {
            s = new FirebaseStorage(bucket);
            instances.put(bucket, s);
        }
        return s;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
