package app.ui.edit

/**
 * Suspends until imageSource completes. Returns at once when there is no loader.
 */
suspend fun CutoutEffectFragment.LoadStateCollectorJob() {
    val loader = getEffectViewModel().sourceLoader
    if (loader != null) {
        loader.imageSource.collect(ImageSourceCollector(this))
    }
}
