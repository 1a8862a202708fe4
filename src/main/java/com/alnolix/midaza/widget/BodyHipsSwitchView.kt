/*
 * A two-button switch between TouchMode.Hip and TouchMode.HipCircle, inflated from its layout
 * binding. Assigning selectedMode restyles both buttons and notifies the registered listener. The
 * buttons' click listeners are given this view.
 */
package com.alnolix.midaza.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.background.ColorCacheHolder
import app.velsator.HipCircleClickListener
import app.velsator.MultiClickListener
import touchmode.TouchMode
import com.alnolix.midaza.databinding.LayoutBodyHipsSwitchBinding

class BodyHipsSwitchView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, DEFAULT_STYLE) {

    /**
     * Assigning the current value does nothing: there is no restyle and no callback. The initial
     * Hip value is never reported to the listener.
     */
    var selectedMode: TouchMode = TouchMode.Hip
        set(newMode) {
            if (field != newMode) {
                field = newMode
                updateButtonStates()
                modeChangedListener?.invoke(field)
            }
        }

    private val binding = LayoutBodyHipsSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    private var modeChangedListener: ((TouchMode) -> Unit)? = null

    fun setOnModeChangedListener(listener: (TouchMode) -> Unit) {
        modeChangedListener = listener
    }

    private fun updateButtonStates() {
        // The selected button's icon is tinted with the cached dominant colour, and the other is
        // tinted white.
        val dominantColor = ColorCacheHolder.getInstance().dominantColor
        binding.btnHipsStyle.isSelected = selectedMode == TouchMode.Hip
        binding.btnCircleStyle.isSelected = selectedMode == TouchMode.HipCircle
        val hipsColor = if (binding.btnHipsStyle.isSelected) dominantColor else Color.WHITE
        val circleColor = if (binding.btnCircleStyle.isSelected) dominantColor else Color.WHITE
        binding.ivHipsStyle.setColorFilter(hipsColor)
        binding.ivCircleStyle.setColorFilter(circleColor)
    }

    /**
     * This runs after the property initializers above it, so binding already exists here. The
     * initial styling is applied without calling the listener.
     */
    init {
        binding.btnHipsStyle.setOnClickListener(MultiClickListener(this, 0))
        binding.btnCircleStyle.setOnClickListener(HipCircleClickListener(this))
        updateButtonStates()
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
