package app.edit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import app.facedetect.DetectorHolder
import app.facedetect.FaceDetectInfo
import kotlinx.coroutines.Dispatchers
import app.analytics2.EditingEventHandler
import app.curve.TextureStyles
import app.model.ProcessFaceInfo
import app.editor4.SkinTextureController
import app.brush2.TouchSessionManager
import app.edit2.FaceBeautifier

/**
 * Holds the skin texture state, the AI touch model wrapper and the LiveData the skin editing
 * screen observes.
 */
class AiSkinViewModel : ViewModel() {
    /**
     * Volatile so a flag written on one thread is seen by others without locking.
     */
    @Volatile
    var isProcessing = false

    // Set once the texture is applied; the first-style UI setup and the apply path run only before it.
    var initialized = false

    // Set when the page starts leaving (apply or back); later callbacks skip their work (as RetouchViewModel2.isExiting).
    var isExiting = false

    val textureController = SkinTextureController()

    /** The texture state the page reads and writes (the texture controller). */
    val repository: SkinTextureController get() = textureController

    /** Which of the three strengths changed since the texture was last applied. */
    val effectState = EffectState()

    class EffectState {
        var firstUpdated = false
        var secondUpdated = false
        var thirdUpdated = false
    }

    /** A slider row of a style: its name, unlock type and value (0..100). */
    class StyleParam(val name: String, val unlockType: Int, val value: Float)

    /** The style's controls with the given strengths (fractions, shown as 0..100). */
    fun getStyleParams(style: TextureStyles.TextureStyle, values: SkinTextureController.TextureStrengths): List<StyleParam> =
        style.defaultControlValues.mapIndexed { index, control ->
            val value = when (index) {
                0 -> values.first
                1 -> values.second
                2 -> values.third
                else -> 0f
            }
            StyleParam(AppApplication.mContext.getString(control.titleRes), control.resolveUnlockType(), value * 100f)
        }

    val eventHandler = EditingEventHandler("Use_Texture")

    init {
        // Init blocks and property initializers run in declaration order, so the IO dispatcher is
        // set before the beautifier below is built.
        app.edit2.ModelRuntime.setDispatcher(Dispatchers.IO)
    }

    val faceManager = app.edit2.IntensityManager.getInstance()

    val touchSession = TouchSessionManager.getInstance()

    val beautifier = FaceBeautifier(
        AppApplication.mContext,
        app.skin.SkinModelPaths.getInstance().pathProvider.getSkinDetailAITouchModelPath(),
        app.edit2.ModelRuntime.getDeviceLevel(DeviceConfigUtils.getDeviceConfigType(AppApplication.mContext))
    )

    val selectedStyle = MutableLiveData<TextureStyles.TextureStylesBean>()
    val resultState = MutableLiveData<TextureStyles.TextureStyle>()

    val loadingVisible = MutableLiveData<Boolean>()

    /** The texture of the current style was applied (true) or failed (false). */
    val detailResult = MutableLiveData<Boolean>()

    /** Whether the style sliders take touches. */
    val sliderState = MutableLiveData<Boolean>()

    val compareVisible = MutableLiveData<Boolean>()

    val resetEnabled = MutableLiveData<Boolean>()

    val uiState = MutableLiveData<BaseEditViewModel2.SaveUIState>()

    /** True once the page's state was torn down after an apply (ResetStateAction); no observer in the tree yet. */
    @JvmField
    val progressState = MutableLiveData<Boolean>()

