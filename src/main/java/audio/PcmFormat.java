/*
 * Immutable description of an audio stream. PcmSeekMap reads sampleRate and blockAlign from it for
 * its offset and time arithmetic.
 */
package audio;

@Deprecated
public final class PcmFormat {
    public final int bitsPerSample;
    public final int blockAlign;
    public final byte[] codecData;
    public final int encoding;
    public final int sampleRate;

    // The first argument is accepted but not stored.
    public PcmFormat(int channelCount, int encoding, int sampleRate, int blockAlign, int bitsPerSample, byte[] codecData) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.blockAlign = blockAlign;
        this.bitsPerSample = bitsPerSample;
        this.codecData = codecData;
    }
}
