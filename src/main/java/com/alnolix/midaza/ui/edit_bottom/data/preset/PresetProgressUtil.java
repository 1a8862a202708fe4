/*
 * Stores a ProgressValue built from the progress, default and minimum values under id. A repeated
 * id replaces the value but keeps its original place in the map's order.
 */
package com.alnolix.midaza.ui.edit_bottom.data.preset;

import com.alnolix.midaza.data.itembean.face.ProgressValue;

import java.util.LinkedHashMap;

public final class PresetProgressUtil {
    public static void putProgressValue(float progressInt, float defValue, float minValue, LinkedHashMap progressValueMap, Integer id) {
        progressValueMap.put(id, new ProgressValue(progressInt, defValue, minValue));
    }
}
