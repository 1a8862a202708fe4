package notch

import android.app.Activity

/** The notch height of the screen now showing, reported by its notch result. */
object NotchUtils {
    @JvmStatic
    var notchHeight = 0

    @JvmStatic
    fun adjust(activity: Activity, height: Int) {
        notchHeight = height
    }
}
