/*
 * Routes a one-argument callback to one of four handlers chosen by kind, casting target and the
 * argument to the types that handler expects. Kind 0 switches the face panel page, 1 finishes
 * sticker blending, 2 pulses the coordinator's unlock view, and any other kind adds, shows or
 * removes the business fragment on the edit activity. If target or argument does not match the
 * kind, the cast throws ClassCastException.
 */
package app.ui.edit

import app.animation2.AnimationHelper
import app.curve.FragmentTabs
import app.coordinator.BusinessFragment
import app.coordinator.CoordinatorFragment
import app.makeup.state.BusinessPageRequest
import app.makeup.state.InternalAnimation
import app.makeup.state.RequestUnLockScaleAnimation
import app.navigation.FragmentNavigator
import com.alnolix.midaza.databinding.FragmentCoordinatorBinding
import com.alnolix.midaza.databinding.FragmentStickerBlendBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import midaza.bodyeditor.faceapp.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class EditPanelCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {
  override fun invoke(p1: Any?) {
    when (kind) {
      0 -> {
      val fragment = target as BottomFaceFragment
      val spec = p1 as FragmentTabs.TabSpec?
        if (fragment.isInputBlocked()) {
            return
        }
        // A null spec throws here, and tabs without a fragment class are ignored.
        if (spec!!.fragmentClass != null) {
            fragment.panelMode = spec.pageId
            // Page 3001 also posts an InternalAnimation that uses the dp_143 size for both of its
            // sizes and for the face outline.
            if (fragment.panelMode == 3001) {
                fragment.faceViewModel.animationLiveData.postValue(
                    InternalAnimation(
                        fragment.resources.getDimension(R.dimen.dp_143).toInt(),
                        fragment.resources.getDimension(R.dimen.dp_143).toInt(),
                        true,
                        BottomFaceFragment.buildFaceOutline(fragment.resources.getDimension(R.dimen.dp_143).toInt())
                    )
                )
            }
            // The page switch runs in the fragment's lifecycleScope, so it is cancelled if the
            // fragment is destroyed before it finishes.
            fragment.lifecycleScope.launch { fragment.switchPageCoroutine(spec) }
        }
      }
      1 -> {
      val fragment = target as StickerBlendFragment
      val it1 = p1 as Boolean
        // Steps run in a fixed order: show loading, apply the sticker, hide the panel and blend
        // list, and only then notify blendCallback; the Boolean argument is not read.
        fragment.setLoading(true)
        fragment.applySticker()
        fragment.hidePanel()
        val blendModeList = fragment.binding.blendModeList
        BaseEditFragment4.postVisibility(
                fragment,
                blendModeList,
                false
        )
        fragment.blendCallback?.onComplete()
      }
      2 -> {
      val it2 = target as CoordinatorFragment
      // The request's contents are not read; its arrival alone triggers the pulse.
      val unlockType = p1 as RequestUnLockScaleAnimation
      val unlockView = (it2.binding as FragmentCoordinatorBinding).unlockView
            AnimationHelper.pulseScale(unlockView)
      }
      else -> {
      val it3 = target as ImageAIEditActivity
      val actionsRequest = p1 as BusinessPageRequest
        // create and remove are checked separately, so a request with both set first adds or shows
        // the fragment and then navigates back and removes it.
        if (actionsRequest.create) {
            val proFragment = FragmentNavigator.findFragment(it3, BusinessFragment::class.java)
            // An existing business fragment is shown again rather than added twice.
            if (proFragment == null) {
                FragmentNavigator.addFragment(it3, BusinessFragment::class.java, R.id.business_fragment_container, null, false, true)
            } else {
                FragmentNavigator.showFragment(it3.supportFragmentManager, BusinessFragment::class.java)
            }
        }
        if (actionsRequest.remove) {
            it3.pageNavigationViewModel.value.navigateBack()
            FragmentNavigator.removeFragment(it3.supportFragmentManager, BusinessFragment::class.java)
        }
      }
    }
  }
}
