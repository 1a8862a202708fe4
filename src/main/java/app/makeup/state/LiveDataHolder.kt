/*
 * Holds three one-shot SingleLiveEvents for a settings list, a purchase dialog and a toggle.
 */
package app.makeup.state

import app.model.PurchaseResultDialog
import app.model.SettingsList

class LiveDataHolder {

    val itemsEvent = SingleLiveEvent<List<SettingsList>>()
    val detailEvent = SingleLiveEvent<PurchaseResultDialog>()
    val toggleEvent = SingleLiveEvent<Boolean>()
}
