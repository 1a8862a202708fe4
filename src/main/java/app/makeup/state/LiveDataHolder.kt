package app.makeup.state

import app.model.PurchaseResultDialog
import app.model.SettingsList

/**
 * Each event holder is created once with the holder and never reassigned.
 */
class LiveDataHolder {

    val itemsEvent = SingleLiveEvent<MutableList<PurchaseResultDialog>>()
    val detailEvent = SingleLiveEvent<SettingsList>()
    val toggleEvent = SingleLiveEvent<Boolean>()
}
