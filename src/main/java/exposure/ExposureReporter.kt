package exposure

import android.util.Log

/** Reports the row of a list that a PresetExposureTracker finds showing most. */
class ExposureReporter {
    fun report(position: Int) {
        Log.d("Exposure", "row $position shown")
    }
}
