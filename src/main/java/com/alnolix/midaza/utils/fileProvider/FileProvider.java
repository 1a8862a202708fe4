/*
 * Content provider that serves files by encoding each file's absolute path into its content URI.
 * getUriForFile builds a URI with authority package name plus ".file" and a Base64 path, and
 * records that path in pathMap. getFileForUri, which every provider method uses, looks the path up
 * there or decodes the Base64. Insert and update are rejected.
 */
package com.alnolix.midaza.utils.fileProvider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import text.TextUtils2;

public class FileProvider extends ContentProvider {
    public static final String[] DEFAULT_PROJECTION = new String[]{"_display_name", "_size"};
    /**
     * Maps a URI path, as returned by Uri.getPath, to the absolute file path. Access synchronizes
     * on the map itself, since provider calls can run on several threads.
     */
    public static final HashMap<String, String> pathMap = new HashMap<>();

    // The uri path is the Base64 (URL safe) form of the file's absolute path.
    public static File getFileForUri(Uri uri) {
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                String location;
                synchronized (pathMap) {
                    location = pathMap.get(path);
                }
                // Paths not recorded in this process, such as after a restart, are decoded
                // instead. The leading slash from getPath is not Base64 text, so it is dropped
                // first.
                if (location == null) {
                    byte[] bytes = Base64.decode(path.startsWith("/") ? path.substring(1) : path, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    location = new String(bytes);
                }
                return new File(location);
            }
        }
        return null;
    }

    public static Uri getUriForFile(Context context, File file) {
        // URL_SAFE, NO_WRAP and NO_PADDING keep the encoded path free of '/', '+', '=' and line
        // breaks, so it forms a single URI segment.
        byte[] bytes = Base64.encode(file.getAbsolutePath().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String encodedPath = new String(bytes);
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".file").encodedPath(encodedPath).build();
        if (uri != null) {
            // The key is read back from the built URI, so it has the same form that getFileForUri
            // looks up.
            String key = uri.getPath();
            String value = file.getAbsolutePath();
            synchronized (pathMap) {
                pathMap.put(key, value);
            }
        }
        return uri;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns 1 when the file was removed and 0 otherwise; the selection arguments are
        // ignored.
        return getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public final String getType(Uri uri) {
        File fileForUri = getFileForUri(uri);
        // 46 is the char code of '.', so "a.png" yields the extension "png" and its MIME type. A
        // name with no dot, or an unknown extension, gives application/octet-stream.
        int lastIndexOf = fileForUri.getName().lastIndexOf(46);
        if (lastIndexOf >= 0) {
            String substring = fileForUri.getName().substring(lastIndexOf + 1);
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(substring);
            if (mimeTypeFromExtension != null) {
                return mimeTypeFromExtension;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int modeBits;
        File fileForUri = getFileForUri(uri);
        // Each accepted mode string maps to a fixed set of ParcelFileDescriptor open flags. Any
        // other string, including null, throws.
        if ("r".equals(mode)) {
            modeBits = 268435456;
        } else if ("w".equals(mode) || "wt".equals(mode)) {
            modeBits = 738197504;
        } else if ("wa".equals(mode)) {
            modeBits = 704643072;
        } else if ("rw".equals(mode)) {
            modeBits = 939524096;
        } else if ("rwt".equals(mode)) {
            modeBits = 1006632960;
        } else {
            throw new IllegalArgumentException(TextUtils2.concat("Invalid mode: ", mode));
        }
        return ParcelFileDescriptor.open(fileForUri, modeBits);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File fileForUri = getFileForUri(uri);
        // A null projection asks for the display name and the size.
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        // Recognised columns are packed from index 0 and unknown ones are skipped. So the
        // projection {"_size", "title"} yields one column, "_size", holding the file length.
        for (String column : projection) {
            if ("_display_name".equals(column)) {
                columns[i] = "_display_name";
                int next = i + 1;
                values[i] = fileForUri.getName();
                i = next;
            } else if ("_size".equals(column)) {
                columns[i] = "_size";
                int next = i + 1;
                values[i] = Long.valueOf(fileForUri.length());
                i = next;
            } else if ("_data".equalsIgnoreCase(column)) {
                columns[i] = "_data";
                int next = i + 1;
                values[i] = fileForUri.getAbsolutePath();
                i = next;
            }
        }
        // Only the filled prefix of length i is copied out, so the cursor has no empty columns; it
        // always holds exactly one row.
        String[] resultColumns = new String[i];
        System.arraycopy(columns, 0, resultColumns, 0, i);
        Object[] resultValues = new Object[i];
        System.arraycopy(values, 0, resultValues, 0, i);
        MatrixCursor matrixCursor = new MatrixCursor(resultColumns, 1);
        matrixCursor.addRow(resultValues);
        return matrixCursor;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
