/*
 * Keeps float parameters keyed by request codes, plus LiveData channels for the expand page's
 * menus, loading, seekbar and requests; initDefaults must run before setParam can store anything.
 */
package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.collage.ToggleMenuItem
import app.makeup.state.EditRequest
import app.makeup.state.GLTouchRequest
import app.makeup.state.PaintTypeRequest
import app.makeup.state.SeekbarControlInfo

class ExpandParamsViewModel : ViewModel() {
    val floatParams = HashMap<Int, Float>()

    /**
     * Starts at 5001, one of the codes seeded by initDefaults.
     */
    var requestCode: Int = 5001

    val cutoutLiveData = MutableLiveData<ToggleMenuItem>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<ToggleMenuItem>()
    val paramsLiveData = MutableLiveData<SeekbarControlInfo>()
    val progressLiveData = MutableLiveData<EditRequest>()
    val errorLiveData = MutableLiveData<PaintTypeRequest>()
    val visibilityLiveData = MutableLiveData<GLTouchRequest>()

    fun initDefaults() {
        floatParams.apply {
            put(5001, 2f)
            put(5002, 2f)
            put(5007, 2f)
            put(5003, 0f)
        }
    }

    /**
     * Codes that were never seeded read as 0f, so getParam(5004) after initDefaults returns 0f.
     */
    fun getParam(code: Int): Float = floatParams.getOrElse(code) { 0f }

    fun setParam(progress: Float, requestCode: Int) {
        // Only keys seeded by initDefaults are updated: setParam(1.5f, 5001) stores 1.5, while an
        // unknown code is dropped without error.
        if (floatParams.containsKey(requestCode)) floatParams[requestCode] = progress.toFloat()
    }
}
