// Stand-in for Firebase Storage's StorageReference: a path in a bucket, with upload, download and metadata over HTTP (see FirebaseStorage).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Each request is one unauthenticated HttpURLConnection with a 15 s connect and 60 s read timeout,
 * and any status outside 2xx fails the task; the library's authentication and retries are not
 * imitated.
 */
public class StorageReference {
    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String p = pathString == null ? "" : pathString.replaceAll("^/+|/+$", "");
        if (p.isEmpty()) return this;
        return new StorageReference(storage, path.isEmpty() ? p : path + "/" + p);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int i = path.lastIndexOf('/');
        return i < 0 ? path : path.substring(i + 1);
    }

    public String getBucket() {
        return storage.bucket;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putFile(Uri uri) {
        return putFile(uri, null);
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        UploadTask task = new UploadTask(this, metadata, uri, null);
        task.start();
        return task;
    }

    /** existingUploadUri names an earlier upload session; the stand-in starts afresh (see UploadTask). */
    public UploadTask putFile(Uri uri, StorageMetadata metadata, Uri existingUploadUri) {
        UploadTask task = new UploadTask(this, metadata, uri, existingUploadUri);
        task.start();
        return task;
    }

    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(this, destination);
        synchronized (activeDownloads) {
            activeDownloads.add(task);
        }
        task.addOnCompleteListener(Runnable::run, t -> {
            synchronized (activeDownloads) {
                activeDownloads.remove(task);
            }
        });
        task.start();
        return task;
    }

    /** Downloads of this path (any reference to it) that have not ended yet. */
    public java.util.List<FileDownloadTask> getActiveDownloadTasks() {
        java.util.List<FileDownloadTask> list = new java.util.ArrayList<>();
        synchronized (activeDownloads) {
            for (FileDownloadTask t : activeDownloads) {
                if (t.reference.storage == storage && t.reference.path.equals(path)) list.add(t);
            }
        }
        return list;
    }

    private static final java.util.List<FileDownloadTask> activeDownloads = new java.util.ArrayList<>();

    public FileDownloadTask getFile(Uri destination) {
        return getFile(new File(destination.getPath()));
    }

    public Task<StorageMetadata> getMetadata() {
        BasicTask<StorageMetadata> task = new BasicTask<StorageMetadata>() {
            @Override
            protected StorageMetadata work() throws Exception {
                return StorageMetadata.fromJson(new JSONObject(new String(readAll(open("GET", objectUrl(false))), "UTF-8")));
            }
        };
        task.start();
        return task;
    }

    // ---- HTTP ----

    String objectUrl(boolean media) throws IOException {
        String base = System.getProperty(FirebaseStorage.BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("Storage server not configured: set system property " + FirebaseStorage.BASE_URL_PROPERTY);
        }
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base + "/b/" + URLEncoder.encode(storage.bucket, "UTF-8") + "/o/" + URLEncoder.encode(path, "UTF-8") + (media ? "?alt=media" : "");
    }

    static HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(15000);
        c.setReadTimeout(60000);
        return c;
    }

    static byte[] readAll(HttpURLConnection c) throws IOException {
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " from " + c.getURL());
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out, null);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }

    /** Copies, reporting the running byte count after each chunk. */
    static long copy(InputStream in, OutputStream out, java.util.function.LongConsumer progress) throws IOException {
        byte[] buf = new byte[65536];
        long total = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            total += n;
            if (progress != null) progress.accept(total);
        }
        return total;
    }
}
