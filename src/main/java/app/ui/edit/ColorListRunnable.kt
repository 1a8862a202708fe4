/*
 * Runs one deferred action chosen by mode. Mode 0 smooth-scrolls the HslFragment's color list back
 * to its first item, and any other mode reports the adapter's ad unit as displayed to its
 * listener, if one is set.
 */
package app.ui.edit

import ads.interstitial.InternalInterstitialAdapter
import com.alnolix.midaza.databinding.FragmentBottomHslBinding

class ColorListRunnable( val target: Any,  val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                (target as HslFragment).binding!!.colorList?.smoothScrollToPosition(0)
               return
            }
            else -> {
                val adapter = target as InternalInterstitialAdapter
                adapter.listener?.onDisplayed(adapter.adUnitId)
               return
            }
        }
    }
}
