/*
 * A callable that, when invoked, sets the editor container item's flagEnabled to the value given
 * at construction.
 */
package app.editor4

import app.editor2.EditorManager
import com.alnolix.midaza.AppApplication

class ContainerFlagSetter(val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        EditorManager.getInstance(AppApplication.mContext).containerItem.apply {
            flagEnabled = enabled
        }
    }
}
