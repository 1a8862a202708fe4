package mesh

/** Where the reshape mesh computation stands; Progress while a slider move recomputes it. */
enum class ComputeState {
    Progress
}
