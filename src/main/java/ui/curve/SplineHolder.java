package ui.curve;

/**
 * The spline the curve editor built last; null until a path has been built.
 */
public final class SplineHolder {
    public SplineInterpolator interpolator;
}
