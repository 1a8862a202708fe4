/*
 * Holds two flags, isSet and isLive, and compares and hashes instances by them; the no-argument
 * constructor leaves both false, while the boolean constructor sets isSet and takes isLive from
 * its argument.
 */
package app.listener3;

import java.util.Arrays;

import mediautil.PlayerUtil;

@Deprecated
public final class PlaceholderTimeline extends StateBase {
    public static final String FIELD_ONE;
    public static final String FIELD_TWO;
    public static final PlaceholderTimelineCreator CREATOR;
    public final boolean isSet;
    public final boolean isLive;

    static {
        // Reading the field makes sure the utility class is initialized first.
        int sdkInt = PlayerUtil.sdkInt;
        // Integer.toString in radix 36 turns 1 and 2 into the keys "1" and "2".
        FIELD_ONE = Integer.toString(1, 36);
        FIELD_TWO = Integer.toString(2, 36);
        CREATOR = new PlaceholderTimelineCreator();
    }

    public PlaceholderTimeline() {
        this.isSet = false;
        this.isLive = false;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlaceholderTimeline)) {
            return false;
        }
        PlaceholderTimeline placeholderTimeline = (PlaceholderTimeline) obj;
        return this.isSet == placeholderTimeline.isSet && this.isLive == placeholderTimeline.isLive;
    }

    @Override
    public int hashCode() {
        // Hashing the same two flags that equals compares keeps the hashes of equal instances
        // equal.
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.isSet), Boolean.valueOf(this.isLive)});
    }

    public PlaceholderTimeline(boolean isLive) {
        this.isSet = true;
        this.isLive = isLive;
    }
}
