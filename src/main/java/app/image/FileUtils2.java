package app.image;

/**
 * File names taken from a URL or path.
 */
public final class FileUtils2 {
    private FileUtils2() {
    }

    /** The last path segment: ".../model/face_v2.zip" gives "face_v2.zip". */
    public static String getFileName(String url) {
        return FileUtils.getFileName(url);
    }

    /** The last path segment without its extension: ".../model/face_v2.zip" gives "face_v2". */
    public static String getFileNameNoExt(String url) {
        String name = getFileName(url);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
