/*
 * Base for edit-page fragments. It gives shared helpers that fit text to a width, fade views
 * through the fragment handler, show or place the activity's loading indicator, and post panel
 * animation and state events on the event buses. Subclasses override the open hooks and the
 * dimension and color getters, which showPanel and hidePanel read when they build their
 * RectAnimationEvent. consumePendingRoute ties the fragment to ImageEditActivity's route state:
 * once the fragment is added, shown and not input-blocked, it checks a cached route against
 * matchesDetail and matchesPrimary. The result either restarts the activity's route timeout or
 * drops the route.
 */
package app.ui.edit

import logging.Logger2
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.actions.ActionHandler
import app.edit2.FaceEngine
import app.events.EventBus
import app.events.model.EditStateEvent
import app.events.model.LoadingStateEvent
import app.events.model.RectAnimationEvent
import app.image.DisplayUtils
import app.route.ConsumeResult
import app.route.RouteMatcher
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.google.android.material.progressindicator.CircularProgressIndicator
import doodle.TouchHandler2
import midaza.bodyeditor.faceapp.R
import sollelia.BaseView
import sollelia.MaskTouchBase

abstract class BaseEditFragment4<VB : ViewBinding> : BaseFragment<VB>(), RouteMatcher {
    @JvmField
    var leftCallback: EditPanelCallbacks.LeftCallback? = null

    @JvmField
    var rightCallback: EditPanelCallbacks.RightCallback? = null

    /**
     * Must be true before consumePendingRoute does anything.
     */
    @JvmField
    var wasShown = false

    companion object {
        /**
         * Shrinks the text size in 1px steps on a copy of the view's paint until the text fits the
         * width left after horizontal padding, then applies that size and the text. Example:
         * maxWidth 200 with 10px padding on each side leaves 180, so a text that measures 190 at
         * 16px is tried again at 15px, 14px and so on. If the padding leaves no room, the view's
         * text is not changed.
         */
        @JvmStatic
        fun setAutoSizeText(tv: TextView, maxWidth: Float, text: String) {
            val current = maxWidth - tv.paddingLeft - tv.paddingRight
            if (current <= 0f) return

            val paint = TextPaint(tv.paint)
            var textSizePx = paint.textSize

            while (paint.measureText(text) > current) {
                textSizePx -= 1f
                paint.textSize = textSizePx
            }

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            tv.text = text
        }

        /**
         * Returns the shape of GLTouchManager's doodle callback, or null while no such callback is
         * set.
         */
        @JvmStatic
        fun getTouchOverlay(): MaskTouchBase? {
            val callback = GLTouchManager.getInstance().doodleCallback
            return callback?.shape
        }

        @JvmStatic
        fun getTouchController(): BaseView? {
            val callback = GLTouchManager.getInstance().touchCallback
            return callback?.operation
        }

        /**
         * Posts the fade to the fragment's handler, so it runs on a later pass of that handler's
         * looper and not inside the caller.
         */
        @JvmStatic
        fun postVisibility(
            fragment: BaseFragment<*>,
            target: View,
            shouldMove: Boolean
        ) {
            fragment.handler.post { ViewVisibilityUtils.fadeView(target, shouldMove) }
        }
    }

    fun postVisibility(target: View, shouldMove: Boolean) = postVisibility(this, target, shouldMove)

    /**
     * Goes to the app.image event bus, not to the EventBus instance that the other methods here
     * use.
     */
    fun postLoadingState(loading: Boolean) {
        app.image.EventBus.post(LoadingStateTask(loading))
    }

    fun setBottomFragmentAlpha(shouldMove: Boolean) {
        if (shouldMove) {
            EventBus.getInstance().post(LoadingStateEvent(true))
        } else {
            EventBus.getInstance().post(LoadingStateEvent(false))
        }
    }

    /**
     * Fades the activity's loading view in or out. When showing, it also lifts the progress
     * indicator by FaceEngine's keyboard bottom margin plus dypx converted from dp, truncated to
     * whole pixels. A null dypx adds nothing, and nothing happens if the activity has no loading
     * view.
     */
    open fun updateLoadingProgress(show: Boolean, dypx: Float?) {
        val loadingView = getHostActivity().findViewById<View>(R.id.loading_progress)
        if (loadingView != null) {
            ViewVisibilityUtils.fadeView(loadingView, show)
            var keyboardBottomMargin = FaceEngine.getInstance().keyboardBottomMargin
            if (dypx != null) {
                keyboardBottomMargin += DisplayUtils.dpToPx(getHostActivity(), dypx).toFloat()
            }
            if (show) {
                val progressView = loadingView.findViewById<CircularProgressIndicator>(R.id.progress_view)
                val params = progressView.layoutParams as FrameLayout.LayoutParams
                params.bottomMargin = keyboardBottomMargin.toInt()
                progressView.layoutParams = params
            }
        }
    }

    override fun matchesPrimary(detail: List<String>): Boolean =
        false

    /**
     * Defaults to true, so consumePendingRoute returns at once unless a subclass overrides this.
     */
    open fun isInputBlocked(): Boolean = true

    open fun getEndColor(): FloatArray {
        return floatArrayOf(0f, 0f, 1f)
    }

    open fun getStartDimen(): Int {
        return R.dimen.dp_143
    }

    open fun getEndDimen(): Int {
        return R.dimen.dp_143
    }

    open fun getStartColor(): FloatArray {
        return floatArrayOf(0f, 0f, 1f)
    }

    open fun getBottomDimen(): Int {
        return R.dimen.dp_143
    }

