/*
 * Callback whose behavior is fixed by kind. It can close the AI enhance panel, close the relight
 * panel, push a slider value into the current effect property, or ask the activity for runtime
 * permissions. Both close paths stop work, post ResetEvent(0), finish the edit, hide the menu list
 * and signal onClose.
 */
package app.ui.edit

import app.analytics2.EditedModulesEventHelper
import app.facedetect.FaceDetectProcessorWrapper
import app.types.EditMode
import app.events.EventBus
import com.alnolix.midaza.databinding.FragmentBottomAiEnhanceBinding
import com.alnolix.midaza.databinding.FragmentBottomRelightBinding
import com.alnolix.midaza.ui.activity.MainActivity
import app.imageutil.PermissionGroups
import app.events.model.ResetEvent
import permissions.PermissionUtils
import app.image.BuildVersion
import viewmodel.EffectPropertyHolder

/**
 * kind picks the target type: 0 AIEnhanceFragment, 1 EditFragment2, 2 RelightFragment, any other
 * MainActivity. A mismatched target throws ClassCastException.
 */
class ActionDispatcher(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    /**
     * Each branch casts target only when invoke runs, so a wrong target shows up here, not at
     * construction.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AIEnhanceFragment
                // Adds the edited module name to the shared editedModules collection: "Enhance" in
                // ENHANCE mode and "AIEnhance" in every other mode.
                when (fragment.getEnhanceViewModel().enhanceMode) {
                    EditMode.ENHANCE -> EditedModulesEventHelper.editedModules.add("Enhance")
                    else -> EditedModulesEventHelper.editedModules.add("AIEnhance")
                }
                fragment.getEnhanceViewModel()
                // Face detection observers are dropped and processing is stopped and cancelled
                // before the reset event is posted and the UI switches to loading with editing
                // disabled.
                FaceDetectProcessorWrapper.getInstance().deleteObservers()
                fragment.setProcessing(false)
                fragment.cancelProcessing()
                EventBus.getInstance().post(ResetEvent(0))
                fragment.setLoading(true)
                fragment.setEditEnabled(false)
                fragment.finishEdit()
                val binding = fragment.binding
                // Hiding the menu list and calling onClose come last; with no fragmentListener
                // set, no close is signalled.
                BaseEditFragment4.postVisibility(fragment, binding.aiMenuList, false)
                fragment.fragmentListener?.onClose()
            }
            1 -> {
                val fragment = target as EditFragment2
                // value must be a Float or null: null does nothing and any other type throws
                // ClassCastException.
                val progress = value as Float?
                if (progress != null) {
                    val editViewModel = fragment.getEditViewModel()
                    val property = EffectPropertyHolder.getCurrentProperty()
                    if (property != null) {
                        // The slider value is scaled from percent to a fraction, so 75f becomes
                        // 0.75f. Nothing happens when there is no current property.
                        property.value = progress / 100.0f
                        editViewModel.updateEffect(true)
                    }
                }
            }
            2 -> {
                val fragment = target as RelightFragment
                fragment.setLoading(true)
                EventBus.getInstance().post(ResetEvent(0))
                fragment.getEditViewModel().hideLayer()
                fragment.setApplyEnabled(false)
                fragment.getEditViewModel().setMenuItem(null)
                fragment.setMenuEnabled(true)
                fragment.finishEdit()
                val binding = fragment.binding
                BaseEditFragment4.postVisibility(fragment, binding.menuList, false)
                fragment.fragmentListener?.onClose()
            }
            else -> {
                val activity = target as MainActivity
                val requestType = activity.permissionRequestType
                // Request types other than 0 through 3 request nothing.
                when (requestType) {
                    0, 2 -> {
                        // The permission set depends on the device's SDK level
                        val newerSdk = BuildVersion.isAtLeastAndroid13()
                        // The Android 14 check has to come first because a device on 14 also
                        // passes the Android 13 check. In the other order, 14 devices would get
                        // readMediaImagesPermissions.
                        val permissions = if (BuildVersion.isAtLeastAndroid14()) {
                            PermissionGroups.mediaImagesAndVisualPermissions
                        } else if (newerSdk) {
                            PermissionGroups.readMediaImagesPermissions
                        } else {
                            PermissionGroups.legacyStoragePermissions
                        }
                        PermissionUtils.requestPermissions(activity, requestType, permissions)
                    }
                    1 -> PermissionUtils.requestPermissions(activity, requestType, PermissionGroups.cameraPermissions)
                    3 -> PermissionUtils.requestPermissions(activity, requestType, PermissionGroups.notificationPermissions)
                }
            }
        }
    }
}
