package com.google.android.play.core.integrity;

/**
 * The program's own touch flags under this name, not Play Integrity's. b lets the container
 * transform follow gestures, c lets its focus follow; editing screens switch them off during
 * their own gestures and back on after.
 */
public final class x_2 {
    public static boolean b = true;
    public static boolean c = true;
}
