/*
 * Puts the flag into the map under the key and hands back the separate value unchanged.
 */
package app.ui.edit;

import java.util.LinkedHashMap;

public final class BooleanMapUtil {
    public static Integer putAndReturn(boolean z, LinkedHashMap m, Integer key, int value) {
        m.put(key, z);
        return value;
    }

}
