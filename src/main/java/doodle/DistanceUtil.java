/*
 * Returns the absolute difference of two values times a scale; for example a=5, b=2 and scale=3
 * give 9.
 */
package doodle;

public final class DistanceUtil {
    public static float scaledDelta(float a, float b, float scale) {
        return Math.abs(a - b) * scale;
    }
}
