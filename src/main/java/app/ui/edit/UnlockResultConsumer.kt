/*
 * Whatever Boolean arrives, it applies the set item's style with the true flag and then reports
 * the unlock with the item's unlockType and the source "set".
 */
package app.ui.edit

import callback.ResultCallback
import app.collage.SetDataItem

class UnlockResultConsumer(private val host: MakeupSetFragment, private val unlockItem: SetDataItem) :
    ResultCallback<Boolean> {
    override fun accept(result: Boolean) {
        result as Boolean
        host.performItemStyle(unlockItem, true)
        host.applyUnlock(unlockItem.unlockType, "set")
    }
}
