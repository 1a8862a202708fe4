/*
 * Carries a detection status with an optional face result, and can also be built from an adjust
 * LoadStatus plus bitmaps. Every constructor ends in the primary one, so detectState is never
 * null, while the load fields stay null unless the LoadStatus constructor sets them.
 */
package app.makeup.state

import android.graphics.Bitmap
import app.core.LoadStatus
import app.facedetect.FaceDetectResult2
import detect.DetectStatus

class DetectUIState(
    val detectState: DetectStatus,
    val detectProperty: FaceDetectResult2?
) {

    /**
     * Leaves detectProperty null, and state, result and originResult keep their null initial
     * values.
     */
    constructor(detectState: DetectStatus) : this(
        detectState,
        null
    )

    /**
     * An adjust load's state (AdjustViewModel): its status, with the filtered bitmap and the cached
     * one while processing. Success maps to DetectStatus.Success, Processing to Loading.
     */
    constructor(state: LoadStatus, result: Bitmap? = null, originResult: Bitmap? = null) : this(
        if (state == LoadStatus.Success) DetectStatus.Success else DetectStatus.Loading,
        null
    ) {
        // Runs after the primary constructor has already applied the property initializers below,
        // so these assignments are not overwritten by the = null defaults; any non-Success status,
        // not only Processing, yields Loading.
        this.state = state
        this.result = result
        this.originResult = originResult
    }

    var state: LoadStatus? = null
        private set
    var result: Bitmap? = null
        private set
    var originResult: Bitmap? = null
        private set

    /**
     * Uses only detectState and detectProperty, so instances that differ only in bitmaps, or in
     * two non-Success LoadStatus values, compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectUIState) return false

        // detectState is matched by reference identity, not equals.
        if (detectState !== other.detectState) return false
        if (detectProperty != other.detectProperty) return false

        return true
    }

    override fun hashCode(): Int {
        var result = detectState.hashCode()
        result = 31 * result + (detectProperty?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DetectUIState(detectState=$detectState, detectProperty=$detectProperty)"
    }
}
