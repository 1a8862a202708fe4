/*
 * Applies a fake-bold span, and in one method a fixed text color, across the whole text of a
 * TextView. Both methods copy the text into a SpannableStringBuilder, span it from 0 to its length
 * and set it back. Empty text leaves the view unchanged.
 */
package com.alnolix.midaza.utils.normal

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.widget.TextView

object TextStyleUtils {

    fun applyBoldStyle(textView: TextView) {
        val text = textView.text
        if (text != null && text.isNotEmpty()) {
            // SpannableStringBuilder copies any spans the existing text already carries, so
            // earlier styling is kept under the bold span.
            val spannableString = SpannableStringBuilder(text)
            spannableString.setSpan(
                BoldStyle(),
                0,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.setText(spannableString)
        }
    }

    fun setBoldColoredText(textView: TextView, text: String) {
        if (text.isNotEmpty()) {
            val spannableString = SpannableStringBuilder(text)
            spannableString.setSpan(
                BoldStyle(),
                0,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#232326")),
                0,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.setText(spannableString)
        }
    }

    /**
     * Uses TextPaint fake bold, which thickens the current typeface instead of switching to a bold
     * font.
     */
    class BoldStyle : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.setFakeBoldText(true)
        }
    }

}
