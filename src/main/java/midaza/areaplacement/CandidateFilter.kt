/*
 * Extends a list of centers with the candidate centers that pass a predicate, keeping the order of
 * the candidates and skipping centers already listed.
 */
package midaza.areaplacement

import android.graphics.PointF
import selective.NormalizedPoint

internal object CandidateFilter {
    data class ViewGeometry(
        val center: PointF,
        val scopeRadius: Float,
    )

    data class CandidateGeometry(
        val center: NormalizedPoint,
        val minDistance: Float,
        val outsideScopes: Boolean,
    )

    /**
     * Mutates centers in place and checks it with NormalizedPoint equality. A center repeated
     * among the candidates is added at most once, because each check sees the growing list.
     */
    fun addMatchingCandidates(candidates: ArrayList<CandidateGeometry>,
                              centers: ArrayList<NormalizedPoint>,
                              matches: (CandidateGeometry) -> Boolean) {
        candidates.forEach { candidate ->
            if (candidate.center !in centers && matches(candidate)) centers += candidate.center
        }
    }
}
