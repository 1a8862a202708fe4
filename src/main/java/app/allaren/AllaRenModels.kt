/*
 * Holds the two detectors that AllaRenLoader creates, initializes and releases.
 */
package app.allaren

import com.android.algo.bodyPoseDt.BodyContourDetect
import com.android.algo.bodyPoseDt.HumanDetect

class AllaRenModels {
    var humanDetector: HumanDetect? = null
    var contourDetector: BodyContourDetect? = null
}
