package com.smarx.notchlib;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

/**
 * A device's notch (display cutout) support.
 */
public interface INotchScreen {

    /** Lets the window draw into the cutout area. */
    void setDisplayInCutout(Activity activity);

    /**
     * What NotchDetector measured: whether the screen has a notch and the cutout rects.
     */
    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> rects;

        /** Height of the tallest cutout rect; 0 without a notch. */
        public int getNotchHeight() {
            int height = 0;
            if (hasNotch && rects != null) {
                for (Rect rect : rects) {
                    height = Math.max(height, rect.height());
                }
            }
            return height;
        }
    }
}
