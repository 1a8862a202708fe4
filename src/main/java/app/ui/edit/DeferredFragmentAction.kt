/*
 * Returns a value chosen by mode. Mode 0 yields the BackgroundCutoutFragment's parent fragment and
 * throws if there is none; any other mode sets the ImageEditActivity busy and returns Unit.
 */
package app.ui.edit

import com.alnolix.midaza.ui.activity.ImageEditActivity

class DeferredFragmentAction( val target: Any,  val mode: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val fragment = (target as BackgroundCutoutFragment)

                return fragment.requireParentFragment()
            }
            else -> {
                val imageEditActivity = target as ImageEditActivity

                imageEditActivity.busy = true

                return Unit

            }
        }
    }
}
