/*
 * Wraps an Android MediaFormat that describes an audio stream, reading each field with a fallback
 * default and deriving the byte size of one frame, which filters use to size their buffers.
 * createDefault fills in mono, 16-bit, 48 kHz AAC-LC at 96 kbps. The public samplesPerFrame field,
 * when positive, overrides the frame length chosen from the MIME type.
 */
package org.renrerix.codec;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import app.media.source.AVMediaFormat;

public final class AVMediaAudioFormat extends AVMediaFormat {

    public static AVMediaAudioFormat createDefault() {

        AVMediaAudioFormat format  = new AVMediaAudioFormat();
        // Stored under the literal key "bit-width", which getBitWidth reads back with 16 as its
        // default.
        format.format.setInteger("bit-width", 16);
        format.format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
        format.format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
        format.format.setInteger(MediaFormat.KEY_BIT_RATE, 96000);
        format.format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        format.format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        return format;
    }

    public int samplesPerFrame;

    public AVMediaAudioFormat(){
        super(new MediaFormat());
    }

    public AVMediaAudioFormat(MediaFormat format) {
        super(format);
    }

    public final int getBitWidth() {
        return AVMediaFormat.getIntOrDefault(format, "bit-width", 16);
    }

    public final int getChannelCount() {
        return AVMediaFormat.getIntOrDefault(format, MediaFormat.KEY_CHANNEL_COUNT, 1);
    }

    /**
     * A positive samplesPerFrame field wins. Otherwise MPEG audio gives 1152 and AMR-NB gives 160.
     * Anything else gives 1024, including a missing MIME, which is treated as AAC.
     */
    public final int getSamplesPerFrame() {

        if(samplesPerFrame > 0)
            return samplesPerFrame;

        if(getMimeOrDefault(format, MediaFormat.MIMETYPE_AUDIO_AAC).equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_MPEG)) {
            return 1152;
        }else if(getMimeOrDefault(format, MediaFormat.MIMETYPE_AUDIO_AAC).equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AMR_NB)) {
            return 160;
        }
        return 1024;
    }

    public final int getSampleRate() {
        // This 44100 default applies only when the key is absent, so it differs from the 48000
        // that createDefault sets.
        return AVMediaFormat.getIntOrDefault(format, MediaFormat.KEY_SAMPLE_RATE, 44100);
    }

    @Override
    public final String toString() {
        return "AVMediaAudioFormat :  "+"sampleRate : "+getSampleRate()+" channel : "+getChannelCount()+" bitWidth : "+getBitWidth()+ " nbSamples : " + getSamplesPerFrame();
    }

    @Override
    public final int getBufferSize() {
        // Bytes per frame are samples times channels times bytes per sample, e.g. 1024 × 1 ×
        // (16/8) = 2048. Integer division makes any bit width below 8 give 0.
        int samples = getSamplesPerFrame();
        samples *= getChannelCount();
        samples *= getBitWidth()/8;
        return samples;
    }
}
