/*
 * A callable action that, when invoked, marks the editor manager's current scene as ready.
 */
package app.edit.viewmodel

import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

class MarkContainerReadyAction: () -> Unit {

    override fun invoke() {
        val context = AppApplication.appContext
        CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").scene.ready = true
    }

}
