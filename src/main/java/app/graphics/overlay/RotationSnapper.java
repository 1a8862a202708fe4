package app.graphics.overlay;

import com.alnolix.midaza.AppApplication;

import app.image.FeedbackHelper;

/**
 * Snaps a rotation value to multiples of 90 degrees.
 */
public final class RotationSnapper {
    // Snap angles in degrees.
    public static final int[] SNAP_ANGLES = new int[] { 0, 0, 90, -90, 180, -180, 270, -270, 360, -360 };
    // Difference in degrees within which we snap immediately.
    private static final float SNAP_DIFFERENCE_THRESHOLD = 3f;
    // Difference in degrees from a snap angle beyond which the snap is released.
    private static final float UNSNAP_DIFFERENCE_THRESHOLD = 8f;
    // While snapped, deltas are forwarded again once the accumulated delta exceeds this threshold.
    private static final float UNSNAP_ACCUMULATED_DELTA_THRESHOLD = 24f;

    /**
     * True when snapped.
     */
    public boolean snapped;

    /**
     * True when deltas are forwarded unchanged.
     */
    public boolean passedThreshold;

    /**
     * Delta accumulated while snapped.
     */
    public float accumulated;

    /**
     * Returns the delta to apply. Example: rotation 88.5 with delta 1 snaps to 90 and returns 1.5.
     */
    public float snap(float currentRotation, float deltaRotation) {
        float returnDelta = deltaRotation;

        if (!snapped) {
            // If not snapped, try to snap within SNAP_DIFFERENCE_THRESHOLD. If a snap is performed,
            // reset the snapped state (passedThreshold, accumulated & snapped).
            float snapAngle = getSnapAngle(currentRotation, SNAP_DIFFERENCE_THRESHOLD);
            // Snap angles are multiples of 90, so -1 can never be a real match and marks no match.
            if (snapAngle != -1f) {
                returnDelta = -(currentRotation - snapAngle);
                snapped = true;
                passedThreshold = false;
                accumulated = 0f;
                FeedbackHelper.performFeedback(AppApplication.appContext);
            } else {
                // Away from every snap angle, deltas pass through unchanged.
                passedThreshold = true;
            }
        } else {
            // If snapped, release the snap once the rotation leaves UNSNAP_DIFFERENCE_THRESHOLD,
            // otherwise accumulate the delta.
            float snapAngle = getSnapAngle(currentRotation, UNSNAP_DIFFERENCE_THRESHOLD);
            if (snapAngle == -1f) {
                // On release passedThreshold may still be false, and then this step returns 0.
                snapped = false; // Outside threshold, moving away from snap angle.
                accumulated = 0f;
            } else {
                accumulated += deltaRotation;
            }
            // Set passedThreshold flag to true if accumulated events have passed threshold.
            if (Math.abs(accumulated) > UNSNAP_ACCUMULATED_DELTA_THRESHOLD) {
                passedThreshold = true;
            }
            // Delta is only forwarded once passedThreshold is true.
            returnDelta = passedThreshold ? deltaRotation : 0f;
        }
        return returnDelta;
    }

    private static float getSnapAngle(float currentRotation, float threshold) {
        // With thresholds of 3 and 8, at most one angle can match. Rotations beyond ±368 never
        // snap.
        for (int angle : SNAP_ANGLES) {
            if (Math.abs(angle - currentRotation) <= threshold) {
                return angle;
            }
        }
        return -1f;
    }
}
