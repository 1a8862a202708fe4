/*
 * Turns one ad-unit JSON object into its id, its name and an ordered list of AdResponse entries
 * taken from the "waterfall" array. The list is then exposed as a one-pass Iterator. Each entry
 * gets a timeout, an event name and event data. These are read under keys from GuideSize.get, and
 * each lookup is preceded by BitmapTextureFactory.prepare with the same index. An entry that fails
 * to build is dropped silently, so the iterator can yield fewer items than the array holds.
 */
package ads.max;

import guide.GuideSize;

import recognition.AreaRecognizer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import texture.BitmapTextureFactory;

public final class WaterfallIterator implements Iterator
{
    public final String adUnitId;
    public final String adUnitName;
    public final Iterator<AdResponse> responseIterator;
    
    /**
     * getJSONArray throws a JSONException when "waterfall" is missing or not an array, so the
     * whole construction fails. A missing id or name just becomes "" through optString.
     */
    public WaterfallIterator(final JSONObject jsonObject) throws JSONException {
        this.adUnitId = jsonObject.optString("ad_unit_id");
        this.adUnitName = jsonObject.optString("ad_unit_name");
        final JSONArray jsonArray = jsonObject.getJSONArray("waterfall");
        final ArrayList list = new ArrayList();
        for (int i = 0; i < jsonArray.length(); ++i) {
            // Any Throwable raised while building one entry skips only that entry. Later entries
            // are still processed and keep their relative order.
            try {
                final JSONObject responseObject = jsonArray.getJSONObject(i);
                BitmapTextureFactory.prepare(9);
                String customEventName = "";
                final String customEventData = responseObject == null ? "" : responseObject.optString(GuideSize.get(9));
                final AdResponse response = new AdResponse();
                BitmapTextureFactory.prepare(3);
                final String timeoutText;
                if (responseObject == null) {
                    timeoutText = "";
                } else {
                    timeoutText = responseObject.optString(GuideSize.get(3));
                }
                Integer timeout;
                // The timeout is parsed in stages: a strict parseInt first, then a US-locale
                // integer-only parse of the trimmed text, then 30000. For example, "2500" gives
                // 2500, " 1,500 " fails parseInt and then parses to 1500, and "" or "abc" fail
                // both parses and give 30000.
                try {
                    timeout = Integer.parseInt(timeoutText);
                }
                catch (Exception ex) {
                    // Fall back to a lenient US-locale integer parse, then to the 30 second default
                    final NumberFormat instance = NumberFormat.getInstance(Locale.US);
                    instance.setParseIntegerOnly(true);
                    timeout = null;
                    try {
                        timeout = instance.parse(timeoutText.trim()).intValue();
                    }
                    catch (Exception ex2) {}
                }
                if (timeout == null) {
                    timeout = 30000;
                }
                // The value is an int from parsing, widened into the long field.
                response.timeoutDelayMillis = timeout.intValue();
                BitmapTextureFactory.prepare(10);
                if (responseObject != null) {
                    customEventName = responseObject.optString(GuideSize.get(10));
                }
                response.customEventName = customEventName;
                response.customEventData = customEventData;
                list.add(response);
            }
            catch (Throwable t) {}
        }
        // The list's iterator is captured once, so the waterfall can be walked only once. remove
        // is not overridden, so the Iterator interface's default throws
        // UnsupportedOperationException.
        this.responseIterator = list.iterator();
    }
    
    @Override
    public final boolean hasNext() {
        return this.responseIterator.hasNext();
    }
    
    /**
     * Items come back as Object and callers cast them to AdResponse. Once the entries are
     * exhausted, the list iterator throws NoSuchElementException.
     */
    @Override
    public final Object next() {
        return this.responseIterator.next();
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("Waterfall{mAdUnitId='");
        sb.append(this.adUnitId);
        sb.append(", mAdUnitName='");
        return AreaRecognizer.concat(sb, this.adUnitName, '}');
    }
    
    public static final class AdResponse
    {
        public long timeoutDelayMillis;
        public String customEventName;
        public String customEventData;
        
        @Override
        public final String toString() {
            final StringBuilder sb = new StringBuilder("AdResponse{mAdTimeoutDelayMillis=");
            sb.append(this.timeoutDelayMillis);
            sb.append(", mCustomEventName='");
            sb.append(this.customEventName);
            sb.append(", mCustomEventData=");
            return AreaRecognizer.concat(sb, this.customEventData, '}');
        }
    }
}
