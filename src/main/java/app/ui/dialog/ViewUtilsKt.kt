/*
 * View and resource helpers for dialogs. They read dimension sizes, resolve a color from a theme
 * attribute or color resource, pick text from one of two string ids, and set padding only when it
 * differs. They also color a TextView from a theme attribute.
 */
package app.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog

fun ViewGroup.getContextDimensionPixelSize(@DimenRes size: Int) =
    context.resources.getDimensionPixelSize(size)

@ColorInt
internal fun resolveColor(
    context: Context,
    @ColorRes colorRes: Int? = null,
    @AttrRes attrRes: Int? = null,
    fallback: (() -> Int)? = null
): Int {
    return if (attrRes != null) {
        val ta = context.theme.obtainStyledAttributes(intArrayOf(attrRes))
        val value = try {
            ta.getColor(0, 0)
        } finally {
            ta.recycle()
        }

        // A resolved 0 counts as missing: the fallback's result is used if one is given, otherwise
        // 0 is returned.
        if (value != 0) value else fallback?.invoke() ?: value
    } else {
        ContextCompat.getColor(context, colorRes ?: 0)
    }
}

internal fun resolveText(
    materialDialog: MaterialDialog,
    @StringRes primary: Int?,
    @StringRes secondary: Int? = null
): CharSequence? {
    val context = materialDialog.windowContext
    // primary takes precedence over secondary. With both null the id is 0 and the function returns
    // null.
    val resId = when {
        primary != null -> primary
        secondary != null -> secondary
        else -> 0
    }

    return if (resId != 0) context.resources.getText(resId) else null
}

/**
 * The defaults read the view's current padding, so only the sides passed change. For example,
 * setPaddingCompat(top = 8) keeps left, right and bottom. A null receiver does nothing.
 */
fun View?.setPaddingCompat(
    left: Int = this?.paddingLeft ?: 0,
    top: Int = this?.paddingTop ?: 0,
    right: Int = this?.paddingRight ?: 0,
    bottom: Int = this?.paddingBottom ?: 0
) {
    val host = this
    if (host == null) return

    val hasChanged =
        left != host.paddingLeft ||
                top != host.paddingTop ||
                right != host.paddingRight ||
                bottom != host.paddingBottom

    if (hasChanged) {
        host.setPadding(left, top, right, bottom)
    }
}

internal fun TextView?.applyTextColor(context: Context, @AttrRes attrRes: Int?) {
    if (this != null && attrRes != null) {
        val color = resolveColor(context, attrRes = attrRes)
        // A 0 result, as from a missing attribute, leaves the current text color unchanged.
        if (color != 0) {
            setTextColor(color)
        }
    }
}
