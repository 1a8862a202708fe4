/*
 * Builds ColorStateList objects for a switch's thumb and track from one base color. Each method
 * pairs six state sets with six colors: some are derived from the base color by integer arithmetic
 * and the rest are fixed.
 */
package com.alnolix.midaza.widget.switchbutton;

import android.content.res.ColorStateList;

import androidx.core.view.ViewCompat;

public final class SwitchButtonColors {
    /**
     * ColorStateList returns the color of the first state set that matches the view's state, so
     * the two-state combinations must precede the single-state entries. Reordering the rows
     * changes which color wins. A negative entry in a set means that state must be absent.
     */
    public static ColorStateList createThumbColorList(int color) {
        int[][] states = new int[6][];
        states[0] = new int[]{-16842910, 16842912};
        states[1] = new int[]{-16842910};
        states[2] = new int[]{16842912, 16842919};
        states[3] = new int[]{-16842912, 16842919};
        states[4] = new int[]{16842912};
        states[5] = new int[]{-16842912};
        return new ColorStateList(states, new int[]{color - -520093696, 268435456, color - -805306368, 536870912, color - -805306368, 536870912});
    }

    public static ColorStateList createTrackColorList(int color) {
        int[][] states = new int[6][];
        states[0] = new int[]{-16842910, 16842912};
        states[1] = new int[]{-16842910};
        states[2] = new int[]{16842919, -16842912};
        states[3] = new int[]{16842919, 16842912};
        states[4] = new int[]{16842912};
        states[5] = new int[]{-16842912};
        // OR-ing with MEASURED_STATE_MASK sets the top byte, which makes the base color fully
        // opaque for that entry.
        return new ColorStateList(states, new int[]{color - -1442840576, -4539718, color - -1728053248, color - -1728053248, color | ViewCompat.MEASURED_STATE_MASK, -1118482});
    }
}
