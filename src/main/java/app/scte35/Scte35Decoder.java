/*
 * Parses one SCTE-35 splice_info_section from a buffer into a Metadata holding a single splice
 * command. Header fields come from a bit reader and the command body from a byte reader; both are
 * kept as fields and re-pointed at the new buffer on each call. Splice times given as PTS are
 * turned into playback times by a timestamp adjuster, which is rebuilt whenever its stored value
 * no longer matches the section's h value. Types 0, 255, 4, 5 and 6 give null, private, schedule,
 * insert and time-signal commands; any other type gives an empty Metadata.
 */
package app.scte35;

import bh.b_2;
import bh.c_2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import hi.b0_2;
import hi.c0_2;
import hi.k0_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public final class Scte35Decoder extends c_2 {
    /**
     * Fields are read from this reader strictly in order, so every read below depends on the ones
     * before it.
     */
    public final c0_2 byteArray = new c0_2();
    public final b0_2 bitArray = new b0_2();
    /**
     * Null until the first section; replaced, never cleared, when the section's h value changes.
     */
    public k0_2 timestampAdjuster;

    @Override
    public final Metadata b(b_2 sectionData, ByteBuffer buffer) {
        c0_2 sectionBytes = this.byteArray;
        b0_2 sectionBits = this.bitArray;
        k0_2 timestampAdjuster = this.timestampAdjuster;
        boolean adjusterStale = timestampAdjuster == null;
        // The adjuster's b value is read under the adjuster's own lock, then compared with the
        // section's h value to decide whether to rebuild.
        if (!adjusterStale) {
            long adjusterTimestamp;
            synchronized (timestampAdjuster) {
                adjusterTimestamp = timestampAdjuster.b;
            }
            adjusterStale = sectionData.h != adjusterTimestamp;
        }
        if (adjusterStale) {
            // The new adjuster is created from e, then a is applied with e − h; for e = 1000 and h
            // = 400 that argument is 600.
            k0_2 newAdjuster = new k0_2(sectionData.e);
            this.timestampAdjuster = newAdjuster;
            newAdjuster.a(sectionData.e - sectionData.h);
        }
        byte[] bytes = buffer.array();
        int limit = buffer.limit();
        sectionBytes.E(limit, bytes);
        sectionBits.j(limit, bytes);
        // The 39 bits from table_id through encryption_algorithm come before the 33-bit
        // pts_adjustment, which is built from its top bit shifted left 32 with the low 32 bits
        // OR-ed in.
        sectionBits.n(39);
        long ptsAdjustment = (long) sectionBits.g(1) << 32 | sectionBits.g(32);
        // The 20 bits of cw_index and tier come before the 12-bit command length and the 8-bit
        // command type.
        sectionBits.n(20);
        int commandLength = sectionBits.g(12);
        int commandType = sectionBits.g(8);
        // The byte reader passes the same header: 39 + 33 + 20 + 12 + 8 = 112 bits, or 14 bytes,
        // leaving it at the start of the command body.
        sectionBytes.H(14);
        SpliceCommand command = null;
        // Type 0 is a null command and 255 a private command; 4, 5 and 6 are handled in the nested
        // branches, and any other type leaves command null.
        if (commandType != 0) {
            if (commandType != 255) {
                if (commandType != 4) {
                    if (commandType != 5) {
                        if (commandType == 6) {
                            k0_2 adjuster = this.timestampAdjuster;
                            long ptsTime = TimeSignalCommand.a(ptsAdjustment, sectionBytes);
                            long playbackPosition = adjuster.b(ptsTime);
                            command = new TimeSignalCommand(ptsTime, playbackPosition);
                        }
                    } else {
                        k0_2 adjuster = this.timestampAdjuster;
                        // Both times start at this sentinel and keep it when the section carries
                        // no such field.
                        long breakDurationUs = -9223372036854775807L;
                        long spliceEventId = sectionBytes.w();
                        // Only the top bit of this byte is the cancel flag; a cancelled event
                        // stops after the id and flag and keeps every default.
                        boolean spliceEventCancelIndicator = (sectionBytes.v() & 0x80) != 0;
                        List componentSplices = Collections.EMPTY_LIST;
                        long programSplicePts = -9223372036854775807L;
                        boolean outOfNetworkIndicator = false;
                        boolean isProgramSplice = false;
                        boolean spliceImmediateFlag = false;
                        boolean autoReturn = false;
                        int uniqueProgramId = 0;
                        int availNum = 0;
                        int availsExpected = 0;
                        if (!spliceEventCancelIndicator) {
                            int flags = sectionBytes.v();
                            // Flag bits from high to low: 0x80 out of network, 0x40 program
                            // splice, 0x20 duration present, 0x10 splice immediate.
                            outOfNetworkIndicator = (flags & 0x80) != 0;
                            isProgramSplice = (flags & 0x40) != 0;
                            boolean durationFlag = (flags & 0x20) != 0;
                            spliceImmediateFlag = (flags & 0x10) != 0;
                            // A program splice carries one splice time unless it is immediate; a
                            // component splice instead carries a count and, per component, a tag
                            // plus a time that is also left out when immediate.
                            if (isProgramSplice && !spliceImmediateFlag) {
                                programSplicePts = TimeSignalCommand.a(ptsAdjustment, sectionBytes);
                            }
                            if (!isProgramSplice) {
                                int componentCount = sectionBytes.v();
                                ArrayList componentList = new ArrayList(componentCount);
                                for (int i = 0; i < componentCount; i++) {
                                    int componentTag = sectionBytes.v();
                                    long componentSplicePts = !spliceImmediateFlag ? TimeSignalCommand.a(ptsAdjustment, sectionBytes) : -9223372036854775807L;
                                    // Each component keeps its PTS together with the playback time
                                    // the adjuster derives from it.
                                    componentList.add(new SpliceInsertCommand.b_2(componentTag, componentSplicePts, adjuster.b(componentSplicePts)));
                                }
                                componentSplices = componentList;
                            }
                            if (durationFlag) {
                                // The top bit of this byte is auto return and bit 0 is bit 32 of
                                // the duration; 90000 ticks give 90000 × 1000 / 90 = 1,000,000 µs,
                                // and multiplying before dividing keeps the sub-millisecond part.
                                long firstByte = sectionBytes.v();
                                autoReturn = (firstByte & 0x80L) != 0L;
                                // 33-bit duration in 90 kHz ticks, converted to microseconds
                                breakDurationUs = ((firstByte & 1L) << 32 | sectionBytes.w()) * 1000L / 90L;
                            }
                            // unique_program_id, avail_num and avails_expected close every event
                            // that is not cancelled.
                            uniqueProgramId = sectionBytes.A();
                            availNum = sectionBytes.v();
                            availsExpected = sectionBytes.v();
                        }
                        command = new SpliceInsertCommand(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator, isProgramSplice, spliceImmediateFlag, programSplicePts, adjuster.b(programSplicePts), componentSplices, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected);
                    }
                } else {
                    // A schedule command is a count of events, each laid out like an insert event
                    // but with UTC times instead of PTS, so no adjuster is involved.
                    int spliceCount = sectionBytes.v();
                    ArrayList events = new ArrayList(spliceCount);
                    for (int i = 0; i < spliceCount; i++) {
                        long spliceEventId = sectionBytes.w();
                        boolean spliceEventCancelIndicator = (sectionBytes.v() & 0x80) != 0;
                        // Starts as an empty list so cancelled and program-level events still pass
                        // a non-null component list.
                        ArrayList componentList = new ArrayList();
                        long utcSpliceTime = -9223372036854775807L;
                        long breakDurationUs = -9223372036854775807L;
                        boolean outOfNetworkIndicator = false;
                        boolean isProgramSplice = false;
                        boolean autoReturn = false;
                        int uniqueProgramId = 0;
                        int availNum = 0;
                        int availsExpected = 0;
                        if (!spliceEventCancelIndicator) {
                            int flags = sectionBytes.v();
                            outOfNetworkIndicator = (flags & 0x80) != 0;
                            isProgramSplice = (flags & 0x40) != 0;
                            boolean durationFlag = (flags & 0x20) != 0;
                            if (isProgramSplice) {
                                // Schedule events carry no immediate flag, so a program splice
                                // always has its UTC time here.
                                utcSpliceTime = sectionBytes.w();
                            }
                            if (!isProgramSplice) {
                                int componentCount = sectionBytes.v();
                                componentList = new ArrayList(componentCount);
                                for (int j = 0; j < componentCount; j++) {
                                    int componentTag = sectionBytes.v();
                                    long componentUtcSpliceTime = sectionBytes.w();
                                    componentList.add(new SpliceScheduleCommand.b_2(componentTag, componentUtcSpliceTime));
                                }
                            }
                            if (durationFlag) {
                                long firstByte = sectionBytes.v();
                                autoReturn = (firstByte & 0x80L) != 0L;
                                // 33-bit duration in 90 kHz ticks, converted to microseconds
                                breakDurationUs = ((firstByte & 1L) << 32 | sectionBytes.w()) * 1000L / 90L;
                            }
                            uniqueProgramId = sectionBytes.A();
                            availNum = sectionBytes.v();
                            availsExpected = sectionBytes.v();
                        }
                        events.add(new SpliceScheduleCommand.c_2(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator, isProgramSplice, componentList, utcSpliceTime, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected));
                    }
                    command = new SpliceScheduleCommand(events);
                }
            } else {
                // A private command is a 4-byte identifier followed by commandLength − 4 bytes of
                // data; a command length of 20 gives 16 private bytes.
                long identifier = sectionBytes.w();
                int privateLength = commandLength - 4;
                byte[] privateBytes = new byte[privateLength];
                sectionBytes.f(0, privateLength, privateBytes);
                command = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
            }
        } else {
            command = new SpliceNullCommand();
        }
        // Unrecognised command types end here with an empty Metadata rather than null.
        if (command == null) {
            return new Metadata(new Metadata.Entry[0]);
        }
        return new Metadata(command);
    }
}
