/*
 * Exposes a LiveData list of LocaleEntry items for observers and gets the SingletonHolder instance
 * when it is constructed.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.LocaleEntry
import app.billing.SingletonHolder

class LocaleViewModel : ViewModel() {

    private val repository = SingletonHolder.getInstance()

    val itemList = MutableLiveData<List<LocaleEntry>>()

}
