/*
 * Links recorded brush strokes to the makeup state of the container's selected item. Instance
 * methods read that state, and notifyChanged passes a change through EventLogger on the shared
 * EventBus. The static applyEffectParams copies one stroke into a named layer of a given makeup
 * state. drawFrame is overridden to do nothing.
 */
package app.editor4

import android.graphics.Bitmap
import app.editor.EventLogger
import brush.BrushStrokeStep
import app.events.EventBus
import app.makeup.Vector3f
import app.makeup.MakeupState
import edit.EditPosition
import doodle.BrushMode
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import java.util.Collections

class EffectController : BaseEditController() {

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, active: Boolean, addToHistory: Boolean) {

    }

    /**
     * Null whenever the container item has no selected entry.
     */
    fun getMakeupState(): MakeupState? {
        return getContainerItem4().getSelectedItem()?.grain
    }

    /** The makeup state the brush layers live in (Java tasks read it under this name). */
    fun getEffectManager(): MakeupState? = getMakeupState()

    fun notifyChanged() {
        EventLogger.notifyChanged(true, EventBus.getInstance())
    }


    companion object {
        /**
         * Non-Glitter strokes and Glitter eraser strokes update the layer named by effectType.
         * Other Glitter strokes pass their points on as Vector3f (x, y, radius), but only when
         * they target the glitter layer itself.
         */
        @JvmStatic
        fun applyEffectParams(
            makeupState: MakeupState,
            effectType: String,
            bitmap: Bitmap?,
            item: BrushStrokeStep
        ) {
            val packName = item.brushMode

            // The device config type picks this value: 2048 gives 1920, 3072 and 4096 both give
            // 2048, and any other type gives 1440. It is written before any layer lookup, so it is
            // set even when no layer matches.
            makeupState.minutesPerDay = when (DeviceConfigUtils.getDeviceConfigType(AppApplication.mContext)) {
                2048 -> 1920
                3072 -> 2048
                4096 -> 2048
                else -> 1440
            }
            val position = item.editType
            val effectId = item.id
            // When getLayerByName finds nothing, the safe call skips the update silently. The last
            // flag is true only for eraser strokes.
            if (packName != "Glitter") {
                makeupState.getLayerByName(effectType)
                    ?.update(
                        effectId,
                        packName,
                        bitmap,
                        item.color,
                        item.extraColor,
                        item.strength,
                        item.maxAlpha,
                        position == EditPosition.ERASER
                    )
            } else {

                if (position == EditPosition.ERASER) {
                    makeupState.getLayerByName(effectType)
                        ?.update(effectId, packName, bitmap, item.color, item.extraColor, item.strength, item.maxAlpha, true)
                } else {
                    val points = item.points.map {
                        Vector3f(it.x, it.y, it.radius)
                    }
                    // A Glitter stroke aimed at another layer name updates that layer without its
                    // points.
                    if ("Glitter" == effectType) {
                        val glitter = makeupState.glitter
                        glitter.update(
                            effectId,
                            packName,
                            bitmap,
                            item.color,
                            item.extraColor,
                            item.strength,
                            item.maxAlpha,
                            false
                        )
                        // With no points the layer gets an empty list; otherwise it gets an
                        // unmodifiable copy that cannot be changed through glitter.points.
                        glitter.points = if (points.isEmpty()) {
                            Collections.emptyList()
                        } else {
                            Collections.unmodifiableList(ArrayList(points))
                        }
                    } else {
                        makeupState.getLayerByName(effectType)
                            ?.update(
                                effectId,
                                packName,
                                bitmap,
                                item.color,
                                item.extraColor,
                                item.strength,
                                item.maxAlpha,
                                false
                            )

                    }
                }

            }
        }

    }

}
