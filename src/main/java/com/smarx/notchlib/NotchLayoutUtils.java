/*
 * Pushes a ConstraintLayout down by the notch height by adding that height to the layout's top
 * margin.
 */
package com.smarx.notchlib;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Notch Layout Utils
 */
public final class NotchLayoutUtils {

    /**
     * 对齐刘海屏
     */
    public static void applyNotchMargin(ConstraintLayout layout, INotchScreen.NotchScreenInfo notchInfo) {
        if (layout != null) {
            // notchInfo must be non-null, because it is read before any check. The height is
            // added, not assigned: two calls on the same layout with a height of 80 raise the top
            // margin by 160.
            int notchHeight = notchInfo.getNotchHeight();
            if (notchInfo.hasNotch && notchHeight > 0 && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin += notchHeight;
                layout.requestLayout();
            }
        }
    }
}
