/*
 * Arranges visible children in rows, left to right or right to left in RTL, and starts a new row
 * when the next child and its margins would exceed the width inside the padding. onMeasure
 * measures each child and applies that wrap rule to find the widest row and the sum of row
 * heights. onLayout then applies the same rule to the measured sizes to place each child, so both
 * passes must keep the same wrap condition or children will not match the measured size.
 * forEachChild casts every layout param to MarginLayoutParams, which the layout-param overrides
 * provide for children added through this group.
 */
package com.alnolix.midaza.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class FunctionSearchHistoryFlowLayout constructor(
    context: Context, attrs: AttributeSet?
) : ViewGroup(context, attrs, 0) {

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childRight = r - l
        // Row width available inside the horizontal padding, clamped at zero; for example, a width
        // of 300 with 16 padding on each side gives 268.
        val maxRight = (childRight - paddingLeft - paddingRight).coerceAtLeast(ZERO)
        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Horizontal cursor: starts at the right edge in RTL, at the left edge otherwise
        var offsetX = if (isRtl) childRight - paddingRight else paddingLeft
        var rowWidth = ZERO
        var offsetY = paddingTop
        var rowHeight = ZERO

        forEachChild { child, params ->
            val childW = child.measuredWidth + params.leftMargin + params.rightMargin
            val childH = child.measuredHeight + params.topMargin + params.bottomMargin
            // A row wraps only if it already holds a child, so a child wider than the row takes
            // its own row and leaves no empty row above it; with maxRight 268, a row at 200 and a
            // child of 80, 280 > 268 wraps.
            val needWrap = rowWidth > ZERO && rowWidth + childW > maxRight

            if (needWrap) {
                // Resets the cursor to the same start edge as the first row, since r - l equals
                // childRight.
                offsetX = if (isRtl) r - l - paddingRight else paddingLeft
                offsetY += rowHeight
                rowWidth = ZERO
                rowHeight = ZERO
            }
            // In RTL the cursor marks the child's right margin edge, so its width and right margin
            // are subtracted; in LTR the cursor marks the left margin edge.
            val childLeft = if (isRtl) offsetX - params.rightMargin - child.measuredWidth
            else offsetX + params.leftMargin
            val childTop = offsetY + params.topMargin
            child.layout(childLeft, childTop, childLeft + child.measuredWidth, childTop + child.measuredHeight)

            // Moves the cursor by the full margin box, so the next child's margins do not overlap
            // this one.
            offsetX = if (isRtl) offsetX - childW else offsetX + childW
            rowWidth += childW
            // The row height is its tallest margin box, and it is added to offsetY when the next
            // row starts.
            rowHeight = max(rowHeight, childH)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // An UNSPECIFIED width gives no limit, so every child stays on one line.
        val maxLineWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else (widthSize - paddingLeft - paddingRight).coerceAtLeast(ZERO)

        var contentWidth = ZERO
        var totalHeight = paddingTop + paddingBottom

        var lineWidth = ZERO
        var lineHeight = ZERO

        forEachChild { child, params ->
            // 让子 view 自己按 constraint 计算测量值
            measureChildWithMargins(child, widthMeasureSpec, ZERO, heightMeasureSpec, ZERO)

            val childW = child.measuredWidth + params.leftMargin + params.rightMargin
            val childH = child.measuredHeight + params.topMargin + params.bottomMargin

            // This must match the wrap condition in onLayout so that measured rows match laid-out
            // rows.
            val needWrap = lineWidth > ZERO && lineWidth + childW > maxLineWidth

            if (needWrap) {
                // 结束上一行
                contentWidth = max(contentWidth, lineWidth)
                totalHeight += lineHeight

                // 新起一行
                lineWidth = childW
                lineHeight = childH
            } else {
                // 放当前行
                lineWidth += childW
                lineHeight = max(lineHeight, childH)
            }
        }

        // 最后一行结算
        if (lineWidth > ZERO) {
            // Skipped when no child added width, for example with no visible children, so an empty
            // layout measures to its padding alone.
            contentWidth = max(contentWidth, lineWidth)
            totalHeight += lineHeight
        }

        val horizontalPadding = paddingLeft + paddingRight
        // resolveSize uses the spec size under EXACTLY and caps the content size at it under
        // AT_MOST.
        val resolvedWidth = resolveSize(contentWidth + horizontalPadding, widthMeasureSpec)
        val resolvedHeight = resolveSize(totalHeight, heightMeasureSpec)

        setMeasuredDimension(resolvedWidth, resolvedHeight)
    }

    /**
     * Skips GONE children, so they take no space in either pass.
     */
    fun forEachChild(block: (View, MarginLayoutParams) -> Unit) {
        for (index in ZERO until childCount) {
            val child = getChildAt(index)
            if (child.visibility == GONE) continue
            block(child, child.layoutParams as MarginLayoutParams)
        }
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        // Margins are copied from MarginLayoutParams, plain params give only width and height, and
        // null falls back to wrap_content defaults.
        return if (p is MarginLayoutParams) MarginLayoutParams(p)
        else MarginLayoutParams(p ?: generateDefaultLayoutParams())
    }

    private companion object {
        const val ZERO = 0
    }
}
