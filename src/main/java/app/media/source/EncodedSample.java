/*
 * Holds one encoded media buffer with its MediaCodec buffer info, format, stream index and time
 * offset. It can also make a standalone deep copy of itself whose buffer and info are independent
 * of the source.
 */
package app.media.source;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public final class EncodedSample {
    public int outputIndex = -1;

    public ByteBuffer data;
    public MediaCodec.BufferInfo info;
    public final AVMediaFormat format;
    public final int streamIndex;

    public long timeOffset;

    public EncodedSample(AVMediaFormat format) {
        this.format = format;
        // Samples built this way always get stream index 1.
        streamIndex = 1;
    }

    public EncodedSample(ByteBuffer data, MediaCodec.BufferInfo info, AVMediaFormat format, int streamIndex) {
        this.data = data;
        this.info = info;
        this.format = format;
        this.streamIndex = streamIndex;
    }

    public EncodedSample copy() {
        if (data == null) { return null; }
        // The copy is sized to the source limit, but put copies only the bytes from the current
        // position to the limit. Flip then leaves the copy's limit at that count: with position 10
        // and limit 110, the copy holds 100 bytes and has limit 100.
        ByteBuffer newData = ByteBuffer.allocate(data.limit());
        int position = data.position();
        // put() reads from the source's current position and advances it, so the source position is
        // restored below.
        newData.put(data);
        newData.flip();
        EncodedSample result = new EncodedSample(null, null, format, streamIndex);
        result.data = newData;

        // The copy's info describes its own buffer, with offset 0 and size equal to its limit. The
        // flags and timestamp are taken from the source.
        result.info = new MediaCodec.BufferInfo();
        result.info.flags = info.flags;
        result.info.presentationTimeUs = info.presentationTimeUs;
        result.info.offset = 0;
        result.info.size = newData.limit();
        result.timeOffset = timeOffset;

        data.position(position);
        data.limit(data.limit());
        return result;
    }
}
