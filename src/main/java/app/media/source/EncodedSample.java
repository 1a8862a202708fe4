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
        // Samples built this way, including every copy(), always get stream index 1.
        streamIndex = 1;
    }

    public EncodedSample(ByteBuffer data, MediaCodec.BufferInfo info, AVMediaFormat format, int streamIndex) {
        this.data = data;
        this.info = info;
        this.format = format;
        this.streamIndex = streamIndex;
    }

    public EncodedSample copy() {
        // A sample without data cannot be copied, and null is returned.
        if (data == null) { return null; }
        ByteBuffer newData = ByteBuffer.allocate(data.limit());
        // put() reads from the source's current position and advances it, so the source is rewound
        // below.
        newData.put(data);
        newData.flip();
        EncodedSample result = new EncodedSample(format);
        result.data = newData;

        result.info = new MediaCodec.BufferInfo();
        result.info.flags = info.flags;
        result.info.presentationTimeUs = info.presentationTimeUs;
        // The copy's bytes start at index 0 of a buffer sized to the source limit.
        result.info.offset = 0;
        result.info.size = data.limit();
        result.timeOffset = timeOffset;

        data.position(0);
        data.limit(data.limit());
        return result;
    }
}
