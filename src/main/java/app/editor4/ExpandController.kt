/*
 * While onTouchOriginal reports a press, the current item shows the texture from undo history slot
 * 1 with showExpand off. On release, restoreOriginal puts back the saved texture, preview
 * rectangle and ratio. Both swaps run on main-thread coroutines, and each one waits
 * animationDuration before the next may start. isIdle, isAnimationDone and isBlocked keep a press
 * and its release in that order.
 */
package app.editor4

import android.graphics.RectF
import app.events.EventBus
import app.imagefilter.LogUtil
import app.edit.PreviewMatrixProperty
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.history.UndoRedoController
import event.RequestRenderEvent
import com.alnolix.midaza.utils.CommonUtils
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExpandController : BaseEditController() {
    /**
     * The texture shown before the press. It is cleared at each press and stays null when there is
     * no finished history or no valid history texture.
     */
    var savedTexture: GlTextureInfo? = null
    val undoRedoController = UndoRedoController.getInstance()
    val savedRect = RectF()

    var isTouching = false

    val touchDownScope = CoroutineScope(Dispatchers.Main)

    /**
     * False from the start of a press until the restore's delay ends, so a second press is ignored
     * until then.
     */
    var isIdle = true
    val touchUpScope = CoroutineScope(Dispatchers.Main)

    /**
     * False while the press swap's delay runs. A release that arrives then is skipped here and
     * handled by the press coroutine.
     */
    var isAnimationDone = true
    /**
     * Set by a press that arrives during the animation. While it is set, every call is ignored
     * until the pending restore clears it.
     */
    var isBlocked = false

    /// 效果时长
    val animationDuration = if (DeviceConfigUtils.isHighPerformance) {
        350L
    } else {
        200L
    }

    fun onTouchOriginal(touch: Boolean) {
        //在切技能或影响动画期间按了原图  不执行
        if (!isAnimationDone && touch) {
            isBlocked = true
        }
        // Example with a 200 ms duration: releasing 100 ms after the press skips the release
        // branch because isAnimationDone is false. The press coroutine then sees that isTouching
        // is false after its delay and restores.
        if (!isBlocked) {
        LogUtil.logFlag("touch = ", "onTouchOriginal", touch)
        isTouching = touch
        if (isIdle) {
            //// 按下快速查看相互扩展和还原操作
            if (touch) {
                touchDownScope.launch {

                    isIdle = false
                    isAnimationDone = false
                    this@ExpandController.savedTexture = null
                    val rect = savedRect
                    val controller = undoRedoController
                    val item = getCurrentItem()
                    if (item != null) {
                        getExpandProperty().showExpand = false
                        // With unfinished history only a redraw is requested and nothing is saved.
                        if (!controller.isDone()) {
                            EventBus.post(RequestRenderEvent(true))
                        } else {
                            val tex = controller.getTextureInfo(1)
                            if (GlUtils.isValid(tex)) {
                                this@ExpandController.savedTexture = item.currentTexture
                                rect.set(item.previewMatrix.originalPreviewRect)
                                // The ratio comes from the history texture; 1200×800 gives 1.5.
                                // The saved rectangle is then fitted to that ratio.
                                item.previewMatrix.originalImageRatio = tex!!.width * 1.0f / tex.height
                                item.previewMatrix.originalPreviewRect
                                    .set(CommonUtils.fitInside(rect, item.previewMatrix.originalImageRatio))

                                undoCallback { SwitchExpandTexture(this@ExpandController, tex).invoke() }
                                EventBus.post(RequestRenderEvent(true))
                            }
                        }
                    }

                    delay(animationDuration)
                    isAnimationDone = true
                    // 动画期间已松手或被拦截，动画结束后再还原
                    if (isBlocked || !isTouching) {
                        touchUpScope.launch {
                            restoreOriginal(this@ExpandController)
                            delay(animationDuration)
                            isIdle = true
                            isBlocked = false
                        }

                    }
                }
            }
        }
        //// 松手，退回到之前状态
        if (!isIdle && !touch && isAnimationDone) {
            touchUpScope.launch {
                restoreOriginal(this@ExpandController)
                delay(animationDuration)
                isIdle = true
                isBlocked = false
            }

        }
        }
    }

    /**
     * Returns without a render when there is no current item. Otherwise it turns showExpand back
     * on. It restores the rectangle, ratio and texture only if history is finished and the saved
     * texture is valid, then requests a render.
     */
    fun restoreOriginal(controller: ExpandController) {
        val item = controller.getCurrentItem() ?: return
        controller.getExpandProperty().showExpand = true
        if (!controller.undoRedoController.isDone()) {
            EventBus.post(RequestRenderEvent(true))
            return
        }
        val saved = controller.savedTexture
        if (GlUtils.isValid(saved)) {
            item.previewMatrix.originalPreviewRect.set(controller.savedRect)
            item.previewMatrix.originalImageRatio = saved!!.width * 1.0f / saved.height
            controller.undoCallback { SwitchExpandTexture(controller, saved).invoke() }
        }
        EventBus.post(RequestRenderEvent(true))
    }

    /**
     * With no current item this gives a fresh, detached property, so writes such as showExpand are
     * lost.
     */
    fun getExpandProperty(): PreviewMatrixProperty {
        val item = getCurrentItem()
        if (item != null) {
            return item.previewMatrix
        }
        return PreviewMatrixProperty()
    }
}
