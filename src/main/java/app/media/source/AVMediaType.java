/*
 * Two media kinds, each with the MIME prefix used to match formats.
 */
package app.media.source;

public enum AVMediaType {
    AVMediaTypeAudio("audio/"),
    AVMediaTypeVideo("video/"),
    ;

    public final String mimePrefix;

    AVMediaType(String p) {
        this.mimePrefix = p;
    }
}
