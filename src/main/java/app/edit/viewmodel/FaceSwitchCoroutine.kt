/*
 * Switches the makeup editor to another face and restores that face's stored makeup settings. run
 * applies the settings off the main thread, then loads the face's bitmap into the canvas and
 * publishes the index. FaceSwitchApplier reads the face id from the view model's cached face info.
 * For each feature it takes the state stored under that id, or copies the feature's template and
 * stores the copy. It hands each result to canvas.undoCallback as a task and logs a non-continuous
 * event after every task.
 */
package app.edit.viewmodel

import app.adjust.AdjustProperty
import app.adjust.AdjustValue
import app.edit.FaceDetectProperty
import app.edit.TextProperty3
import app.edit.ColorProperty
import app.edit.StyleProperty
import app.editor.EventLogger
import app.editor4.DeferredAction
import app.editor4.FaceInfoOrFileTask
import app.editor4.SetFaceMaskTask
import app.editor4.SetLipstickSettingTask
import app.editor4.SetMakeupStyleTask
import app.events.EventBus
import app.model.ProcessFaceInfo
import app.filter.EyeDetailsProperty
import app.filter.EyeProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the view model it works on and the index of the face to show; run is the only entry point.
 */
internal class FaceSwitchCoroutine(
    private val viewModel: MakeupViewModel2,
    private val faceIndex: Int,
) {
    /**
     * Settings are applied first, so the canvas already has the new face's state when its source
     * bitmap is swapped and observers get the index.
     */
    internal suspend fun run() {
        // The whole apply sequence runs on the IO dispatcher, and run suspends until it finishes.
        withContext(Dispatchers.IO) {
            FaceSwitchApplier(viewModel).applyFaceSwitch()
        }

        // The bitmap is looked up by faceIndex, while the applier keys every repository by
        // cacheInfo.faceId.
        val bitmap = viewModel.bitmapCache.getBitmap(faceIndex)
        viewModel.canvasController.updateSource(bitmap, false)

        // postValue can be called from any thread; observers receive faceIndex on a later
        // main-thread pass.
        viewModel.intLiveData.postValue(faceIndex)
    }

    // Pushes the stored makeup state of the current face to the canvas.
    private class FaceSwitchApplier(
        private val viewModel: MakeupViewModel2
    ) {
        /**
         * Seven steps run in a fixed order: face geometry, style, mask, region colour, eye parts,
         * lipstick, then adjust values. Each step invokes undoCallback once and then calls
         * EventLogger.log once.
         */
        fun applyFaceSwitch() {
            // The copy means that writing cropRect and the point lists below does not alter
            // cacheInfo itself.
            val faceInfo = viewModel.cacheInfo.copy()
            val faceId = faceInfo.faceId

            val canvas = viewModel.canvasController
            // The crop is set directly on the canvas before any task runs, and the face-detect
            // task then carries the same rectangle.
            canvas.cropRect.set(faceInfo.croppingRect)

            val faceTask = createFaceDetectProperty(faceId, faceInfo)
            canvas.undoCallback.invoke(
                FaceInfoOrFileTask(0, canvas, faceTask)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            // Stored state is reused; otherwise a copy of the template is stored for this face.
            val faceRepository = viewModel.faceRepository
            // The cache is dereferenced with !!, so a null cache throws NullPointerException
            // before any style task is invoked.
            val styleProperty = if (faceRepository.cache!!.containsKey(faceId)) {
                faceRepository.cache!!.getValue(faceId) as StyleProperty
            } else {
                faceRepository.stateHolder!!.copy().also { faceRepository.cache!![faceId] = it }
            }
            canvas.undoCallback.invoke(
                SetMakeupStyleTask(canvas, styleProperty)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            val maskRepository = viewModel.maskRepository
            // A stored item is handed out as the stored object itself, not a copy, so the label is
            // rewritten on it on every switch.
            val adjustProperty = if (maskRepository.items.containsKey(faceId)) {
                maskRepository.items.getValue(faceId).apply {
                    label = "makeup/foundation_face_mask.pen"
                }
            } else {
                maskRepository.defaultItem.copy().apply {
                    label = "makeup/foundation_face_mask.pen"
                }.also { maskRepository.items[faceId] = it }
            }
            // Unlike the other steps, the mask step goes through SwitchableAction with kind 1.
            canvas.undoCallback.invoke(
                SwitchableAction(
                    kind = 1,
                    first = canvas,
                    second = adjustProperty
                )
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            // getOrCreate finds or makes the region colour for this face id.
            val colorProperty = viewModel.regionRepository.getOrCreate(faceId)
            // Here the callback gets a lambda rather than a task object, and MultiTask is built
            // and run only when that lambda is called.
            canvas.undoCallback.invoke {
                MultiTask(1, canvas, colorProperty).invoke()
            }
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            // createEyeProperty also fills in any missing part templates for this face id as a
            // side effect.
            val eyeProperty = createEyeProperty(faceId)
            canvas.undoCallback.invoke(
                SetFaceMaskTask(canvas, eyeProperty)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            val pointRepository = viewModel.pointRepository
            // As with the style step, the stored TextProperty3 itself is passed on; only a missing
            // entry is copied from state.
            val lipstickSetting = if (pointRepository.featureMap.containsKey(faceId)) {
                pointRepository.featureMap.getValue(faceId) as TextProperty3
            } else {
                pointRepository.state.copy().also { pointRepository.featureMap[faceId] = it }
            }
            canvas.undoCallback.invoke(
                SetLipstickSettingTask(canvas, lipstickSetting)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )

            // createAdjustProperty also stores default values for this face id, so a second switch
            // to the same face reuses them.
            val adjustValue = createAdjustProperty(faceId)
            canvas.undoCallback.invoke(
                DeferredAction(canvas, adjustValue, 0)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventBus.getInstance()
            )
        }

        /**
         * Builds a new FaceDetectProperty from the copied face info. It sets the crop, fifteen
         * point sets (contours, eyes, irises, right eyebrow, eyelids, nose, lips, cheeks) and the
         * orientation.
         */
        private fun createFaceDetectProperty(faceId: Int, faceInfo: ProcessFaceInfo): FaceDetectProperty {
            return FaceDetectProperty().apply {
                this.faceId = faceId
                cropRect.set(faceInfo.croppingRect)
                setPointsA(faceInfo.contourPoints)
                setPointsB(faceInfo.leftEye)
                setPointsC(faceInfo.rightEye)
                setPointsD(faceInfo.leftIris)
                setPointsE(faceInfo.rightIris)
                setPointsF(faceInfo.rightEyebrow)
                setPointsG(faceInfo.leftEyelid)
                setPointsH(faceInfo.rightEyelid)
                setPointsI(faceInfo.noseBridge)
                setPointsJ(faceInfo.noseBottom)
                setPointsK(faceInfo.innerLip)
                setPointsL(faceInfo.outerLip)
                setOrientation(faceInfo.orientation)
                setPointsM(faceInfo.leftCheek)
                setPointsN(faceInfo.rightCheek)
            }
        }

        // Every part is handed out as a copy; a missing part is created from its template and stored.
        private fun createEyeProperty(faceId: Int): EyeProperty {
            val repository = viewModel.contourRepository
            return EyeProperty().apply {
                mEyebrowProperty = if (repository.nodeParams4.containsKey(faceId)) {
                    repository.nodeParams4.getValue(faceId).copy()
                } else {
                    repository.templateParams4.copy().also { repository.nodeParams4[faceId] = it }
                }
                mEyelashProperty = if (repository.nodeParams5.containsKey(faceId)) {
                    repository.nodeParams5.getValue(faceId).copy()
                } else {
                    repository.templateParams5.copy().also { repository.nodeParams5[faceId] = it }
                }
                mEyelinerProperty = if (repository.nodeParams6.containsKey(faceId)) {
                    repository.nodeParams6.getValue(faceId).copy()
                } else {
                    repository.templateParams6.copy().also { repository.nodeParams6[faceId] = it }
                }
                mEyeShadowProperty = if (repository.nodeParams7.containsKey(faceId)) {
                    repository.nodeParams7.getValue(faceId).copy()
                } else {
                    repository.templateParams7.copy().also { repository.nodeParams7[faceId] = it }
                }
                mEyeTopProperty = if (repository.nodeParams8.containsKey(faceId)) {
                    repository.nodeParams8.getValue(faceId).copy()
                } else {
                    repository.templateParams8.copy().also { repository.nodeParams8[faceId] = it }
                }
                mEyeBottomProperty = if (repository.nodeParams9.containsKey(faceId)) {
                    repository.nodeParams9.getValue(faceId).copy()
                } else {
                    repository.templateParams9.copy().also { repository.nodeParams9[faceId] = it }
                }
                mEyelidProperty = if (repository.nodeParams10.containsKey(faceId)) {
                    repository.nodeParams10.getValue(faceId).copy()
                } else {
                    repository.templateParams10.copy().also { repository.nodeParams10[faceId] = it }
                }
            }
        }

        /**
         * Fills the freckle, mole and dimple fields from three maps keyed by face id. Found values
         * are shared with the repository rather than copied, so later edits change the stored
         * entries. For example, the first call for face 3 stores three new AdjustValue objects
         * under key 3, and the next call returns those same three objects.
         */
        private fun createAdjustProperty(faceId: Int): AdjustProperty {
            val repository = viewModel.shapeRepository
            return AdjustProperty().apply {
                if (repository.layerParams.containsKey(faceId)) {
                    freckle = repository.layerParams.getValue(faceId)
                } else {
                    val value = AdjustValue()
                    freckle = value
                    repository.layerParams[faceId] = value
                }
                if (repository.colorParams.containsKey(faceId)) {
                    mole = repository.colorParams.getValue(faceId)
                } else {
                    // A new second value starts out black.
                    val value = AdjustValue()
                    // The colour is set before the value is stored, so every later switch back to
                    // this face sees black until it is edited.
                    value.setColor("#000000")
                    mole = value
                    repository.colorParams[faceId] = value
                }
                if (repository.maskParams.containsKey(faceId)) {
                    dimple = repository.maskParams.getValue(faceId)
                } else {
                    val value = AdjustValue()
                    dimple = value
                    repository.maskParams[faceId] = value
                }
            }
        }
    }
}
