/*
 * Maps seek times to byte offsets for audio stored in fixed-size blocks of blockAlign bytes, each
 * covering packetFrames frames. The constructor derives the block count from the data byte range
 * and derives the duration from that count. e picks a block from the requested time and, when the
 * time falls after that block's start, also returns the following block.
 */
package audio;

import hi.o0_2;

import og.v_2;
import og.w_2;

@Deprecated
public final class PcmSeekMap implements v_2 {
    public final long dataStartOffset;
    public final long durationUs;
    public final PcmFormat format;
    public final int packetFrames;
    public final long packetCount;

    public PcmSeekMap(PcmFormat pcmFormat, int packetFrames, long dataStartOffset, long dataEndOffset) {
        this.format = pcmFormat;
        this.packetFrames = packetFrames;
        this.dataStartOffset = dataStartOffset;
        // Integer division drops any trailing bytes that do not fill a whole block. A blockAlign
        // of 0 throws ArithmeticException.
        this.packetCount = (dataEndOffset - dataStartOffset) / pcmFormat.blockAlign;
        this.durationUs = o0_2.R(this.packetCount * packetFrames, 1000000L, pcmFormat.sampleRate);
    }

    @Override // og.v_2
    public long i() {
        return this.durationUs;
    }

    @Override // og.v_2
    public v_2.a_2 e(long timeUs) {
        long scaledTime = this.format.sampleRate * timeUs;
        int frames = this.packetFrames;
        long lastPacket = this.packetCount - 1;
        // Example: sampleRate 44100, packetFrames 1 and timeUs 1000000 give 44100000000 / 1000000
        // = block 44100, whose offset is 44100 * blockAlign + dataStartOffset.
        long packetIndex = o0_2.k(scaledTime / (frames * 1000000L), 0L, lastPacket);
        int blockAlign = this.format.blockAlign;
        long startOffset = this.dataStartOffset;
        long seekTimeUs = o0_2.R(packetIndex * frames, 1000000L, this.format.sampleRate);
        w_2 seekPoint = new w_2(seekTimeUs, (packetIndex * blockAlign) + startOffset);
        // A second point is added only when the chosen block starts before the requested time and
        // a later block exists. Otherwise both points are the same.
        if (seekTimeUs < timeUs && packetIndex != lastPacket) {
            long nextIndex = packetIndex + 1;
            return new v_2.a_2(seekPoint, new w_2(o0_2.R(nextIndex * frames, 1000000L, this.format.sampleRate), (nextIndex * blockAlign) + startOffset));
        }
        return new v_2.a_2(seekPoint, seekPoint);
    }

    @Override // og.v_2
    public boolean g() {
        return true;
    }
}
