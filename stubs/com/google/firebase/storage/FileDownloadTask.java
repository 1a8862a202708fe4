// Stand-in for Firebase Storage's FileDownloadTask: GETs <stub.storage.url>/b/<bucket>/o/<path>?alt=media into a local file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Fetches with a single HTTP GET from the stub.storage.url server instead of Cloud Storage, and
 * any status outside 2xx fails the task with no retries.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    final StorageReference reference;
    private final File destination;
    private volatile long bytesTransferred;
    private volatile long totalBytes = -1;

    FileDownloadTask(StorageReference reference, File destination) {
        this.reference = reference;
        this.destination = destination;
    }

    public class TaskSnapshot extends SnapshotBase {
        private final long transferred;
        private final long total;

        TaskSnapshot(Exception error, long transferred, long total) {
            super(error);
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(getException(), bytesTransferred, totalBytes);
    }

    @Override
    protected TaskSnapshot work() throws Exception {
        HttpURLConnection c = StorageReference.open("GET", reference.objectUrl(true));
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " from " + c.getURL());
            totalBytes = c.getContentLengthLong();
            File parent = destination.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                StorageReference.copy(in, out, n -> {
                    bytesTransferred = n;
                    reportProgress();
                });
            }
        } finally {
            c.disconnect();
        }
        return getSnapshot();
    }
}
