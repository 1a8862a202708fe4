package org.renrerix.gl;

/**
 * How an image is turned (in quarter turns clockwise) and whether it is mirrored.
 */
public enum GLImageOrientation {
    Up(0, false),
    Right(90, false),
    Down(180, false),
    Left(270, false),
    UpMirrored(0, true),
    RightMirrored(90, true),
    DownMirrored(180, true),
    LeftMirrored(270, true);

    public final int degrees;
    public final boolean mirrored;

    GLImageOrientation(int degrees, boolean mirrored) {
        this.degrees = degrees;
        this.mirrored = mirrored;
    }

    /** A quarter turn (90 or 270 degrees) swaps width and height. */
    public boolean isTransposed() {
        return degrees == 90 || degrees == 270;
    }

    /** The orientation for a rotation in degrees (any multiple of 90, negative too). */
    public static GLImageOrientation getValue(int degrees, boolean mirrored) {
        int d = ((degrees % 360) + 360) % 360;
        d = (d + 45) / 90 * 90 % 360;
        for (GLImageOrientation o : values()) {
            if (o.degrees == d && o.mirrored == mirrored) {
                return o;
            }
        }
        return Up;
    }

    /** [first] followed by [second]: the turns add up (a mirror in [second] reverses the turn of [first]), two mirrors cancel. */
    public static GLImageOrientation add(GLImageOrientation first, GLImageOrientation second) {
        if (first == null) return second == null ? Up : second;
        if (second == null) return first;
        int firstDegrees = second.mirrored ? -first.degrees : first.degrees;
        return getValue(firstDegrees + second.degrees, first.mirrored != second.mirrored);
    }
}
