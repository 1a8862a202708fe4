/*
 * Settings for one ad unit, read by AdLoader and NativeAdImpl: refresh delays, MREC choice, a
 * two-hour default expiry and extra parameters.
 */
package ads;

import android.text.format.DateUtils;

import java.util.Map;

public final class AdConfig {
    public String adUnitId;
    public long visibleRefreshMillis;
    public long hiddenRefreshMillis;
    public boolean mrec;
    public long expirationMillis = 2 * DateUtils.HOUR_IN_MILLIS;
    public boolean showOnVisible = true;
    public Map<String, Object> extraParameters = new java.util.HashMap<>();
}
