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
        byte[] bytes = Base64.encode(file.getAbsolutePath().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        String encodedPath = new String(bytes);
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".file").encodedPath(encodedPath).build();
        if (uri != null) {
            String key = uri.getPath();
            String value = file.getAbsolutePath();
            synchronized (pathMap) {
                pathMap.put(key, value);
            }
        }
        return uri;
    }

    @Override
    public final int delete(Uri uri, String str, String[] strArr) {
        return getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public final String getType(Uri uri) {
        File fileForUri = getFileForUri(uri);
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
    public final ParcelFileDescriptor openFile(Uri uri, String str) throws FileNotFoundException {
        int i;
        File fileForUri = getFileForUri(uri);
        if ("r".equals(str)) {
            i = 268435456;
        } else if ("w".equals(str) || "wt".equals(str)) {
            i = 738197504;
        } else if ("wa".equals(str)) {
            i = 704643072;
        } else if ("rw".equals(str)) {
            i = 939524096;
        } else if ("rwt".equals(str)) {
            i = 1006632960;
        } else {
            throw new IllegalArgumentException(TextUtils2.concat("Invalid mode: ", str));
        }
        return ParcelFileDescriptor.open(fileForUri, i);
    }

    @Override
    public final Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        File fileForUri = getFileForUri(uri);
        if (strArr == null) {
            strArr = DEFAULT_PROJECTION;
        }
        String[] strArr3 = new String[strArr.length];
        Object[] objArr = new Object[strArr.length];
        int i = 0;
        for (String str3 : strArr) {
            if ("_display_name".equals(str3)) {
                strArr3[i] = "_display_name";
                int i2 = i + 1;
                objArr[i] = fileForUri.getName();
                i = i2;
            } else if ("_size".equals(str3)) {
                strArr3[i] = "_size";
                int i3 = i + 1;
                objArr[i] = Long.valueOf(fileForUri.length());
                i = i3;
            } else if ("_data".equalsIgnoreCase(str3)) {
                strArr3[i] = "_data";
                int i4 = i + 1;
                objArr[i] = fileForUri.getAbsolutePath();
                i = i4;
            }
        }
        String[] strArr4 = new String[i];
        System.arraycopy(strArr3, 0, strArr4, 0, i);
        Object[] objArr2 = new Object[i];
        System.arraycopy(objArr, 0, objArr2, 0, i);
        MatrixCursor matrixCursor = new MatrixCursor(strArr4, 1);
        matrixCursor.addRow(objArr2);
        return matrixCursor;
    }

    @Override
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        throw new UnsupportedOperationException("No external updates");
    }
}
