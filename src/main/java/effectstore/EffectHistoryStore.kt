package effectstore

import app.itemtype.EditLevel
import app.model2.StickerItem

/**
 * The strength each effect layer was last recorded with, keyed by the layer's creation time, so
 * the strength slider shows a layer's own value when it is selected again.
 */
class EffectHistoryStore {

    private val intensities = HashMap<Long, Float>()

    /** Records the layer's current strength (0..100). */
    @Synchronized
    fun record(item: StickerItem) {
        intensities[item.createTime] = item.intensity
    }

    /** True when the layer's current strength is the one recorded for it. */
    @Synchronized
    fun isRecorded(item: StickerItem): Boolean = intensities[item.createTime] == item.intensity

    /** The recorded strength of the layer created at createdTime, or baseAlpha when none was recorded. */
    @Synchronized
    fun calc(createdTime: Long, level: EditLevel, baseAlpha: Float): Float =
        intensities[createdTime] ?: baseAlpha

    companion object {
        /** The shared store; EffectViewModel creates it on first use. */
        @Volatile
        var instance: EffectHistoryStore? = null
    }
}
