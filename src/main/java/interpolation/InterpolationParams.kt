package interpolation

import androidx.annotation.Keep
import com.android.algo.base.AlgoParam

/**
 * Settings of the frame interpolation engine (ImageFrameInterpolation): the key and certificate
 * names from AlgoParam plus the engine mode handed to its native create call.
 */
@Keep
class InterpolationParams : AlgoParam() {
    @JvmField var mode = 0
}
