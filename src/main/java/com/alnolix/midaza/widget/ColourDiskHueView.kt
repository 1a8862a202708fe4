/*
 * A horizontal hue slider. onSizeChanged lays out a rounded bar filled with a colour gradient and
 * a thumb bitmap. Touches move the thumb and map its x position to a progress of 0–100, and each
 * change sets the palette hue on the listener's owner. setProgress and state restore work the
 * other way, from progress to thumb x, without notifying the listener. The bar height is a
 * fraction of the view height read from a styled attribute, and progress is saved in a Bundle
 * together with the superclass state.
 */
package com.alnolix.midaza.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.image.DisplayUtils
import app.ui.edit.HueListener
import com.alnolix.midaza.R.styleable
import com.alnolix.midaza.databinding.FragmentColorPaletteLayoutBinding
import midaza.bodyeditor.faceapp.R

open class ColourDiskHueView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private val huePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var rectF: RectF
    private var progress: Int = 0
    private var radius: Int = 0
    private var currX: Int = 0
    private var barLength: Int = 0
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circle: Bitmap
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val hueRadioHeightWidth: Float  //控件宽度对高的比例值
    private var diskHeightWidthSize = 0f //控件固定长度 = this.viewHeight*hueRadioHeightWidth

    private var seekBarListener: OnSeekBarChangeListener? = null

    private var currentDownX: Float = 0f


    init {
        stroke.style = Paint.Style.STROKE
        stroke.strokeWidth = DisplayUtils.dpToPx(context, 3f).toFloat()
        stroke.color = Color.WHITE

        circle = BitmapFactory.decodeResource(resources, R.mipmap.icon_color_circle)


        // Reads attribute index 0 of ColorPickerHueView, falling back to 0.8 when it is not set.
        val ta = context.obtainStyledAttributes(attrs, styleable.ColorPickerHueView)
        hueRadioHeightWidth = ta.getFloat(0, 0.8f)
        ta.recycle()

    }

    /**
     * Maps progress to x as progress * barLength / 100 + radius, clamped to [radius, viewWidth -
     * radius]. Example: width 500, height 100, ratio 0.8 give disk 80, radius 40 and barLength
     * 420, so progress 50 gives 210 + 40 = 250.
     */
    private fun getDrawThumbX(): Int {
        val xx = (progress * barLength / 100f).toInt() + radius

        return when {
            xx < radius -> radius
            xx > viewWidth - radius -> viewWidth - radius
            else -> xx
        }
    }

    /**
     * Clamps the touch x to the same [radius, viewWidth - radius] range as the thumb. The listener
     * side runs only when the rounded progress differs from the stored value.
     */
    fun updateProgress(currX: Float) {
        this.currX = when {
            currX < radius -> radius
            currX > viewWidth - radius -> viewWidth - radius
            else -> currX.toInt()
        }

        // Progress comes from the clamped x. Example: x 250, radius 40, barLength 420 gives round(210
        // * 100 / 420) = 50.
        val progress = Math.round((this.currX - radius) * 100f / barLength)

        if (progress != this.progress) {
            this.progress = progress
            seekBarListener?.let {
                val owner = (it as HueListener).owner
                // Hue is progress * 3.6 degrees, so 50 gives 180. Progress 100 and above (360+) is
                // not applied. The listener must be a HueListener, or the cast throws.
                if (progress < 100) {
                    owner.binding.viewPalette.setmHue(progress * 3.6f)
                }
            }
        }
    }

    fun getProgress(): Int = progress


    /**
     * rectF is lateinit and set in onSizeChanged, so drawing needs a measured size. imageY equals
     * the vertical centre of the bar. The bitmap's left edge is x minus half its width minus a 6px
     * shadow, clamped to [0, viewWidth - disk/2 - bitmap width/2].
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRoundRect(rectF, radius.toFloat(), radius.toFloat(), huePaint)

        val radiusShadow = 6f
        var imageX = Math.max(0, Math.min(this.currX, viewWidth - radius - radiusShadow.toInt())).toFloat()
        val imageY = radius.toFloat() + (viewHeight - diskHeightWidthSize) / 2f
        canvas.drawBitmap(
                circle,
                Math.min(Math.max(0f, imageX - (circle.width / 2f) - radiusShadow), viewWidth - diskHeightWidthSize / 2f - circle.width / 2f),
                imageY - (circle.height / 2f),
                circlePaint
        )
    }


    private val PROGRESS = "progress"
    private val SUPER_DATA = "super_data"

    /**
     * Expects the Bundle written by onSaveInstanceState; any other state type throws on the cast.
     * Superclass state is restored first, then setProgress recomputes the thumb x from the saved
     * progress.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val bundle = (state as Bundle)
        val superState = bundle.getParcelable<Parcelable>(SUPER_DATA)
        progress = bundle.getInt(PROGRESS, 0)
        super.onRestoreInstanceState(superState)
        setProgress(progress)
        invalidate()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        val superData = super.onSaveInstanceState()
        bundle.putParcelable(SUPER_DATA, superData)
        bundle.putInt(PROGRESS, progress)
        return bundle
    }


    //控件大小改变时触发
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewWidth = w
        viewHeight = h

        diskHeightWidthSize = viewHeight * hueRadioHeightWidth
        radius = (diskHeightWidthSize / 2).toInt()

        // With height 100 and ratio 0.8: disk 80, padding 20, top 10, so for width 500 the bar is
        // (20, 10, 480, 90) and barLength is 420.
        val padding: Int = (diskHeightWidthSize / 4).toInt()
        val top = ((viewHeight - diskHeightWidthSize) / 2).toInt().toFloat()

        rectF = RectF(padding.toFloat(), top, (viewWidth - padding).toFloat(), (top + diskHeightWidthSize).toInt().toFloat())

        barLength = (viewWidth - diskHeightWidthSize).toInt()

        // Keeps the current progress across a resize by recomputing the thumb x from the new
        // geometry.
        currX = getDrawThumbX()


        // Nine colour stops at the given positions span the full view width. The first and last
        // colours are the same, so both ends of the bar match.
        val hue = intArrayOf(
                0xFFFF0000.toInt(),
                0xFFFF8000.toInt(),
                0xFFFFFF00.toInt(),
                0xFF00FF00.toInt(),
                0xFF00FFFF.toInt(),
                0xFF0000FF.toInt(),
                0xFF6F00FF.toInt(),
                0xFFFF00FF.toInt(),
                0xFFFF0000.toInt()
        )

        val position = floatArrayOf(0f, 0.08f, 0.16f, 0.33f, 0.5f, 0.667f, 0.74f, 0.83f, 1f)

         val shader = LinearGradient(0f, 0f, viewWidth.toFloat(), 0f, hue, position, Shader.TileMode.CLAMP)
        huePaint.shader = shader

        invalidate()
    }


    /**
     * On DOWN, the parent is told not to intercept, so a scrolling parent cannot take over the
     * drag; UP and CANCEL release this. Returning true for every event keeps the whole gesture in
     * this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                currentDownX = event.x
                parent.requestDisallowInterceptTouchEvent(true)
                updateProgress(currentDownX)

            }
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_MOVE -> updateProgress(event.x)
        }

        invalidate()

        return true
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        seekBarListener = listener
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        currX = getDrawThumbX()
        invalidate()
    }


    /**
     * Declares no members; its only use casts the instance to HueListener.
     */
    interface OnSeekBarChangeListener

}
