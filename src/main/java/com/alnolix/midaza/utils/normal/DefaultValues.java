/*
 * Holds a constant zero default and a private, initially empty map from string keys to integers.
 */
package com.alnolix.midaza.utils.normal;

import java.util.HashMap;
import java.util.Map;

public final class DefaultValues {
    public static final int defaultValue = 0;

    private static final Map<String, Integer> defaultValuesForAB = new HashMap<>();


}
