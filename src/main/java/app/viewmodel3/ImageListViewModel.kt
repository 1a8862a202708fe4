/*
 * Holds the list of setting items that observers of items receive.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.SettingItem

class ImageListViewModel : ViewModel() {

    val items = MutableLiveData<MutableList<SettingItem>>()
}
