/*
 * Passes a candidate only if its minDistance reaches threshold, inclusive, and its outsideScopes
 * flag is set.
 */
package midaza.areaplacement

internal class MinVisibleRatioPredicate(
    private val threshold: Float,
) : (CandidateFilter.CandidateGeometry) -> Boolean {
    override fun invoke(candidate: CandidateFilter.CandidateGeometry): Boolean {
        return candidate.minDistance >= threshold && candidate.outsideScopes
    }
}
