package or;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text files of a template (json, config) from a path or the app assets.
 */
public final class ContrastFilter {
    private ContrastFilter() {
    }

    /** The UTF-8 text of file [path], or null when there is no such file. */
    public static String readText(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        }
    }

    /** The UTF-8 text of asset [path], or null when the assets hold no such file. */
    public static String readAssetText(Context context, String path) throws IOException {
        if (context == null || path == null) {
            return null;
        }
        InputStream in;
        try {
            in = context.getAssets().open(path);
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            return read(in);
        } finally {
            in.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
