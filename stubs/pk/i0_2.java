// Stand-in for the outside SDK's pending-request holder (obfuscated as pk.i0_2) that VersionFilterCallback's Continuation half clears by key: only the map it reads.
package pk;

import java.util.HashMap;
import java.util.Map;

public final class i0_2 {
    /** Pending requests by key. */
    public final Map<String, Object> b = new HashMap<>();
}
