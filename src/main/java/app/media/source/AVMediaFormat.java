/*
 * Wraps an Android MediaFormat and sorts it into video or audio by its MIME string, treating a
 * format with no MIME key, or a null format, as video through the "video/" default. createFormat
 * builds a VideoFormat for video MIME types and an AVMediaAudioFormat for everything else, and
 * getMediaType applies the same test. The static getters return the given default instead of
 * touching a null format or a missing key.
 */
package app.media.source;

import android.media.MediaFormat;

import org.renrerix.codec.AVMediaAudioFormat;

public class AVMediaFormat {
    public final MediaFormat format;

    public AVMediaFormat(MediaFormat format) {
        this.format = format;
    }

    /**
     * The test is a substring match, so "video/avc" gives a VideoFormat and "audio/mp4a-latm"
     * gives an AVMediaAudioFormat, while a null format falls through the default to VideoFormat.
     */
    public static AVMediaFormat createFormat(MediaFormat f) {
        AVMediaFormat c = null;
        String mime = getMimeOrDefault(f, "video/");
        if (mime.contains("video/")) {
            c = new VideoFormat(f);
        } else {
            c = new AVMediaAudioFormat(f);
        }
        return c;
    }

    /**
     * Any MIME without "video/" counts as audio.
     */
    public final AVMediaType getMediaType() {
        MediaFormat format = this.format;
        AVMediaType t = AVMediaType.AVMediaTypeVideo;
        String mime = getMimeOrDefault(format, "video/");
        if (mime.contains("video/")) {
            t = AVMediaType.AVMediaTypeVideo;
        } else {
            t = AVMediaType.AVMediaTypeAudio;
        }
        return t;
    }

    public int getBufferSize() {
        throw null;
    }

    public static String getMimeOrDefault(MediaFormat f, String defaultValue) {
        if (f != null && f.containsKey(MediaFormat.KEY_MIME)) {
            return f.getString(MediaFormat.KEY_MIME);
        }
        return defaultValue;
    }

    /**
     * Reads an integer key, or returns the default when the format is null or lacks the key.
     */
    public static int getIntOrDefault(MediaFormat f, String name, int defaultValue) {
        if (f != null && f.containsKey(name)) {
            return f.getInteger(name);
        }
        return defaultValue;
    }

    @Override
    public String toString() {
        MediaFormat format = this.format;
        AVMediaType t = getMediaType();
        return "AVMediaFormat{" +
                "format : " + format +
                ", mediaType : " + t +
                '}';
    }
}
