package com.alnolix.midaza.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.velsator.MakeupClickDispatcher
import app.velsator.MakeupPresetClickListener
import app.velsator.SavePresetArrowListener
import com.alnolix.midaza.databinding.LayoutMakeupPresetBinding

/**
 * The makeup "save preset" button with its hint bubble. The bubble starts hidden; a tap on the
 * button hides it and calls the save listener, a tap on the bubble only hides it.
 */
class MakeupPresetView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, DEFAULT_STYLE) {

    val binding = LayoutMakeupPresetBinding.inflate(LayoutInflater.from(context), this, true)

    /** Called on a save tap; null means taps only hide the bubble. */
    @JvmField var saveClickListener: OnSaveClickListener? = null

    fun interface OnSaveClickListener {
        fun onSaveClick()
    }

    init {
        binding.bubbleLayout.visibility = View.GONE
        binding.btnSavePreset.setOnClickListener(MakeupClickDispatcher(this, 0))
        binding.bubbleLayout.setOnClickListener(MakeupPresetClickListener(this))
    }

    fun setOnSaveClickListener(listener: OnSaveClickListener?) {
        saveClickListener = listener
    }

    /** Shows or hides the bubble; when shown, its arrow is pointed at the button before drawing. */
    fun setBubbleVisible(visible: Boolean) {
        binding.bubbleLayout.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            binding.bubbleLayout.viewTreeObserver.addOnPreDrawListener(SavePresetArrowListener(this))
        }
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
