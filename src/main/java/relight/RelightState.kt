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
}
