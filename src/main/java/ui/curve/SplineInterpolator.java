/*
 * Evaluates a cubic spline from ascending knots and their second derivatives; x outside the knots
 * yields the end y, and an exact knot yields its own y.
 */
package ui.curve;

public final class SplineInterpolator {
    public float[] xs;
    public float[] ys;
    public float[] secondDerivs;

    public final float interpolate(float targetX) {
        float[] xValues = this.xs;
        float[] yValues = this.ys;
        float[] derivs = this.secondDerivs;
        int n = xValues.length;

        if (targetX <= xValues[0]) {
            return yValues[0];
        }
        if (targetX >= xValues[n - 1]) {
            return yValues[n - 1];
        }

        // Finds the segment by a linear scan from the left.
        int i = 0;
        while (targetX >= xValues[i + 1]) {
            if (targetX == xValues[i + 1]) {
                return yValues[i + 1];
            }
            i++;
        }

        // Cubic spline evaluation between the two surrounding knots.
        float segmentWidth = xValues[i + 1] - xValues[i];
        float t = (targetX - xValues[i]) / segmentWidth;
        float u = 1.0F - t;
        float lowerTerm = (u * u * u - u) * derivs[i];
        // With zero second derivatives this is linear: knots (0, 0) and (10, 20) give 10 at x 5.
        double yInterpolated = segmentWidth * segmentWidth / 6.0 * ((t * t * t - t) * derivs[i + 1] + lowerTerm)
                + (yValues[i + 1] * t + yValues[i] * u);
        return (float) yInterpolated;
    }
}
