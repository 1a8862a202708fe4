/*
 * Holds per-face part values under keys of the form "faceIndex_partName", for example "0_nose"
 * style keys.
 */
package app.edit2

import com.alnolix.midaza.net.could_ai.bean.RefineEditParams

public class RefineParamStore {

    public val partValues: HashMap<String, Float> = HashMap()

    public fun getPartValue(faceIndex: Int, partName: String): Float? {
        val key = buildKey(faceIndex, partName)
        if (key == null) return null
        return partValues.get(key)
    }

    public companion object {
        public fun buildKey(faceIndex: Int, partName: String): String? {
            // A negative face index, or a part that RefineEditParams.isValidPart rejects, gives a
            // null key. getPartValue then returns null without touching the map.
            if (faceIndex < 0 || !RefineEditParams.isValidPart(partName)) return null
            return "${faceIndex}_${partName}"
        }
    }
}
