/*
 * Starts face detection with the stored callback whenever a parsed makeup resource arrives; the
 * resource itself is not read.
 */
package app.ui.edit

import callback.ResultCallback
import com.alnolix.midaza.data.itembean.makeup.MakeupParseResource

class MakeupConfigAcceptor(
    private val fragment: PortraitMenuFragment,
    private val callback: ResultCallback<Boolean>,
) : androidx.core.util.Consumer<MakeupParseResource> {
    override fun accept(config: MakeupParseResource) {
        fragment.startFaceDetect(callback)
    }
}
