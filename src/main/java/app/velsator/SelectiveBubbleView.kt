/*
 * Full-size overlay holding two bubble containers, one for the area-type hint and one for the
 * adjust hint. Each container receives its own inflated content layout and its own click listener,
 * and the two nullable callbacks are set and cleared by SelectiveBubbleController.
 */
package app.velsator

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.MultiActionClickListener
import app.ui.edit.ClickDispatcher
import com.alnolix.midaza.databinding.LayoutSelectiveBubbleBinding
import midaza.bodyeditor.faceapp.R

class SelectiveBubbleView(context: Context) : FrameLayout(context, null, 0) {
    var onAreaTypeBubbleClick: (() -> Unit)? = null
    var onAdjustBubbleClick: (() -> Unit)? = null
    /**
     * Inflated with attachToRoot true, so the binding's root becomes a child of this FrameLayout.
     */
    val binding: LayoutSelectiveBubbleBinding = LayoutSelectiveBubbleBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Not clickable itself, so touches outside the bubbles are not consumed by this
        // full-screen overlay.
        isClickable = false
        isFocusable = false
        // Inflated with the container as parent but not attached, so the layout params suit that
        // parent before addView.
        val bottomLayout = LayoutInflater.from(context).inflate(R.layout.bubble_selective_area_type, binding.bubbleLayoutArea, false)
        binding.bubbleLayoutArea.addView(bottomLayout)
        val bottomLayout1 = LayoutInflater.from(context).inflate(R.layout.bubble_selective_adjust, binding.bubbleLayoutAdjust, false)
        binding.bubbleLayoutAdjust.addView(bottomLayout1)

        binding.bubbleLayoutArea.setOnClickListener(ClickDispatcher(this, 1))
        binding.bubbleLayoutAdjust.setOnClickListener(MultiActionClickListener(this, 1))
    }
}
