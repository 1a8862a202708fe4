/*
 * Dispatches an observed value by type. Type 0 applies Area slider changes in AreaAdjustFragment,
 * 1 passes a crop list result to CropListUpdater, and 2 sets or hides an unlock request in
 * BottomFaceFragment. Any other type applies slider 4008 in MakeupMarkFragment. Every branch
 * returns Unit, and a host or value of the wrong type throws ClassCastException; only types 0 and
 * the last accept a null value, which they ignore.
 */
package app.ui.edit

import app.collage.ModeMenuItem
import logging.Logger2
import app.result.ListResult
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.SeekbarControlInfo
import app.makeup.state.UnlockStyle

class SeekbarCallback(
    val owner: Any,
    val type: Int
)
    : Function1<Any?, Any> {

    override fun invoke(value: Any?): Any  {
        when (type) {
            0 -> {
                val host = owner as AreaAdjustFragment
                val seekbarOperationInfo = value as SeekbarControlInfo?
                if (seekbarOperationInfo != null) {
                    val fromUser: Boolean = seekbarOperationInfo.fromUser
                    val addToHistory: Boolean = seekbarOperationInfo.addToHistory
                    val process: Float = seekbarOperationInfo.intensity
                    // Only the Area feature is handled, and only while the host is interactive;
                    // other features are ignored.
                    if (seekbarOperationInfo.featureId == "Area") {
                        if (host.isInteractive()) {
                            Logger2.log("AreaAdjustFragment", "setupSeekbar process:$process id:${seekbarOperationInfo.id}")
                            host.getAdjustViewModel().setIntensity(process, addToHistory, fromUser)
                            // The panel refreshes only on user drags. Changes that go to history
                            // also mark the selected item and may show a pro tip.
                            if (fromUser) {
                                host.refreshAreaPanel()
                            }
                            if (addToHistory) {
                                val areaAdapter = host.areaAdapter
                                val selectedPosition = areaAdapter.selectedIndex
                                val selectedItem: ModeMenuItem? =
                                    if (selectedPosition >= 0 && selectedPosition <= areaAdapter.itemCount) {
                                        areaAdapter.items.getOrNull(areaAdapter.selectedIndex)
                                    } else {
                                        null
                                    }
                                if (selectedItem != null) {
                                    // The point shows as set when the intensity is non-zero. For
                                    // example, 0.0 clears it and 0.3 sets it.
                                    areaAdapter.setPointState(selectedItem.id, process != 0.0f)
                                }
                                host.showProTipIfNeeded()
                            }
                        }
                    }
                }
            }
            1 -> {
                val host = owner as BottomCropFragment
                val data=value as ListResult<*>
                // The result is handed to CropListUpdater through invokeIfLoaded.
                data.invokeIfLoaded(CropListUpdater(host))
            }

            2 -> {
                val host = owner as BottomFaceFragment
                // modelFrom is turned into text and used for three fields of the new request.
                val modelFrom = (value as RequestUnLockInfo).modelFrom
                val tag = modelFrom.toString()
                // After a strength change, a type 2 unlock request is set unless the current menu
                // item already has unlockType 2. With no layer, unlockType is null, which differs
                // from 2, so a request is set. Without a change, any layer is hidden.
                if (host.pageInfoRepository.checkIAPItemStrengthValueChanged()) {

                    val unlockInfo = if (host.editorViewModel.hasLayer()) {
                        host.editorViewModel.getMenuItem()
                    } else {
                        null
                    }
                    val unlockType = unlockInfo?.unlockType
                    if (unlockType != 2) {
                        val unlockInfo2 = RequestUnLockInfo(2, tag, tag, tag, 3, UnlockStyle())
                        host.editorViewModel.setMenuItem(unlockInfo2)
                    }
                } else if (host.editorViewModel.hasLayer()) {
                    host.editorViewModel.hideLayer()
                }
            }
            else -> {
                val host = owner as MakeupMarkFragment
                val seekbarOperationInfo = value as SeekbarControlInfo?
                if (seekbarOperationInfo != null) {
                    val id = seekbarOperationInfo.id
                    // Only slider id 4008 changes the makeup intensity, passed along with the
                    // current material and the host's mark type.
                    if (id == 4008) {
                        Logger2.log("MakeupMarkFragment", "setupSeekbar seekbarOperationInfo process:${seekbarOperationInfo.intensity} id $id")
                        host.getMakeupViewModel().setIntensity(seekbarOperationInfo.intensity, host.getMakeupViewModel().material,host.markType,seekbarOperationInfo.addToHistory,seekbarOperationInfo.fromUser)
                    }
                }
            }
        }
        return Unit
    }
}
