/*
 * Base for the editor4 controllers. It implements FrameRenderer with empty drawFrame, setCropRect
 * and setProgress, so each subclass overrides only the calls it uses. It owns two callbacks that
 * hand blocks to DeferredTaskQueue. It looks up the edited scene and that scene's first layer
 * through the application context.
 */
package app.editor4

import android.content.Context
import android.graphics.Bitmap
import app.model2.Scene
import app.model2.TextureLayer
import app.render3.FrameRenderer
import com.alnolix.midaza.AppApplication
import doodle.BrushMode

abstract class BaseEditController : FrameRenderer {
    /**
     * Hands a block to DeferredTaskQueue.runOrQueue; subclasses queue their follow-up tasks
     * through it.
     */
    @JvmField
    val undoCallback = SaveStateAction()

    /**
     * Hands a block to DeferredTaskQueue.runOrQueueMain instead.
     */
    @JvmField
    val redoCallback = LoadStateAction()

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, alpha: Boolean, flag: Boolean) {
    }

    override fun setCropRect(x: Float, y: Float, rx: Float, ry: Float, a: Float, alpha: Boolean) {
    }

    override fun setProgress(progress: Float, immediate: Boolean) {
    }

    /**
     * Returns containerItem of the object that CheckUtils.requireEditorManager gives for the
     * application context.
     */
    open fun getContainerItem4(): Scene {
        val context = AppApplication.mContext
        return com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
    }

    /**
     * Null when the scene's getFirstLayer yields no layer; the subclasses that call this treat
     * null as nothing to edit.
     */
    open fun getCurrentItem(): TextureLayer? {
        val context = AppApplication.mContext
        return com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.getFirstLayer()
    }

    companion object {
        @get:JvmName("appContextValue")
        val appContext: Context
            get() = AppApplication.mContext

        /** The controllers' callers read the context as getAppContext() too. */
        @JvmStatic
        fun getAppContext(): Context = AppApplication.mContext
    }
}
