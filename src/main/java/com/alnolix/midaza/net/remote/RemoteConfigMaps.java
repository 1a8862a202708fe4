/*
 * Puts x under key and y under yKey into the given map.
 */
package com.alnolix.midaza.net.remote;

import java.util.HashMap;

public final class RemoteConfigMaps {

    public static void putIntPair(int x, HashMap map, String key, int y, String yKey) {
        map.put(key, x);
        map.put(yKey, y);
    }
}
