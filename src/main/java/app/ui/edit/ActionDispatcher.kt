package app.ui.edit

import analytics.FeatureTracker
import app.events.EventBus as EventDispatcher
import com.alnolix.midaza.databinding.FragmentBottomAiEnhanceBinding
import com.alnolix.midaza.databinding.FragmentBottomRelightBinding
import com.alnolix.midaza.ui.activity.MainActivity
import app.imageutil.PermissionGroups
import com.alnolix.midaza.net.could_ai.bean.EnhanceType
import app.events.model.ResetEvent as EditEvent
import permission.PermissionRequester
import state.EditObservable
import utils.VersionUtils
import viewmodel.EffectPropertyHolder

/**
 * kind picks the target type: 0 AIEnhanceFragment, 1 EditFragment2, 2 RelightFragment, any other
 * MainActivity. A mismatched target throws ClassCastException.
 */
class ActionDispatcher(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as AIEnhanceFragment
                // Only ENHANCE is recorded as "Enhance". Every other enhance type counts as
                // "AIEnhance".
                when (fragment.getEnhanceViewModel().enhanceType) {
                    EnhanceType.ENHANCE -> FeatureTracker.usedFeatures.add("Enhance")
                    else -> FeatureTracker.usedFeatures.add("AIEnhance")
                }
                fragment.getEnhanceViewModel()
                // Drops every observer of the shared EditObservable, not just this fragment's.
                EditObservable.getInstance().deleteObservers()
                fragment.setProcessing(false)
                fragment.cancelProcessing()
                EventDispatcher.getInstance().post(EditEvent(0))
                fragment.setLoading(true)
                fragment.setEditEnabled(false)
                fragment.finishEdit()
                val binding = fragment.binding as FragmentBottomAiEnhanceBinding
                BaseBottomFragment.updateMenuList(fragment, binding.aiMenuList, false)
                fragment.fragmentListener?.onClose()
            }
            1 -> {
                val fragment = target as EditFragment2
                // A null value or no current property leaves the effect unchanged.
                val progress = value as Float?
                if (progress != null) {
                    val editViewModel = fragment.getEditViewModel()
                    val property = EffectPropertyHolder.getCurrentProperty()
                    if (property != null) {
                        // Progress is scaled by 100, so 75 becomes 0.75.
                        property.value = progress / 100.0f
                        editViewModel.updateEffect(true)
                    }
                }
            }
            2 -> {
                // Closes relight: cancels and resets the edit, then re-enables the menu before the
                // listener closes the sheet.
                val fragment = target as RelightFragment
                fragment.setLoading(true)
                EventDispatcher.getInstance().post(EditEvent(0))
                fragment.getEditViewModel().cancelEdit()
                fragment.setApplyEnabled(false)
                fragment.getEditViewModel().resetEdit()
                fragment.setMenuEnabled(true)
                fragment.finishEdit()
                val binding = fragment.binding as FragmentBottomRelightBinding
                BaseBottomFragment.updateMenuList(fragment, binding.menuList, false)
                fragment.fragmentListener?.onClose()
            }
            else -> {
                val activity = target as MainActivity
                val requestType = activity.permissionRequestType
                // Types 0 and 2 share the SDK-dependent set. Values other than 0 to 3 request
                // nothing.
                when (requestType) {
                    0, 2 -> {
                        // The permission set depends on the device's SDK level
                        val newerSdk = VersionUtils.isNewerSdk()
                        // The newest check comes first, so it wins when both checks hold.
                        val permissions = if (VersionUtils.isNewestSdk()) {
                            PermissionGroups.NEWEST_SDK_PERMISSIONS
                        } else if (newerSdk) {
                            PermissionGroups.NEWER_SDK_PERMISSIONS
                        } else {
                            PermissionGroups.DEFAULT_PERMISSIONS
                        }
                        PermissionRequester.request(activity, requestType, permissions)
                    }
                    1 -> PermissionRequester.request(activity, requestType, PermissionGroups.TYPE_ONE_PERMISSIONS)
                    3 -> PermissionRequester.request(activity, requestType, PermissionGroups.TYPE_THREE_PERMISSIONS)
                }
            }
        }
    }
}
