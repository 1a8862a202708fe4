/*
 * Callback that receives each decoded sample and each decoder output-format change.
 */
package app.media.source;

public interface FrameListener {

    void onFrameReady(EncodedSample encodedSample);

    void onFormatChanged(AVMediaFormat format);
}
