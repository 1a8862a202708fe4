/*
 * Finds region points for each candidate in list order, from its item's region type and bitmap,
 * and returns one result per candidate in that same order.
 */
package app.edit.viewmodel

import synedor.SynedorPoints

internal class AreaRelocationCandidatesContinuation(
    private val candidates: ArrayList<AreaCandidate>
) {
    fun invokeSuspend(): List<AreaCandidateResult> {
        val results = ArrayList<AreaCandidateResult>(candidates.size)
        candidates.forEach { candidate ->
            val point = SynedorPoints.findSynedorPoints(
                candidate.item.regionType,
                candidate.bitmap
            )
            results += AreaCandidateResult(candidate, point)
        }
        return results
    }
}
