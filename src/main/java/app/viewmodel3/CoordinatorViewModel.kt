/*
 * Shares a coordinator panel's state between observers: the chosen toggle menu item, seekbar
 * control info, and CoordinatorAlpha, whose two flags ask for entry or exit animation.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.ToggleGroupMenuItem
import app.makeup.state.SeekbarControlInfo
import app.viewmodel3.CoordinatorViewModel.CoordinatorAlpha

class CoordinatorViewModel : ViewModel() {
    val itemState = MutableLiveData<ToggleGroupMenuItem>()
    val statusState = MutableLiveData<SeekbarControlInfo>()
    val alphaState = MutableLiveData<CoordinatorAlpha>()

    data class CoordinatorAlpha(
        val animateIn: Boolean,
        val animateOut: Boolean,
        val delay: Long = 0L //入场或出场动画的开始延时
    )
}
