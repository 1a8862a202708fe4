// Stand-in for Firebase Storage's UploadTask: POSTs a local file to <stub.storage.url>/b/<bucket>/o?name=<path>; the answer is the object's metadata JSON.
package com.google.firebase.storage;

import android.net.Uri;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final StorageMetadata metadata;
    private final Uri uri;
    private volatile long bytesTransferred;
    private volatile long totalBytes = -1;
    private volatile StorageMetadata uploadedMetadata;

    /** sessionUri (resuming an earlier session) is not supported: every upload starts fresh. */
    public UploadTask(StorageReference reference, StorageMetadata metadata, Uri uri, Uri sessionUri) {
        this.reference = reference;
        this.metadata = metadata;
        this.uri = uri;
    }

    public class TaskSnapshot extends SnapshotBase {
        private final long transferred;
        private final long total;
        private final StorageMetadata snapshotMetadata;

        TaskSnapshot(Exception error, long transferred, long total, StorageMetadata metadata) {
            super(error);
            this.transferred = transferred;
            this.total = total;
            this.snapshotMetadata = metadata;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }

        public StorageMetadata getMetadata() {
            return snapshotMetadata;
        }

        public StorageReference getStorage() {
            return reference;
        }

        /** Sessions are not kept (see the constructor): always null. */
        public Uri getUploadSessionUri() {
            return null;
        }
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(getException(), bytesTransferred, totalBytes, uploadedMetadata);
    }

    @Override
    protected TaskSnapshot work() throws Exception {
        String base = reference.objectUrl(false);
        String url = base.substring(0, base.indexOf("/o/")) + "/o?name=" + URLEncoder.encode(reference.path, "UTF-8");
        if (!"file".equals(uri.getScheme()) && uri.getScheme() != null) throw new IOException("Only file uris can be uploaded: " + uri);
        File file = new File(uri.getPath());
        totalBytes = file.length();
        // Firebase sends files through its resumable upload protocol in chunks, while this stub
        // sends the whole file as one fixed-length POST that cannot be resumed.
        HttpURLConnection c = StorageReference.open("POST", url);
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(totalBytes);
        c.setRequestProperty("Content-Type", metadata != null && metadata.contentType != null ? metadata.contentType : "application/octet-stream");
        if (metadata != null) {
            for (java.util.Map.Entry<String, String> e : metadata.customMetadata.entrySet()) {
                c.setRequestProperty("X-Goog-Meta-" + e.getKey(), e.getValue());
            }
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = c.getOutputStream()) {
            StorageReference.copy(in, out, n -> {
                bytesTransferred = n;
                reportProgress();
            });
        }
        uploadedMetadata = StorageMetadata.fromJson(new JSONObject(new String(StorageReference.readAll(c), "UTF-8")));
        return getSnapshot();
    }
}
