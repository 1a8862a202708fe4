/*
 * Handles a pro-unlock click for one of two hosts, chosen by type. With 0 the target is a
 * PatchFragment, and the panel's pro-unlock source is posted on the EventBus. With any other value
 * the target is an ImageEditActivity, and the pro screen is opened. Both branches share the 300 ms
 * TimingState.startTime window with CoordinatorFragment.onProClick, so a click is ignored within
 * 300 ms of the last accepted one anywhere.
 */
package app.coordinator

import android.os.Bundle
import android.view.View
import com.alnolix.midaza.databinding.FragmentCoordinatorPatchBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import app.events.EventBus
import app.events.model.ProUnlockFromEvent
import logging.Logger2
import app.purchase.ui.PermissionUtils
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class UnlockClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> { // PatchFragment
                // The cast throws unless the target is a PatchFragment, so type 0 must be paired
                // with one.
                val fragment = target as PatchFragment

                val now = System.currentTimeMillis()
                if (abs(now - TimingState.startTime) >= 300) {
                    TimingState.startTime = now
                    
                    (fragment.binding as FragmentCoordinatorPatchBinding).unlockView?.let { unlockView ->
                        val from = unlockView.getProUnlockFrom()
                        EventBus.getInstance().post(ProUnlockFromEvent(from))
                    }
                } else {
                    // click too fast
                    Logger2.log("ProUnlockHelper", " canNotClick ")
                }
            }
            else -> { // ImageEditActivity
                val activity = target as ImageEditActivity

                val defaultCode = ImageEditActivity.defaultCode

                val now = System.currentTimeMillis()
                // Unlike type 0, a click that comes too fast is dropped here without logging.
                if (abs(now - TimingState.startTime) >= 300) {
                    TimingState.startTime = now

                    // The business fragment is toggled before navigating. The bundle tags the
                    // source as EditCrown and is used both to pick the pro activity class and as
                    // the navigation arguments.
                    activity.toggleBusinessFragment()
                    val bundle = Bundle().apply { putString("Key_Pro_From", "EditCrown") }
                    activity.getNavigationViewModel().navigateWithAnimation(
                        PermissionUtils.getProActivity(bundle) as Class<Any?>,
                        bundle,
                        R.anim.slide_bottom_in_delay, 
                        R.anim.anim_default, 
                        R.anim.anim_default, 
                        R.anim.slide_bottom_out
                    )
                }
            }
        }
    }
}
