package app.ui.edit

/**
 * Suspends while downloadFlow emits; each request goes to MakeupMoleDownloadCollector.
 */
suspend fun MakeupMoleFragment.makeupMoleResourceFlow() {
    getMoleViewModel().downloadFlow.collect(MakeupMoleDownloadCollector(this))
}
