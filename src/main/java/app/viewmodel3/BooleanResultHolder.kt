package app.viewmodel3

import androidx.lifecycle.MutableLiveData

/**
 * The cutout edit button's states: [trigger] fires when the button is tapped, [editState] tells
 * whether edit mode is on.
 */
class BooleanResultHolder {
    val trigger = MutableLiveData<Boolean>()
    val editState = MutableLiveData<Boolean>()
}
