package relight

import com.alnolix.midaza.net.could_ai.bean.RelightEditParams
import selective.NormalizedPoint

/**
 * Mutable holder. params and points are val, so they are changed in place and never replaced.
 */
class RelightState {

    var edited = false
    val params = RelightEditParams()
    val points = mutableListOf<NormalizedPoint>()

    /** Set while the current relight needs a watched reward ad before it is kept. */
    var requireReward = false

    /** Parameter keys already unlocked by a reward in this session. */
    val rewardedKeys = mutableListOf<String>()
}
