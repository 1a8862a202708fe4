/*
 * Returns |a - b| * scale + offset; for example a=5, b=2, scale=3 and offset=1 give 10.
 */
package doodle;

public final class WeightedDistanceUtil {
    public static float weightedDistance(float a, float b, float scale, float offset) {
        return Math.abs(a - b) * scale + offset;
    }
}
