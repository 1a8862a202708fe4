/*
 * A Runnable whose work depends on kind. Kind 0 makes a CoordinatorEyeFragment4's materials list
 * fully opaque and scrolls it so the adapter's selected item sits at a fixed offset. Any other
 * kind fills a TextView's text with a horizontal two-color linear gradient.
 */
package app.coordinator

import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding

class DeferredViewTask(
    val target: Any?,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as CoordinatorEyeFragment4
                val eyeMaterials = CoordinatorEyeFragment4.eyeMaterials
                fragment.binding!!.materialsList.setAlpha(1.0f)
                val layoutManager =
                    fragment.binding!!.materialsList.getLayoutManager() as? LinearLayoutManager
                // If the list has no LinearLayoutManager, only the alpha change takes effect and
                // no scroll happens.
                if (layoutManager != null) {
                    val pos = fragment.materialAdapter.selectedPosition
                    // The offset is 60 dp plus 25 dp, that is 85 dp in pixels. toInt truncates any
                    // fraction.
                    val offset =
                        DimensionUtils.dpToPixels(60) + DimensionUtils.dpToPixels(25)
                    layoutManager.scrollToPositionWithOffset(pos, offset.toInt())
                }
            }

            else -> {
                val textView = target as TextView
                val textPaint = textView.getPaint()
                // The gradient runs from x 0 to the view's width along its vertical middle and
                // uses the current size. At zero width, both ends coincide. CLAMP extends the end
                // colors past either edge.
                val linearGradient = LinearGradient(
                    0.0f,
                    textView.getHeight() / 2.0f,
                    textView.getWidth().toFloat(),
                    textView.getHeight() / 2.0f,
                    -1127853,
                    -428163,
                    Shader.TileMode.CLAMP
                )
                textPaint.setShader(linearGradient)
                // The paint's shader changed without a text change, so a redraw is requested
                // explicitly.
                textView.invalidate()
            }
        }
    }
}