    fun getFaceInfos(): ArrayList<ProcessFaceInfo> {
        // Faces are copied under the detector lock so the list can't change mid-copy; a missing or
        // incomplete result gives an empty list.
        val faces = synchronized(DetectorHolder.lock) {
            val info = DetectorHolder.instance
            if (info != null && info.isComplete()) ArrayList<FaceDetectInfo>(info.count).apply {
                addAll(info.faces)
            } else null
        } ?: emptyList()
        // The second argument is 100/1000, that is 0.1.
        faceManager.update(faces, 100f/1000f)
        val manager = faceManager
        val selected = manager.getSelectedIndex()
        val ret = mutableListOf<ProcessFaceInfo>()
        // Indices are copied first, since the loop changes the manager's selection.
        val indices = manager.faceList.map { it.faceIndex }.toList()
        // Select each face in turn to copy its info, then restore the previous selection
        try {
            indices.forEach { index ->
                manager.selectFace(index)
                val processFaceInfo = manager.currentFace
                if (processFaceInfo != null) {
                    // Faces with a negative orientation or no contour points are left out.
                    if (processFaceInfo.orientation[0] < 0 || processFaceInfo.contourPoints.isEmpty()) {
                        return@forEach
                    }
                    ret.add(processFaceInfo.copy())
                }
            }
        } finally {
            // Restores the earlier selection even if a selectFace call throws.
            manager.selectFace(selected)
        }
        return ArrayList(ret)
    }

    /**
     * Frees the beautifier's GL objects and detector, nulling each field so no released object
     * stays reachable.
     */
    fun release() {
        app.gl.GlUtils.releaseFilter(beautifier.currentFilter)
        beautifier.currentFilter = null
        app.gl.GlUtils.releaseFrameBuffer(beautifier.tempFrameBuffer)
        app.gl.GlUtils.releaseFrameBuffer(beautifier.outFrameBuffer)
        app.gl.GlUtils.releaseFrameBuffer(beautifier.inputFrame)
        app.gl.GlUtils.releaseFrameBuffer(beautifier.maskFrameBuffer)
        app.gl.GlUtils.releaseFrameBuffer(beautifier.blendFrameBuffer)
        beautifier.tempFrameBuffer = null
        beautifier.outFrameBuffer = null
        beautifier.inputFrame = null
        beautifier.maskFrameBuffer = null
        beautifier.blendFrameBuffer = null
        val detector = beautifier.contourRenderer
        if (detector != null) {
            detector.release()
            beautifier.contourRenderer = null
        }
        val framePair = beautifier.framePair
        if (framePair != null) {
            app.gl.GlUtils.releaseFrameBuffer(framePair.front)
            app.gl.GlUtils.releaseFrameBuffer(framePair.back)
            framePair.front = null
            framePair.back = null
            beautifier.framePair = null
        }
    }

    fun updateIntensity(value: Float, fromUser: Boolean, index: Int) {
        // Only user changes are applied; programmatic slider updates are ignored.
        if (!fromUser) return
        val item = textureController.getCurrentItem() ?: return
        val params = item.effects.getSlot(item.effects.selected) ?: return
        // Values are held to 0..100; an index other than 0, 1 or 2 changes nothing but still
        // requests a render.
        val clamped = androidx.core.math.MathUtils.clamp(value, 0f, 100f)
        when (index) {
            0 -> params.x = clamped
            1 -> params.y = clamped
            2 -> params.pressure = clamped
        }
        app.editor.EventLogger.requestRender(true, app.events.EventBus.getInstance())
    }

    companion object {
        // The position of a style picks which of the three levels becomes its intensity
        @JvmStatic
        fun buildStyles(
            bean: TextureStyles.TextureStylesBean,
            levels: SkinTextureController.TextureStrengths,
        ): ArrayList<TextureStyles.TextureStyle> =
            bean.styles.mapIndexedTo(ArrayList()) { index, style ->
                val intensity = when (index) {
                    0 -> levels.first
                    1 -> levels.second
                    2 -> levels.third
                    else -> 0f
                } * 100f
                // A level of 0.35 on the second style gives intensity 35; styles from the fourth
                // on get 0.
                TextureStyles.TextureStyle(style.id, intensity, style.iconRes, style.nameRes)
            }

        @JvmStatic
        fun getStyleGroups(): List<TextureStyles.TextureStylesBean> {
            val groups = TextureStyles.groups
            // With no loaded groups, a single default group is returned so the list is never
            // empty.
            return if (groups.isEmpty()) listOf(TextureStyles.defaultGroup) else groups
        }
    }
}
