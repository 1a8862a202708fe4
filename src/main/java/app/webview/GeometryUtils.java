package app.webview;

import android.graphics.PointF;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import vecmath.LineMath;
import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

public final class GeometryUtils {

    /**
     * Returns {@code true} if the given point is inside the quadrilateral, tested against each
     * of its four edges.
     *
     * @param quad   Corner coordinates as x, y pairs, 8 values in total.
     * @param pointX x coordinate of the point.
     * @param pointY y coordinate of the point.
     * @return Returns true if the point is inside the quadrilateral or any value of the quad
     * is NaN.
     */
    public static boolean isPointInQuad(float[] quad, float pointX, float pointY) {
        // If any of the values in the quad are NaN, this will return true.
        for (int i = 0; i < quad.length; i++) {
            // Any NaN anywhere in the array counts as inside, even beyond the first eight values.
            if (Float.isNaN(quad[i])) {
                return true;
            }
        }
        // The array needs at least eight values or indexing throws. Corners must run in order
        // around the quad, because each edge goes from one corner to the next and the point must
        // be on the inner side of all four.
        PointF p0 = new PointF(quad[0], quad[1]);
        PointF p1 = new PointF(quad[2], quad[3]);
        PointF p2 = new PointF(quad[4], quad[5]);
        PointF p3 = new PointF(quad[6], quad[7]);
        PointF point = new PointF(pointX, pointY);
        boolean edge0 = LineMath.isOnInnerSide(p0, p1, point);
        boolean edge1 = LineMath.isOnInnerSide(p1, p2, point);
        boolean edge2 = LineMath.isOnInnerSide(p2, p3, point);
        boolean edge3 = LineMath.isOnInnerSide(p3, p0, point);
        return edge0 && edge1 && edge2 && edge3;
    }

    /**
     * Returns if a feature, such as {@link WebFeatures#WEB_MESSAGE_LISTENER}, is supported.
     *
     * @param feature the name of a particular behavior supported by the WebView.
     * @return If any feature with this name is supported.
     * @throws RuntimeException if no feature has this name.
     */
    public static boolean isFeatureSupported(String feature) {
        ApiFeature.M requestedFeature = WebViewFeatureInternal.VISUAL_STATE_CALLBACK;
        Collection<ConditionallySupportedFeature> allFeatures =
                Collections.unmodifiableSet(ApiFeature.values());

        // Several features may share one name; any supported one is enough.
        Set<ConditionallySupportedFeature> matchingFeatures = new HashSet<>();
        for (ConditionallySupportedFeature maybeMatchingFeature : allFeatures) {
            if (maybeMatchingFeature.getPublicFeatureName().equals(feature)) {
                matchingFeatures.add(maybeMatchingFeature);
            }
        }

        // Unknown names throw instead of returning false, so a misspelt name fails loudly.
        if (matchingFeatures.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(feature));
        }

        for (ConditionallySupportedFeature supportedFeature : matchingFeatures) {
            if (supportedFeature.isSupported()) {
                return true;
            }
        }
        return false;
    }


}
