package app.expand

import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ai.task.BaseAiTaskProcessor
import app.ai.task.OutpaintingTaskProcessor
import app.model2.ItemImageLoader
import app.model2.TextureLayer
import app.navigation.FragmentNavigator
import com.alnolix.midaza.AppApplication

/**
 * The cloud expand (outpainting) task of the expand page: its processor, the hook that ties it to
 * the page's lifecycle, the image it expands and the image rect shown while it runs.
 */
class ExpandTaskController {
    val processor = OutpaintingTaskProcessor()
    val lifecycleObserver = TaskLifecycleObserver(processor)

    /** A success is held for the caller (unlock pending) instead of being applied at once. */
    var waitForResult = false

    // The pages read the same flag under these names.
    val isReady: Boolean get() = waitForResult
    val isActive: Boolean get() = waitForResult
    var isEnabled: Boolean
        get() = waitForResult
        set(value) { waitForResult = value }

    /** Path of the image the next expand starts from. */
    @set:JvmName("setSourcePathValue") var sourcePath: String? = null
    private var gridImageItem: TextureLayer? = null
    private val layoutInfo = LayoutInfo()

    fun setSourcePath(path: String?) {
        sourcePath = path
    }

    fun setGridImageItem(item: TextureLayer) {
        gridImageItem = item
    }

    fun getGridImageItem(): TextureLayer = gridImageItem!!

    /** The grid image decoded at most at the editor's image size. */
    fun getBitmap(): Bitmap {
        val size = FragmentNavigator.maxImageSize
        return ItemImageLoader.loadItemImage(size, size, AppApplication.appContext, getGridImageItem().assetPath, true).bitmap!!
    }

    fun getLayoutInfo(): LayoutInfo = layoutInfo

    /** Stops a running task and stops holding results. */
    fun reset() {
        processor.cancelTask()
        waitForResult = false
    }

    class LayoutInfo {
        private val imageRect = RectF()
        fun getImageRect(): RectF = imageRect
    }

    /** Hands the processor's callbacks to [callback] while the page lives. */
    class TaskLifecycleObserver(private val processor: OutpaintingTaskProcessor) : DefaultLifecycleObserver {
        // The pages set it right after addObserver, when onCreate has already run: it reaches the processor here too.
        var callback: BaseAiTaskProcessor.TaskCallback? = null
            set(value) { field = value; processor.listener = value }
        var listener: BaseAiTaskProcessor.TaskCallback?
            get() = callback
            set(value) { callback = value }

        override fun onCreate(owner: LifecycleOwner) {
            processor.listener = callback
        }

        override fun onResume(owner: LifecycleOwner) {
            processor.onResume()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            processor.listener = null
            callback = null
        }
    }
}
