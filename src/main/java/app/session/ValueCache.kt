package app.session

import app.history.CommandHistoryManager
import app.ai.task.RefineTaskProcessor
import app.ai.task.BaseAiTaskProcessor
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.alnolix.midaza.AppApplication

class ValueCache() {
    val store = RefineTaskProcessor()
    var initialized = false
    var cachedValue: String? = null

    /** The refine task processor (the same object as store). */
    val processor: RefineTaskProcessor get() = store

    /** Cleared when the view model resets, so a new task can be accepted. */
    var isLocked = false

    /** True while a finished result must be parked instead of applied; nothing sets it yet. */
    var isStopped = false

    /** Added to the page's lifecycle: hooks the callback to the processor while the page lives. */
    val lifecycleObserver = TaskLifecycleObserver(store)

    class TaskLifecycleObserver(private val processor: BaseAiTaskProcessor) : DefaultLifecycleObserver {
        var callback: BaseAiTaskProcessor.TaskCallback? = null

        override fun onCreate(owner: LifecycleOwner) {
            processor.listener = callback
        }

        override fun onResume(owner: LifecycleOwner) {
            // The page sets callback after adding this observer, so it is hooked here as well.
            processor.listener = callback
            processor.onResume()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            processor.listener = null
            callback = null
        }
    }

    /**
     * Tries the cached value, then the current step's first-layer asset path, then the container's
     * first layer. An empty string counts as missing, and a null result is cached too.
     */
    fun resolveValue(): String? {
        var v = cachedValue.takeUnless { it.isNullOrEmpty() }
        if (v == null) {
            val saved = CommandHistoryManager.HOLDER.instance.currentStep?.containerItem?.firstLayer?.assetPath
            v = saved
        }
        if (v.isNullOrEmpty()) {
            val mainLayer = app.editor2.EditorManager.getInstance(AppApplication.appContext).containerItem.firstLayer
            if (mainLayer != null) {
                v = mainLayer.assetPath
            }
        }
        cachedValue = v
        return v
    }
}
