/*
 * A full-size overlay inflated from layout_edit_capturing, hidden at start, that exposes its
 * loading container and logo image. It is clickable and focusable, so it takes touches while
 * shown, and isShowing reports whether it is VISIBLE. On detach it stops the GIF, clears its
 * frames, and drops both the drawable and the logo image.
 */
package com.alnolix.midaza.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import midaza.bodyeditor.faceapp.R
import animation.GifDrawable

class CapturingDialogView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, DEFAULT_FLAG) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val loadingView: View
    val loadingLogo: ImageView

    /**
     * Neither field is assigned inside this class; callers set them.
     */
    var loadingDrawable: GifDrawable? = null
    var loadingSize: LoadingSize? = null

    init {
        isClickable = true
        isFocusable = true
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.layout_edit_capturing, this, true)
        loadingView = findViewById(R.id.edit_loading)
        loadingLogo = findViewById(R.id.loading)
    }

    fun isShowing(): Boolean = visibility == View.VISIBLE

    override fun onDetachedFromWindow() {
        // The drawable is released before super.onDetachedFromWindow. The null-safe calls make
        // detaching without a GIF a no-op.
        this.loadingDrawable?.stop()
        this.loadingDrawable?.frames?.clear()
        this.loadingDrawable = null
        loadingLogo.setImageDrawable(null)
        super.onDetachedFromWindow()
    }

    data class LoadingSize(
        val container: Int,
        val logo: Int
    )
}
