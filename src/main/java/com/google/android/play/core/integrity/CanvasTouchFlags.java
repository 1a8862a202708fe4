package com.google.android.play.core.integrity;

/**
 * The program's own touch flags under this name, not Play Integrity's. transformEnabled lets the container
 * transform follow gestures, focusEnabled lets its focus follow; editing screens switch them off during
 * their own gestures and back on after.
 */
public final class CanvasTouchFlags {
    public static boolean transformEnabled = true;
    public static boolean focusEnabled = true;
}
