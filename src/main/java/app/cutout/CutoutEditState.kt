package app.cutout

import android.graphics.Bitmap
import app.data2.ItemState
import app.edit.viewmodel.CutoutViewModel

/** The cutout page's edit record: the recorded steps of its session, the current step and mask. */
class CutoutEditState(private val viewModel: CutoutViewModel) {

    /** The steps recorded in the cutout session (its main history). */
    class Records(private val viewModel: CutoutViewModel) {
        val count: Int get() = viewModel.toolRunner.history.steps.size
    }

    val records = Records(viewModel)

    /** Whether the cutout's animation is on (CutoutAnimationTask publishes it). */
    val animationState = androidx.lifecycle.MutableLiveData<Boolean>()

    fun getCurrentStep(): ItemState? = viewModel.toolRunner.history.getItemState()

    /** The mask of the live cutout property. */
    fun currentMask(): Bitmap? = viewModel.getCutoutProperty().brush.maskBitmap
}
