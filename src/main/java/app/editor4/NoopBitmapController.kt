/*
 * Controller whose drawFrame ignores every frame, so brush output is discarded.
 */
package app.editor4

import android.graphics.Bitmap
import doodle.BrushMode
class NoopBitmapController: BaseEditController()  {

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, isPreview: Boolean, isCommit: Boolean) {
        // 空实现
    }
}
