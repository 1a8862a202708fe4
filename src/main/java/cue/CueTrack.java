/*
 * Pairs each cue with the time at the same index in cueTimesUs. a gives an index into that array,
 * b gives at most one cue for a time, c gives the time at an index and d the count.
 */
package cue;

import hi.o0_2;

import java.util.Collections;
import java.util.List;

import th.h_2;

@Deprecated
public final class CueTrack implements h_2 {
    public final th.b_2[] cues;
    public final long[] cueTimesUs;

    public CueTrack(th.b_2[] cues, long[] cueTimesUs) {
        this.cues = cues;
        this.cueTimesUs = cueTimesUs;
    }

    @Override // th.h_2
    public int a(long timeUs) {
        int index = o0_2.b(this.cueTimesUs, timeUs, false);
        // An index at or past the array length is reported as -1.
        if (index < this.cueTimesUs.length) {
            return index;
        }
        return -1;
    }

    @Override // th.h_2
    public List<th.b_2> b(long timeUs) {
        th.b_2 cue;
        int index = o0_2.f(this.cueTimesUs, timeUs, false);
        // A -1 lookup and the th.b_2.r cue both yield an empty list rather than a single cue.
        if (index == -1 || (cue = this.cues[index]) == th.b_2.r) {
            return Collections.emptyList();
        }
        return Collections.singletonList(cue);
    }

    @Override // th.h_2
    public long c(int index) {
        // Both checks run before the array access, so a negative or too-large index fails there
        // first.
        hi.a_2.b(index >= 0);
        hi.a_2.b(index < this.cueTimesUs.length);
        return this.cueTimesUs[index];
    }

    @Override // th.h_2
    public int d() {
        return this.cueTimesUs.length;
    }
}
