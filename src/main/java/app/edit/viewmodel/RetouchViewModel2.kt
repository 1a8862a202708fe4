/*
 * Drives the face retouch page for lift, plump and touch-up. applyAdjustment writes per-region
 * strengths into the current item's lut, filling them from stored defaults or face
 * recommendations, or zeroing them. getAvailableItems reports one marked region per mode, and
 * resetAdjustments clears all three properties. Construction builds a BeautyPretreatment with
 * matting model, mask source and GL renderer, and sizes renderConfig from the editor's current
 * image. All lut edits go through editorSession's current item, so nothing happens to the image's
 * lut while no item is current.
 */
package app.edit.viewmodel

import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import app.analytics2.EditingEventHandler
import app.beauty.BeautyMaskDeformation
import app.beauty.BlendRenderer
import app.beauty.algo.BeautyFilterManager
import app.brush2.ResultCache
import app.edit2.SharedInstance
import beauty.filter.FaceInfo2
import app.edit2.BeautyPretreatment
import app.edit2.EffectReset
import app.edit2.EffectStateStore
import app.editor4.ClearController
import app.executor.DeferredTaskQueue
import app.geom.IntSize
import app.makeup.state.InternalAnimation
import app.makeup.state.SeekbarControlInfo
import app.matting2.MattingHelper
import beauty.filter.LiftProperty
import beauty.filter.PlumpProperty
import beauty.filter.TouchUpProperty
import com.alnolix.midaza.AppApplication
import gpu.GlRenderer
import kotlin.math.abs
import reshape.ReshapeMode

class RetouchViewModel2 : BaseEditViewModel2() {

    /**
     * Its current item's lut holds the lift, plump and touch-up properties that applyAdjustment
     * and resetAdjustments edit in place.
     */
    val editorSession = ClearController()
    val renderConfig: EffectReset = EffectReset.getInstance()
    /**
     * Remembers auto values per lift and plump region. applyAdjustment fills them on first use and
     * copies them into the lut for selected regions.
     */
    val adjustmentDefaults = EffectStateStore()

    val adjustmentRepository: BeautyPretreatment

    init {
        val context = AppApplication.mContext
        adjustmentRepository = BeautyPretreatment().apply {
            this.context = context.applicationContext
            // initModel is called as part of constructing this view model.
            mattingModel = MattingHelper.getInstance(context).also { it.initModel() }
            maskSource = BeautyMaskDeformation(context)
            maskSourceHolder = BlendRenderer().apply {
                this.context = context
                drawer = GlRenderer.getInstance(context)
            }
        }
    }

    //UI层
    val selectedIndex = MutableLiveData<Int>()
    val previewRect = RectF()

    //UI层
    val stateLiveData = MutableLiveData<InternalAnimation>()
    val itemsLiveData = MutableLiveData<SeekbarControlInfo>()

    val preferences: BeautyFilterManager? = BeautyFilterManager.getInstance()
    var currentMode: ReshapeMode = ReshapeMode.PLUMP
    val plumpToggle = EditingEventHandler("Use_Plump")
    val plumpEnabled = MutableLiveData<Boolean>()

    /** True once a plump/lift change was applied to the image; the pages re-lay out their menu on it. */
    val effectApplied = MutableLiveData<Boolean>()

    /**
     * Assigned in the second init, after renderConfig's size is set.
     */
    val touchListener: VisibilityListener

    /** Set when the page leaves by back (the edit is reset); later events skip their work. */
    var isExiting = false

    /** Keeps renderConfig's faces in step with face detection. */
    val faceDetectListener = FaceDetectObserver(this)

    init {
        val context = AppApplication.mContext
        val size = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").editHistory.currentImage()
        // With no current image, the shared renderConfig keeps whatever size it already had.
        if (null != size) {
            renderConfig.size = IntSize(size.width, size.height)
        }
        touchListener = VisibilityListener(this)
    }

