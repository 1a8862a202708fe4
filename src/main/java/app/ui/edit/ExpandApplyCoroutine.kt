/*
 * Applies an expand result to the expand fragment. For the ratio at the adapter's selected index,
 * it updates the view model's ratio with network, rect and reset callbacks, stores the result and
 * posts a reset event. It then resets the ratio UI state and zeroes the seek bar for type 0
 * ratios.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.events.EventBus
import app.events.model.ResetEvent
import app.belleria.EditBottomState

fun applyExpandResult(result: Pair<String, Bitmap>, fragment: AiExpandFragment) {

    // apply selected ratio
    fragment.expandAdapter?.let { adapter ->

        val selectedItem = adapter.items.getOrNull(adapter.selectedIndex)

        // Both blocks do nothing when the adapter is null or the selected index is out of range,
        // because getOrNull returns null.
        selectedItem?.let { ratio ->

            fragment.expandViewModel.updateExpandRatio(
                ratio,
                { NetworkAction(fragment, 0).invoke() },
                { expandRect, previewRect -> RectUpdateAction(fragment).invoke(expandRect, previewRect) },
                { ResetAction(fragment).invoke() }
            )

            fragment.expandViewModel.onExpandResultReady(result)

            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.o))
        }
    }

    // update UI ratio selection
    fragment.expandAdapter?.let { adapter ->

        val selectedItem = adapter.items.getOrNull(adapter.selectedIndex)

        selectedItem?.let { ratio ->

            fragment.updateRatioState(
                1,
                false
            )

            if (ratio.type == 0) {
                EditBottomState.belleRiaTransaction.getSeekBar().setProgress(0f)
            }
        }
    }
}
