/*
 * Passes upstream samples through. When upstream yields nothing, it returns a frame of zeroed PCM
 * sized from the format, so downstream always gets audio. The same mute buffer is returned each
 * time, with a fresh BufferInfo timed one frame after timeNs.
 */
package org.renrerix.codec.filter;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.media.source.EncodedSample;

import org.renrerix.codec.AVMediaAudioFormat;
import org.renrerix.codec.AVUtils;

public class SilenceBufferFilter extends AbstractBufferFilter {

    private AVMediaAudioFormat mAudioFormat;
    private ByteBuffer mMutePCMBuffer;

    public SilenceBufferFilter(AVMediaAudioFormat audiFormat) {
        if(audiFormat == null) {
            return;
        }
        mAudioFormat = audiFormat;
        int channel = mAudioFormat.getChannelCount();
        int numSamples = mAudioFormat.getSamplesPerFrame();

        // numSamples/8 × channels × bitWidth bytes, e.g. 1024 / 8 × 1 × 16 = 2048 for mono 16-bit.
        // This matches getBufferSize whenever numSamples is a multiple of 8. ByteBuffer.allocate
        // zero-fills, and nothing writes here afterwards.
        mMutePCMBuffer = ByteBuffer.allocate(numSamples/8 * channel * mAudioFormat.getBitWidth());
    }

    @Override
    public void destory() {

    }

    @Override
    public EncodedSample renderSampleBuffer(long timeNs) {

        EncodedSample sample = super.renderSampleBuffer(timeNs);
        if(sample != null) {
            return sample;
        }
        ((Buffer) mMutePCMBuffer).clear();

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.size                   = mMutePCMBuffer.capacity();
        info.offset                 = 0;
        // Adds one frame's duration to timeNs in µs, e.g. 1024 × 1000000 / 48000 = 21333 µs.
        info.presentationTimeUs     = AVUtils.calAudioTimeUs(1, mAudioFormat.getSamplesPerFrame(), mAudioFormat.getSampleRate()) + timeNs / 1000;

        return new EncodedSample(mMutePCMBuffer, info, mAudioFormat, 0);
    }
}
