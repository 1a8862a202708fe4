/*
 * Holds a BooleanResultHolder and a Boolean callback left null until assigned.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import callback.ResultCallback

class BooleanStateViewModel : ViewModel() {

    val resultHolder = BooleanResultHolder()

    var booleanState: ResultCallback<Boolean>? = null

}
