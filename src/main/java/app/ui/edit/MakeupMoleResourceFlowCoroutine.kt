/*
 * Suspends while downloadEvents is collected, passing each event to MakeupMoleDownloadCollector.
 */
package app.ui.edit

suspend fun SubFragment.makeupMoleResourceFlow() {
    getMoleViewModel().downloadEvents.collect(MakeupMoleDownloadCollector(this))
}
