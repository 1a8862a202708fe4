/*
 * Accepts a candidate only when minDistance is at least threshold and outsideScopes is true.
 */
package midaza.areaplacement

internal class MinRatioPredicate(
    private val threshold: Float,
) : (CandidateFilter.CandidateGeometry) -> Boolean {
    override fun invoke(candidate: CandidateFilter.CandidateGeometry): Boolean {
        return candidate.minDistance >= threshold && candidate.outsideScopes
    }
}
