/*
 * Collects the effect download flow into ImageSourceCollector, suspending until the flow ends;
 * does nothing when there is no download state.
 */
package app.ui.edit

suspend fun CutoutEffectFragment.LoadStateCollectorJob() {
    val loader = getEffectViewModel().downloadState
    if (loader != null) {
        loader.downloadFlow.collect(ImageSourceCollector(this))
    }
}