    fun applyAdjustment(
        choiceSeekbarType: ReshapeMode,
        availableItems: MutableMap<Int, Boolean>,
        autoChoice: Boolean
    ) {

        // Null with no current item. Each branch then works on a new property object that is not
        // attached to any lut.
        val facelut = editorSession.getCurrentItem()?.lut
        when (choiceSeekbarType) {
            ReshapeMode.LIFT -> {
                val lift = facelut?.liftProperty ?: LiftProperty()

                with(adjustmentDefaults.liftProperty) {
                    // Fills in defaults only while no lift type is stored (negative) and
                    // isNearZero holds. Later calls reuse the stored values. After the fill,
                    // eyesLift is 0.6 and contourLift is 0.8.
                    if (this.liftType < 0 && this.isNearZero) {
                        this.autoOn = true
                        this.contourLift = 0.8f
                        this.foreheadLift = 0.6f
                        this.eyesLift = 0.6f
                        this.midfaceLift = 0.5f
                        this.mouthLift = 0.5f
                    }
                    val type = lift.liftType
                    if (autoChoice) {
                        // Keys 0 to 4 pick lift regions. A selected key copies the default and an
                        // unselected one writes 0; regions whose key is absent keep their value.
                        // With fresh defaults, {0=true, 3=false} sets eyesLift to 0.6 and
                        // contourLift to 0.
                        for ((item, selected) in availableItems) {
                            when (item) {
                                0 -> if (selected) lift.eyesLift = this.eyesLift else lift.eyesLift = 0f
                                1 -> if (selected) lift.midfaceLift = this.midfaceLift else lift.midfaceLift = 0f
                                2 -> if (selected) lift.foreheadLift = this.foreheadLift else lift.foreheadLift = 0f
                                3 -> if (selected) lift.contourLift = this.contourLift else lift.contourLift = 0f
                                4 -> if (selected) lift.mouthLift = this.mouthLift else lift.mouthLift = 0f
                            }
                        }
                        // autoOn comes from the defaults, which is true once they were filled
                        // above.
                        lift.autoOn = this.autoOn
                    } else {
                        lift.autoOn = false
                        lift.contourLift = 0f
                        lift.foreheadLift = 0f
                        lift.eyesLift = 0f
                        lift.midfaceLift = 0f
                        lift.mouthLift = 0f
                        lift.liftType = type
                    }
                }
            }

            ReshapeMode.PLUMP -> {
                val plump = facelut?.plumpProperty ?: PlumpProperty()

                // Same filling rule as lift, with plumpType negative; forehead gets 0.7 and tear
                // trough 0.8.
                with(adjustmentDefaults.plumpProperty) {
                    if (this.plumpType < 0 && this.isNearZero) {
                        this.autoOn = true
                        this.foreheadPlump = 0.7f
                        this.browArchPlump = 0.5f
                        this.eyeSocketPlump = 0.5f
                        this.tearTroughPlump = 0.8f
                        this.aegyoSalPlump = 0.8f
                        this.appleCheekPlump = 0.7f
                        this.cheekPlump = 0.7f
                        this.noseBasePlump = 0.8f
                        this.mouthCornersPlump = 0.6f
                        this.chinPlump = 0.7f
                    }
                    val type = plump.plumpType
                    if (autoChoice) {
                        // Keys 5 to 14 pick plump regions in an order different from the filling
                        // above: 6 is tear trough, 13 is brow arch.
                        for ((item, selected) in availableItems) {
                            when (item) {
                                5 -> if (selected) plump.foreheadPlump = this.foreheadPlump else plump.foreheadPlump = 0f
                                6 -> if (selected) plump.tearTroughPlump = this.tearTroughPlump else plump.tearTroughPlump = 0f
                                7 -> if (selected) plump.cheekPlump = this.cheekPlump else plump.cheekPlump = 0f
                                8 -> if (selected) plump.noseBasePlump = this.noseBasePlump else plump.noseBasePlump = 0f
                                9 -> if (selected) plump.chinPlump = this.chinPlump else plump.chinPlump = 0f
                                10 -> if (selected) plump.mouthCornersPlump = this.mouthCornersPlump else plump.mouthCornersPlump = 0f
                                11 -> if (selected) plump.aegyoSalPlump = this.aegyoSalPlump else plump.aegyoSalPlump = 0f
                                12 -> if (selected) plump.eyeSocketPlump = this.eyeSocketPlump else plump.eyeSocketPlump = 0f
                                13 -> if (selected) plump.browArchPlump = this.browArchPlump else plump.browArchPlump = 0f
                                14 -> if (selected) plump.appleCheekPlump = this.appleCheekPlump else plump.appleCheekPlump = 0f
                            }
                        }
                        plump.autoOn = this.autoOn
                    } else {
                        // plumpType is read before reset() and written back after, so the chosen
                        // type outlives the reset.
                        plump.reset()
                        plump.plumpType = type
                    }
                }
            }

            else -> {
                val touchup = facelut?.touchUpProperty ?: TouchUpProperty()
                val threshold = 0.005f
                // Requires a FaceInfo2 entry at renderConfig's current face index; a missing or
                // different entry makes this cast throw.
                val recommendedProperty =
                    (ResultCache.getInstance().entries.get(renderConfig.currentIndex()) as FaceInfo2).touchUpBrightness
                val type = touchup.touchUpType
                // Each selected region gets a fraction of the recommended strength: nose and
                // cheeks 0.5, the others 0.3. A recommended nose strength of 0.4 gives 0.2. Keys
                // outside 0 to 6 are ignored.
                if (autoChoice) {
                    for ((index, selected) in availableItems) {
                        when (index) {
                            5 -> if (selected) touchup.apply {
                                mouthStrength = recommendedProperty.recommendedMouthStrength * 0.3f
                            } else touchup.mouthStrength = 0f

                            0 -> if (selected) touchup.apply {
                                foreheadStrength = recommendedProperty.recommendedForeheadStrength * 0.3f
                            } else touchup.foreheadStrength = 0f

                            2 -> if (selected) touchup.apply {
                                eyeStrength = recommendedProperty.recommendedEyesStrength * 0.3f
                            } else touchup.eyeStrength = 0f

                            4 -> if (selected) touchup.apply {
                                noseStrength = recommendedProperty.recommendedNoseStrength * 0.5f
                            } else touchup.noseStrength = 0f

                            3 -> if (selected) touchup.apply {
                                cheeksStrength =
                                    recommendedProperty.recommendedCheeksStrength * 0.5f
                            } else touchup.cheeksStrength = 0f

                            6 -> if (selected) touchup.apply {
                                chinStrength = recommendedProperty.recommendedChinStrength * 0.3f
                            } else touchup.chinStrength = 0f

                            1 -> if (selected) touchup.apply {
                                eyebrowsStrength = recommendedProperty.recommendedEyebrowStrength * 0.3f
                            } else touchup.eyebrowsStrength = 0f

                            else -> {}
                        }
                    }
                    // autoOn becomes true here regardless of stored defaults, unlike lift and
                    // plump.
                    touchup.autoOn = true
                } else {
                    touchup.autoOn = false
                    touchup.foreheadStrength = 0f
                    touchup.eyebrowsStrength = 0f
                    touchup.eyeStrength = 0f
                    touchup.cheeksStrength = 0f
                    touchup.noseStrength = 0f
                    touchup.mouthStrength = 0f
                    touchup.chinStrength = 0f
                    touchup.touchUpType = type
                }
                // Only this branch writes back into availableItems: keys 0 to 6 are set to whether
                // each region now has a strength. Eye and mouth use the 0.005 threshold directly;
                // the others use the property's has checks. This writes into the caller's map.
                availableItems[0] = touchup.hasForeheadStrength()
                availableItems[1] = touchup.hasEyebrowsStrength()
                availableItems[2] = abs(touchup.eyeStrength) > threshold
                availableItems[3] = touchup.hasCheeksStrength()
                availableItems[4] = touchup.hasNoseStrength()
                availableItems[5] = abs(touchup.mouthStrength) > threshold
                availableItems[6] = touchup.hasChinStrength()
            }
        }
    }

