package a0

import androidx.core.util.Consumer
import androidx.core.app.PictureInPictureModeChangedInfo as t_2

/**
 * Same shape as q_2, but its listeners carry t_2 instead of g_2.
 */
interface r_2 {
    fun f(listener: Consumer<t_2>)

    fun v(listener: Consumer<t_2>)
}
