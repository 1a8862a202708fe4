package app.ui.edit

/**
 * Posted 300 ms after a crop slider change (BottomCropFragment.onPageScrolled, which turns loading
 * on): ends the crop page's loading and refreshes its indicators, unless the page is gone.
 */
class DelayedRefreshTask(private val fragment: BottomCropFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.getCropStateViewModel().setLoading(false)
        fragment.updatePointIndicators()
    }
}
