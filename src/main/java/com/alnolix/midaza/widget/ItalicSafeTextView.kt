package com.alnolix.midaza.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A TextView that widens itself by the overhang of slanted (italic) glyphs so their last letter is
 * not clipped. textRightGapPx is that extra space at the end, for views aligned to the text's end.
 */
class ItalicSafeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var textRightGapPx: Int = 0
        private set

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val slanted = paint.textSkewX != 0f || (typeface?.style ?: Typeface.NORMAL) and Typeface.ITALIC != 0
        // The overhang of a slanted glyph is about a quarter of the text size.
        textRightGapPx = if (slanted) ceil(textSize * 0.25f).toInt() else 0
        if (textRightGapPx > 0) setMeasuredDimension(measuredWidth + textRightGapPx, measuredHeight)
    }
}
