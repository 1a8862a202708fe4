/*
 * Holds one shared map from feature id to TextProperty3 entries and copies feature and material
 * settings onto the matching entry. getInstance creates the instance lazily with double-checked
 * locking. Both lateinit fields are set before INSTANCE is published, so callers never see them
 * uninitialised. The setters change nothing when the id has no entry.
 */
package app.edit2

import app.edit.TextProperty3
import java.util.LinkedHashMap

// 功能素材数据管理
class FeatureMaterialStore {
    lateinit var featureMap: LinkedHashMap<Int, Any?>
    lateinit var state: TextProperty3

    companion object {
        @Volatile
        private var INSTANCE: FeatureMaterialStore? = null
        fun getInstance(): FeatureMaterialStore {
            return INSTANCE ?: synchronized(this) {
                return INSTANCE ?: FeatureMaterialStore().apply {
                    featureMap = LinkedHashMap()
                    state = TextProperty3()
                    INSTANCE = this
                }
            }
        }
    }


    /**
     * feature goes to firstPath, color goes through setColor and padding1 goes to shadowX. A
     * non-null entry of another type makes the cast throw.
     */
    fun setFeatureColor(featureId: Int, padding1: Int, feature: String, color: String) {
        (featureMap[featureId] as TextProperty3?)?.run {
            firstPath = feature
            setColor(color)
            shadowX = padding1
        }
    }


    /**
     * Copies the arguments, in order, onto secondPath, text, fontStyle, fontFamily, label, shadowY
     * and gravity.
     */
    fun setMaterial(
        featureId: Int,
        materialFeature: String,
        materialRes: String,
        materialClosedRes: String,
        customCubeName: String,
        msgId: String,
        padding: Int,
        padding2: Int
    ) {
        (featureMap[featureId] as TextProperty3?)?.run {
            secondPath = materialFeature
            text = materialRes
            fontStyle = materialClosedRes
            fontFamily = customCubeName
            label = msgId
            shadowY = padding
            gravity = padding2
        }
    }

}