    fun getAvailableItems(ky: String, autoOn: Boolean): Map<Int, Int> {
        // No current item gives an empty map before SharedInstance.initialize() runs. An autoOn
        // request returns empty only after it has run.
        val removalLutProperty = editorSession.getCurrentItem()?.lut ?: return emptyMap()
        SharedInstance.initialize()
        val availableItems = mutableMapOf<Int, Int>()
        val currentPlump = ReshapeMode.PLUMP
        if (autoOn) {
            return emptyMap()
        }
        // One key per mode, with value 2: 6 (tear trough) for plump, 0 (eyes) for lift, 1
        // (eyebrows) for touch_up. Any other ky gives an empty map.
        when (ky) {
            "plump" -> {
                with(removalLutProperty.plumpProperty) {
                    if (abs(this.tearTroughPlump) > 0.005f) {
                        availableItems[6] = 2
                    }
                }
            }

            "lift" -> {
                with(removalLutProperty.liftProperty) {
                    if (abs(this.eyesLift) > 0.005f) {
                        availableItems[0] = 2
                    }
                }
            }

            "touch_up" -> with(removalLutProperty.touchUpProperty) {
                if (this.hasEyebrowsStrength()) {
                    availableItems[1] = 2
                }
            }
        }
        return availableItems
    }

    fun resetAdjustments() {
        // Edits the lut only when a current item exists. liftType and touchUpType go to -1 with
        // all strengths 0, while plump uses its own reset().
        editorSession.getCurrentItem()?.lut?.run {
            plumpProperty.reset()
            liftProperty.apply {
                autoOn = false
                liftType = -1
                contourLift = 0f
                foreheadLift = 0f
                eyesLift = 0f
                midfaceLift = 0f
                mouthLift = 0f
            }
            touchUpProperty.apply {
                autoOn = false
                touchUpType = -1
                foreheadStrength = 0f
                eyebrowsStrength = 0f
                eyeStrength = 0f
                cheeksStrength = 0f
                noseStrength = 0f
                mouthStrength = 0f
                chinStrength = 0f
            }
            faceDetectInfo.reset()
        }
        // Runs even without a current item, as do the queued ReleaseLoadingTask and
        // setProcessing(true).
        editorSession.clearState()
        DeferredTaskQueue.getInstance().runOrQueueMain(ReleaseLoadingTask(this))
        setProcessing(true)
    }
}
