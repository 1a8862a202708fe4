/*
 * Creates a new AccessibilityNodeInfo with the given ad view as its source.
 */
package ads;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityNodeFactory {
    public static AccessibilityNodeInfo createNodeInfo(View adView) {
        return new AccessibilityNodeInfo(adView);
    }
}
