/*
 * The checks run in the order listed and stop at the first hit. An empty query matches every
 * candidate, since any string contains the empty string, and an empty englishTerms list adds no
 * matches.
 */
package app.curve

/**
 * 候选项匹配：名称包含查询词；或（启用时）英文名包含任一附加词；或英文名包含查询词（均忽略大小写）
 */
class NameFilter(
    private val query: String,
    private val englishTerms: ArrayList<String>,
    private val matchEnglishTerms: Boolean
) : (FunctionSearchRepository.Candidate) -> Boolean {
    override fun invoke(candidate: FunctionSearchRepository.Candidate): Boolean {
        if (candidate.name.contains(query, ignoreCase = true)) {
            return true
        }
        if (matchEnglishTerms && englishTerms.any { candidate.englishName.contains(it, ignoreCase = true) }) {
            return true
        }
        return candidate.englishName.contains(query, ignoreCase = true)
    }
}
