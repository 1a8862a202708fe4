package app.viewmodel3

import androidx.lifecycle.ViewModel

class BooleanStateViewModel : ViewModel() {

    private val resultHolder = BooleanResultHolder()

    /**
     * Stays null until a caller assigns it; readers must handle null.
     */
    var booleanState: ResultCallback<Boolean>? = null

}
