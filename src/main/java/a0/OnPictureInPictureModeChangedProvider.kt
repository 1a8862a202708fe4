package a0

import androidx.core.util.Consumer
import androidx.core.app.PictureInPictureModeChangedInfo

/**
 * Same shape as OnMultiWindowModeChangedProvider, but its listeners carry PictureInPictureModeChangedInfo instead of MultiWindowModeChangedInfo.
 */
interface OnPictureInPictureModeChangedProvider {
    fun f(listener: Consumer<PictureInPictureModeChangedInfo>)

    fun v(listener: Consumer<PictureInPictureModeChangedInfo>)
}
