/*
 * Runs one of two actions chosen by actionCode, both returning Unit. Code 0 treats target as a
 * BodyManualAdjustFragment and leaves manual adjust mode, slides its item list down and updates
 * the main animation. Any other code treats target as an EyeLightListFragment and p1 as a
 * MakeupCoordinatorPage, acting only on the "eye light" page.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.GoneOnEndAnimatorListener
import app.ui.view.DimensionUtils
import app.makeup.state.MakeupCoordinatorPage
import app.viewmodel3.CoordinatorViewModel
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.databinding.FragmentBottomBodyAdjustBinding
import app.coordinator.CoordinatorEyeFragment
import app.history.BodyHistoricalManager

class ItemActionCallback(
    private val target: Any,
    private val actionCode: Int
): (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
       if (actionCode == 0) {
           val bodyFragment = target as BodyManualAdjustFragment
           bodyFragment.exitManualAdjust()
           // The history listener is cleared before the history itself is emptied and its type
           // reset to 0, then the reshape alpha state is posted.
           BodyHistoricalManager.instanceProvider.getInstance().listener = null
           val historicalManager = bodyFragment.adjustManager
           historicalManager.clear()
           historicalManager.currentType = 0
           bodyFragment.getReshapeViewModel().alphaState.postValue(CoordinatorViewModel.CoordinatorAlpha(false, true))
           val rvItemList = bodyFragment.binding!!.rvItemList
           val translationY = DimensionUtils.dpToPixels(40f).toFloat()
           val callbacks = bodyFragment.adjustListener
           // Slides the item list 40 dp down over 200 ms. The main view model's updateAnimation
           // below is given the same 200 ms.
           ObjectAnimator.ofFloat(rvItemList, View.TRANSLATION_Y, 0f, translationY).apply {
               duration = 200L
               interpolator = AccelerateDecelerateInterpolator()
               addListener(GoneOnEndAnimatorListener(rvItemList, callbacks))
               addUpdateListener(ViewAnimListener(1, rvItemList))
           }.start()
           bodyFragment.mainViewModel.updateAnimation(200L, false)
           return Unit
       } else {
           val eyeLightListFragment = target as EyeLightListFragment
           // The cast throws if p1 is not a MakeupCoordinatorPage.
           val coordinatorPage = p1 as MakeupCoordinatorPage
           if (coordinatorPage.pageID == "eye light") {
               // pageVisible is recorded even when the fragment is not ready, but the coordinator
               // page launch and the scroll to the selection happen only when it is ready.
               eyeLightListFragment.pageVisible = coordinatorPage.visible
               if (eyeLightListFragment.isReady()) {
                   CoordinatorViewModel2.launchShowCoordinatePage(
                       eyeLightListFragment.sharedViewModel,
                       CoordinatorEyeFragment::class.java
                   )
                   eyeLightListFragment.scrollToSelectedItem()
               }
           }
           return Unit
       }
    }
}