    /**
     * Acts only when the fragment is added, not input-blocked, has been shown, is hosted by
     * ImageEditActivity, and the fresh route's primary node equals targetNodeId.
     */
    fun consumePendingRoute(targetNodeId: Int) {
        val initialized = isAdded
        if (!initialized) return

        val blocked = isInputBlocked()
        if (blocked) return

        val shown = wasShown
        if (!shown) return

        val activity = getHostActivity() as? ImageEditActivity ?: return

        val routeInfo = activity.routeState
        val freshRoute = routeInfo.getFresh()
        if (freshRoute == null) return

        val primaryId = freshRoute.primaryNodeId
        if (primaryId == null || primaryId != targetNodeId) return

        // The cached route resolves to one result. With none cached the result is NO_PENDING. An
        // expired route is cleared and gives EXPIRED. Otherwise matchesDetail and then
        // matchesPrimary decide. The base overrides both return false, so here a live cached route
        // ends as NOT_SUPPORTED.
        val cachedRoute = routeInfo.cached
        val result = if (cachedRoute == null) {
            ConsumeResult.NO_PENDING
        } else {
            val detail = cachedRoute.detailSegments
            val expired = routeInfo.isExpired(cachedRoute)
            if (expired) {
                routeInfo.cached = null
                ConsumeResult.EXPIRED
            } else {
                val detailMatch = matchesDetail(detail)
                if (!detailMatch) {
                    ConsumeResult.NOT_SUPPORTED
                } else {
                    val primaryMatch = matchesPrimary(detail)
                    if (primaryMatch) {
                        routeInfo.cached = null
                        ConsumeResult.CONSUMED
                    } else {
                        ConsumeResult.CONSUMER_FAILED
                    }
                }
            }
        }

        // On success, or when no route is pending, a running route timeout is pushed back.
        // Removing the runnable first keeps only one copy pending, and that copy is posted again
        // 500 ms from now.
        if (result === ConsumeResult.CONSUMED || result === ConsumeResult.NO_PENDING) {
            val timeoutRunnable = activity.routeTimeoutRunnable
            val handler = activity.mainHandler
            val isRouting = activity.routing

            if (isRouting) {
                handler.removeCallbacks(timeoutRunnable)
                handler.postDelayed(timeoutRunnable, 500L)
            }
        }

        // The first two results need no follow-up, the other three drop the pending route
        when (result.ordinal) {
            0, 1 -> Unit
            // Logs the result and the fresh route under this fragment's class name, then clears
            // the cached route and the activity's route timers.
            2, 3, 4 -> {
                val className = javaClass.name
                val message = "Failed to consume function route, result=$result, route=$freshRoute"
                Logger2.log(className, message)

                routeInfo.cached = null
                activity.cancelRouteTimers()
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    open fun getTouchHandler(): app.render3.FrameRenderer? {
        return null
    }

    override fun matchesDetail(detail: List<String>): Boolean =
        false

    open fun getOverlayMenu(): ActionHandler? {
        return null
    }

    /**
     * setLoading and setPanelVisible both hand their runnable to runOnUiThread, which runs it at
     * once when already on the UI thread and queues it otherwise.
     */
    fun setLoading(loading: Boolean) {
        val activity = getHostActivity()
        activity.runOnUiThread(SlideUpdateRunnable(activity, loading))
    }

    /** Tells the editor that the page starts ([editing] true) or ends its edit session (EditStateEvent). */
    fun setEditing(editing: Boolean) {
        EventBus.getInstance().post(EditStateEvent(editing))
    }

    /**
     * Any throwable during the view lookup is swallowed and reported as not shown.
     */
    fun isLoadingShown(): Boolean {
        var visible = false
        try {
            val loadingView = getHostActivity().findViewById<View?>(R.id.loading_progress)
            if (loadingView != null) {
                visible = loadingView.getVisibility() == View.VISIBLE
            }
        } catch (e: Throwable) {
        }
        return visible
    }

    open fun onLayoutReady() {
    }

    open fun onPageChanged(progress: Float, isRtl: Boolean, visibility: Int) {
    }

    open fun onPageScrolled(alpha: Float, progress: Int) {
    }

    open fun onSlide(alpha: Float, progress: Int) {
    }

    open fun allowBack(): Boolean {
        return true
    }

    open fun onVisibilityChanged(isVisible: Boolean) {
    }

    open fun onFocusChanged(focused: Boolean) {
    }

    /**
     * Converts the end, start and bottom dimension resources to pixels, truncated to Int, and
     * posts a 300 ms show animation with the start color. All three dimensions default to dp_143.
     */
    fun showPanel() {
        val endRotation = resources.getDimension(getEndDimen()).toInt()
        val startScale = resources.getDimension(getStartDimen()).toInt()
        val endScale = resources.getDimension(getBottomDimen()).toInt()
        EventBus.getInstance().post(
            RectAnimationEvent(
                true,
                endRotation,
                startScale,
                endScale,
                getStartColor(),
                300L
            )
        )
    }

    /**
     * The hide counterpart of showPanel posts the start dimension, then the end dimension twice,
     * with the end color and a 200 ms duration.
     */
    open fun hidePanel() {
        val startRotation = resources.getDimension(getStartDimen()).toInt()
        val endRotation = resources.getDimension(getEndDimen()).toInt()
        EventBus.getInstance().post(
            RectAnimationEvent(
                false,
                startRotation,
                endRotation,
                endRotation,
                getEndColor(),
                200L
            )
        )
    }

    fun setPanelVisible(visible: Boolean) {
        val activity = getHostActivity()
        activity.runOnUiThread(AddEffectRunnable(visible, activity, this))
    }
}
