/*
 * Holds a process-wide enabled flag, true until changed, in one lazily created shared instance
 * returned by getInstance.
 */
package com.alnolix.midaza.utils;

public final class GlobalFlags {
    public static GlobalFlags instance;
    public boolean enabled = true;

    public static GlobalFlags getInstance() {
        if (instance == null) {
            synchronized (GlobalFlags.class) {
                if (instance == null) {
                    instance = new GlobalFlags();
                }
            }
        }
        return instance;
    }
}
