package app.ui.edit

import android.graphics.Bitmap
import kotlinx.coroutines.flow.MutableStateFlow

/** The loaded source image of the cutout background; the pattern page's gallery row keeps the latest. */
object ImageSourceLoadStateMachine {
    val imageSource = MutableStateFlow<Bitmap?>(null)
}
