package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import app.edit.viewmodel.StateViewModel
import app.editor.adapter.BlurIconAdapter
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.widget.gl_touch.GLTouchView

/** The mask edit page as the preset lambdas use it (PresetHandlerLambda 2, PresetSelectorLambda 2). */
class MaskEditFragment : Fragment() {
    /** The mask list; null until the page sets one. */
    var maskAdapter: BlurIconAdapter? = null
    val editViewModel: ImageEditingViewModel2 by activityViewModels()
    val compareViewModel: StateViewModel by activityViewModels()
    val maskViewModel: MaskViewModel by viewModels()

    class MaskViewModel : ViewModel() {
        /** Current edit mode (2 after the mask is reset). */
        var mode = 0
        /** True while a finger draws on the mask. */
        var isDrawing = false
        val touchController = TouchController()
        val maskTask = MaskTask()

        val maskTouchListener = object : GLTouchView.GLTouchListener {
            override fun onLargeMoveStart() {
                isDrawing = true
            }

            override fun onLargeMoveEnd() {
                isDrawing = false
            }

            override fun onSmallMoveStart() {}
            override fun onSmallMoveEnd() {}
            override fun onTouchDown() {}
        }

        fun switchMode(mode: Int) {
            this.mode = mode
        }
    }

    /** Where the page's touch listener is plugged in. */
    class TouchController {
        var listener: GLTouchView.GLTouchListener? = null
    }

    /** Loading of the mask: listeners hear once it is done. */
    class MaskTask {
        private val listeners = ArrayList<Listener>()
        var isLoaded = false
            private set

        fun interface Listener {
            fun onMaskLoaded()
        }

        /** A listener added after the load hears at once. */
        fun addListener(listener: Listener) {
            if (isLoaded) listener.onMaskLoaded() else listeners.add(listener)
        }

        fun finish() {
            isLoaded = true
            val pending = ArrayList(listeners)
            listeners.clear()
            pending.forEach { it.onMaskLoaded() }
        }
    }
}
