package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import app.collage.IntensityMenuItem
import app.edit2.IoRepository
import app.editor4.RotationController
import app.editor.TouchUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.editor.EventLogger
import app.result.ListResult
import touchmode.DrawMode
import touchmode.TouchMode
import app.ui.edit.ExecutorProvider
import app.events.EventBus
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.Dispatchers

class EditViewModel : BaseEditViewModel2() {
    object Negation {
        /**
         * Adding 0.0f turns negative zero into positive zero, so negate(0f) gives 0f, not -0f.
         * negate(2f) gives -2f.
         */
        fun negate(f: Float) = f / -1.0f + 0.0f
    }

    val adjustHelper = RotationController()
    val paramRepository = IoRepository.getInstance(Dispatchers.IO)
    val resultLiveData = MutableLiveData<ListResult<IntensityMenuItem>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val enabledLiveData = MutableLiveData<Boolean>()
    /** true shows the crop page's reset-confirm dialog, false dismisses it. */
    val progressLiveData = MutableLiveData<Boolean>()
    var autoApply = true

    /** The crop's ratio info (ratioType 1 after a reset). */
    class CropInfo {
        var ratioType = 1
    }

    class CropStateHolder {
        val cropInfo = CropInfo()
    }

    val state = CropStateHolder()

    /** Set once the crop was reset to the default rect. */
    var hasReset = false

    /** The crop controls take input or not (the page observes enabledLiveData). */
    fun updateCropEnabled(enabled: Boolean) {
        enabledLiveData.value = enabled
    }

    /** Set once the crop is being applied (apply click or back); the page refuses menu actions from then on. */
    @JvmField var busy = false

    /**
     * Clears touch and draw modes, resets rotation, flip and start position to the origin, then
     * refreshes the render.
     */
    fun resetEdit() {
        ExecutorProvider.applyTouch(GLTouchManager.getInstance(), TouchMode.None)
            .setMode(DrawMode.None)
        val helper = adjustHelper
        TouchUtils.performEditAction(16)
        helper.resetRotation()
        EventLogger.refresh(true, EventBus.getInstance())
        showDialog.setValue(true) // the page closes the crop session (BottomCropCallback kind 0)
    }

    /** Loads the crop menu rows into resultLiveData (CropBottomItemLoadCoroutine). */
    fun loadMenuItems() {
        viewModelScope.launch { CropBottomItemLoadCoroutine(this@EditViewModel).load() }
    }

    fun setLoading(loading: Boolean) {
        // Skips the update when d() already equals the requested value.
        if (loadingLiveData.value != loading) {
            loadingLiveData.setValue(loading)
        }
    }
}
