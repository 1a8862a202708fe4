package editbottom

import android.view.View

/**
 * The background blur page hands this to its panel as the panel's background click listener: a tap
 * on the panel background is taken here, so it does nothing and reaches no view below.
 */
class BgBlurPanelListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
