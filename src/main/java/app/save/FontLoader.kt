package app.save

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat

/** Loads the font resource this id names. */
fun Int.loadFont(context: Context): Typeface? = ResourcesCompat.getFont(context, this)
