/*
 * Touch callback that CoordinatorBodyFragment registers under key 1 with GLTouchManager. onStart
 * enables touch on the seek bar, and onStop disables it.
 */
package app.coordinator

import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.utils.normal.TimingState
import doodle.ActionCallback

class SeekBarTouchCallback(private val fragment: CoordinatorBodyFragment) : ActionCallback{

    override fun onStart() {
        fragment.binding!!.seekbar.apply {
            setTouchAble(true)
        }
    }

    override fun onStop() {
        // The stop time is recorded in TimingState before touch is turned off.
        TimingState.startTime = System.currentTimeMillis()
        fragment.binding!!.seekbar.apply {
            setTouchAble(false)
        }
    }

}
