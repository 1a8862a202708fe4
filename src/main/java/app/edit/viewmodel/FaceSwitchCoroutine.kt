package app.edit.viewmodel

import app.adjust2.AdjustProperty
import app.adjust.AdjustValue
import app.edit.FaceDetectProperty
import app.edit.LipstickProperty
import app.edit.MaskProperty
import app.edit.StyleProperty
import app.editor.EventLogger
import app.editor4.DeferredAction
import app.editor4.FaceInfoOrFileTask
import app.editor4.SetFaceMaskTask
import app.editor4.SetLipstickSettingTask
import app.editor4.SetMakeupStyleTask
import app.events.EventBus as EventHub
import app.model.ProcessFaceInfo as FaceInfo
import app.filter.EyeDetailsProperty
import app.filter.EyeProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FaceSwitchCoroutine(
    private val viewModel: MakeupViewModel2,
    private val faceIndex: Int,
) {
    internal suspend fun run() {
        // The caller suspends here until every task for the face has been queued. The bitmap and
        // canvas update below run only after that, back on the caller's context.
        withContext(Dispatchers.IO) {
            FaceSwitchApplier(viewModel).applyFaceSwitch()
        }

        // This runs even when there is no current face and the applier returned early. The source
        // is still swapped to this face's bitmap.
        val bitmap = viewModel.bitmapCache.getBitmap(faceIndex)
        viewModel.canvasController.updateSource(bitmap, false)

        // This is called last, after the canvas source has been updated.
        viewModel.intLiveData.postValue(faceIndex)
    }

    // Pushes the stored makeup state of the current face to the canvas.
    private class FaceSwitchApplier(
        private val viewModel: MakeupViewModel2
    ) {
        fun applyFaceSwitch() {
            // The current face is read once, so every task below uses this one snapshot. With no
            // current face, nothing is queued.
            val faceInfo = viewModel.stateStore.currentFace?.copy() ?: return
            val faceId = faceInfo.faceId

            val canvas = viewModel.canvasController
            // The canvas crop rect and the face task's cropRect come from the same croppingRect,
            // so the two always agree.
            canvas.cropRect.set(faceInfo.croppingRect)

            val faceTask = createFaceDetectProperty(faceId, faceInfo)
            // The tasks are always queued in this order: face data, style, mask, region, eyes,
            // lipstick, adjust. Each one is followed by a non-continuous log event.
            canvas.undoCallback.invoke(
                FaceInfoOrFileTask(0, canvas, faceTask)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            // Stored state is reused; otherwise a copy of the template is stored for this face.
            val faceRepository = viewModel.faceRepository
            val styleProperty = if (faceRepository.cache.containsKey(faceId)) {
                // The cached instance itself is handed to the task, not a copy. A cache entry of
                // another type fails the cast with ClassCastException.
                faceRepository.cache.getValue(faceId) as StyleProperty
            } else {
                // The template is copied so it is never stored or handed out itself.
                faceRepository.template.copy().also { faceRepository.cache[faceId] = it }
            }
            canvas.undoCallback.invoke(
                SetMakeupStyleTask(canvas, styleProperty)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            val maskRepository = viewModel.maskRepository
            // The label is set on every switch, whether the mask is stored or new. A stored mask
            // is relabelled in place.
            val adjustProperty = if (maskRepository.cache.containsKey(faceId)) {
                (maskRepository.cache.getValue(faceId) as MaskProperty).apply {
                    label = "makeup/foundation_face_mask.pen"
                }
            } else {
                maskRepository.template.copy().apply {
                    label = "makeup/foundation_face_mask.pen"
                }.also { maskRepository.cache[faceId] = it }
            }
            canvas.undoCallback.invoke(
                SwitchableAction(
                    type = 1,
                    canvas = canvas,
                    target = adjustProperty
                )
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            val colorProperty = viewModel.regionRepository.getProperty(faceId)
            canvas.undoCallback.invoke(
                ContrastFilter(
                    type = 1,
                    canvas = canvas,
                    target = colorProperty
                )
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            val eyeProperty = createEyeProperty(faceId)
            canvas.undoCallback.invoke(
                SetFaceMaskTask(canvas, eyeProperty)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            val pointRepository = viewModel.pointRepository
            val lipstickSetting = if (pointRepository.cache.containsKey(faceId)) {
                pointRepository.cache.getValue(faceId) as LipstickProperty
            } else {
                pointRepository.template.copy().also { pointRepository.cache[faceId] = it }
            }
            canvas.undoCallback.invoke(
                SetLipstickSettingTask(canvas, lipstickSetting)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )

            val adjustValue = createAdjustProperty(faceId)
            canvas.undoCallback.invoke(
                DeferredAction(canvas, adjustValue, 0)
            )
            EventLogger.log(
                isContinuous = false,
                eventBus = EventHub.getInstance()
            )
        }

        private fun createFaceDetectProperty(faceId: Int, faceInfo: FaceInfo): FaceDetectProperty {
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
                // On the first visit, the task gets the very instance that was just stored. On
                // later visits it gets a copy of the stored one.
                eyebrowProperty = if (repository.eyebrowCache.containsKey(faceId)) {
                    (repository.eyebrowCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyebrowTemplate.copy().also { repository.eyebrowCache[faceId] = it }
                }
                eyelashProperty = if (repository.eyelashCache.containsKey(faceId)) {
                    (repository.eyelashCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyelashTemplate.copy().also { repository.eyelashCache[faceId] = it }
                }
                eyelinerProperty = if (repository.eyelinerCache.containsKey(faceId)) {
                    (repository.eyelinerCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyelinerTemplate.copy().also { repository.eyelinerCache[faceId] = it }
                }
                eyeShadowProperty = if (repository.eyeShadowCache.containsKey(faceId)) {
                    (repository.eyeShadowCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyeShadowTemplate.copy().also { repository.eyeShadowCache[faceId] = it }
                }
                eyeTopProperty = if (repository.eyeTopCache.containsKey(faceId)) {
                    (repository.eyeTopCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyeTopTemplate.copy().also { repository.eyeTopCache[faceId] = it }
                }
                eyeBottomProperty = if (repository.eyeBottomCache.containsKey(faceId)) {
                    (repository.eyeBottomCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyeBottomTemplate.copy().also { repository.eyeBottomCache[faceId] = it }
                }
                eyelidProperty = if (repository.eyelidCache.containsKey(faceId)) {
                    (repository.eyelidCache.getValue(faceId) as EyeDetailsProperty).copy()
                } else {
                    repository.eyelidTemplate.copy().also { repository.eyelidCache[faceId] = it }
                }
            }
        }

        private fun createAdjustProperty(faceId: Int): AdjustProperty {
            val repository = viewModel.shapeRepository
            return AdjustProperty().apply {
                // As with style and lipstick, stored values are handed out as the same instances,
                // not copies.
                if (repository.firstValues.containsKey(faceId)) {
                    firstValue = repository.firstValues.getValue(faceId) as AdjustValue
                } else {
                    val value = AdjustValue()
                    firstValue = value
                    repository.firstValues[faceId] = value
                }
                if (repository.secondValues.containsKey(faceId)) {
                    secondValue = repository.secondValues.getValue(faceId) as AdjustValue
                } else {
                    // A new second value starts out black.
                    val value = AdjustValue()
                    // The colour is set only when the value is created. A stored second value
                    // keeps whatever colour it already has.
                    value.setColor("#000000")
                    secondValue = value
                    repository.secondValues[faceId] = value
                }
                if (repository.thirdValues.containsKey(faceId)) {
                    thirdValue = repository.thirdValues.getValue(faceId) as AdjustValue
                } else {
                    val value = AdjustValue()
                    thirdValue = value
                    repository.thirdValues[faceId] = value
                }
            }
        }
    }
}
