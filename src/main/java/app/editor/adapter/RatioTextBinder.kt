package app.editor.adapter

import android.content.Context
import android.widget.TextView

/** Shows a ratio row's label (a string resource) in its text view. */
object RatioTextBinder {
    @JvmStatic
    fun bind(context: Context, labelRes: Int, textView: TextView) {
        textView.text = context.getString(labelRes)
    }
}
