/*
 * Base for touch tools drawn on a canvas. Each tool keeps a TouchEffectState and must draw, handle
 * touch and release. It may also override the empty pause, resume and touch hooks. The companion
 * gives shared access to the application context, the EditorManager and a large-screen flag, each
 * re-evaluated on every read.
 */
package sollelia

import android.content.Context
import android.graphics.Canvas
import app.editor2.EditorManager
import app.image.DeviceUtils
import selective.SelectiveStyle
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

abstract class BaseView {
    /**
     * Every new tool starts in TouchEffectState.None.
     */
    var state: TouchEffectState = TouchEffectState.None

    companion object {

        @JvmStatic
        val containerItem3
            get() = AppApplication.appContext.let { context ->
                CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
            }

        /**
         * Throws NullPointerException if AppApplication.appContext is still null. requestManager,
         * isAvailable and their aliases all go through this property.
         */
        val appContext: Context
            get() = AppApplication.appContext!!

        @JvmStatic
        val requestManager: EditorManager
            get() = EditorManager.getInstance(appContext)

        @JvmStatic
        val isAvailable: Boolean
            get() = DeviceUtils.isLargeScreen(appContext)

        // The function forms the touch tools call (AppUtils in some of them).
        @JvmName("appContextFn") fun getAppContext(): Context = appContext
        fun appContext(): Context = appContext
        fun getContext(): Context = appContext
        @JvmName("requestManagerFn") fun getRequestManager(): EditorManager = requestManager
        fun getEditor(): EditorManager = requestManager
        fun getInstance(): EditorManager = requestManager

        /** Large screens draw handles and strokes at half size. */
        val isPad: Boolean
            get() = isAvailable
        fun isTablet(): Boolean = isAvailable
        fun isHalfSize(): Boolean = isAvailable
        fun useHalfScale(): Boolean = isAvailable
    }

    abstract fun draw(canvas: Canvas)
    abstract fun onTouchEvent(event: SelectiveStyle?)
    abstract fun onRelease()

    /**
     * These hooks are empty by default, so subclasses override only the lifecycle hooks they need.
     */
    open fun onPause() {
    }

    open fun onResume() {
    }

    open fun onTouch(effectStateParams: SelectiveStyle) {
    }
}
