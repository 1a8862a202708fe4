/*
 * Stacks a 44dp rounded preview image under a 46dp eraser icon, both centred in a clickable
 * FrameLayout, and restyles them from a numeric state passed to setState. States 3 and 4 enable
 * the eraser on the dark button background, and 4 also shows the preview filled with the cached
 * dominant colour. States 0 and 2 go through updateState, which always leaves the eraser disabled
 * and the backgrounds cleared. State 1 fades both children out and posts a runnable after 200 ms.
 * Both children start hidden.
 */
package com.alnolix.midaza.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.animation2.AnimationHelper
import app.background.ColorCacheHolder
import androidx.core.content.ContextCompat
import com.applovin.impl.HideIconsOrShowProRunnable
import com.alnolix.midaza.widget.widget_imageview.RoundedImageView
import midaza.bodyeditor.faceapp.R

class BrushEraserButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The preview starts GONE at 0.8 alpha. The rounded-background branch runs only when
     * roundBackground is false; it turns it on and refreshes the drawing.
     */
    private val previewImage =
        RoundedImageView(context).apply {
            alpha = 0.8f
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
            setCornerRadiusDimen(R.dimen.dp_22)
            if (!roundBackground) {
                roundBackground = true
                updateBackgroundAttrs(true)
                invalidate()
            }
        }

    private val eraserIcon =
        ImageView(context).apply {
            alpha = 0.8f
            setBackgroundResource(R.drawable.icon_eraser_disable)
            visibility = View.GONE
        }

    /**
     * Values outside 0–4 change nothing.
     */
    fun setState(i: Int) {
        when (i) {
            0 -> updateState(true, true)
            1 -> {

                // State 1 fades both children from 1 to 0 and posts HideIconsOrShowProRunnable
                // with argument 2 after 200 ms. The disabled styling below is applied at once,
                // before the fade ends.
                AnimationHelper.animateAlpha(1f, 0f, eraserIcon)
                AnimationHelper.animateAlpha(1f, 0f, previewImage)

                postDelayed(HideIconsOrShowProRunnable(this, 2), 200L)
                background = null
                eraserIcon.setBackgroundResource(R.drawable.icon_eraser_disable)
                previewImage.setBackgroundColor(Color.TRANSPARENT)
                eraserIcon.isEnabled = false
            }

            // State 2 keeps the eraser visible at 0.8 alpha but removes the preview (GONE).
            2 -> updateState(
                visible = false,
                visiblePreview = false
            )

            // State 3 shows the eraser alone, fully opaque and enabled, with the preview hidden.
            3 -> {
                eraserIcon.visibility = View.VISIBLE
                eraserIcon.alpha = 1f
                previewImage.visibility = View.GONE

                background = ContextCompat.getDrawable(context, R.drawable.bg_common_btn_dark)
                eraserIcon.setBackgroundResource(R.drawable.icon_eraser)
                previewImage.setBackgroundColor(Color.TRANSPARENT)
                eraserIcon.isEnabled = true
            }

            4 -> {
                eraserIcon.visibility = View.VISIBLE
                eraserIcon.alpha = 1f

                previewImage.visibility = View.VISIBLE
                previewImage.alpha = 1f
                background = ContextCompat.getDrawable(context, R.drawable.bg_common_btn_dark)
                eraserIcon.isEnabled = true
                eraserIcon.setBackgroundResource(R.drawable.icon_eraser_enable)
                previewImage.setBackgroundColor(ColorCacheHolder.getInstance().dominantColor)
            }
        }
    }

    /**
     * When visible is true, both children are shown and faded from 0 to 1, and visiblePreview is
     * ignored. When it is false, the alphas are set to 0.8 directly: the eraser stays VISIBLE and
     * the preview follows visiblePreview. Either branch ends disabled with no backgrounds.
     */
    fun updateState(visible: Boolean, visiblePreview: Boolean) {
        if (visible) {
            eraserIcon.visibility = View.VISIBLE
            previewImage.visibility = View.VISIBLE
            AnimationHelper.animateAlpha(0f, 1f, eraserIcon)
            AnimationHelper.animateAlpha(0f, 1f, previewImage)
        } else {
            eraserIcon.visibility = View.VISIBLE
            eraserIcon.alpha = 0.8f

            previewImage.visibility = if (visiblePreview) View.VISIBLE else View.GONE
            previewImage.alpha = 0.8f
        }

        background = null
        eraserIcon.isEnabled = false
        eraserIcon.setBackgroundResource(R.drawable.icon_eraser_disable)
        previewImage.setBackgroundColor(Color.TRANSPARENT)
    }


    /**
     * The preview is added first, so the eraser icon, added later, draws on top of it.
     */
    init {
        isClickable = true
        val opt4 = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dp_44),
            resources.getDimensionPixelSize(R.dimen.dp_44),
            Gravity.CENTER
        )
        addView(previewImage, opt4)


        val opt5 = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.dp_46),
            resources.getDimensionPixelSize(R.dimen.dp_46),
            Gravity.CENTER
        )
        addView(eraserIcon, opt5)
    }

}
