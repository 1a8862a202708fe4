package app.ui.edit

/** The outline page's entry step: slides its panel in from dp40Px below, then ends the transition. */
class OutlineEnterRunnable(private val fragment: CutoutOutlineFragment) : Runnable {
    override fun run() {
        // The page may be gone before the delayed post runs.
        if (!fragment.isAdded || fragment.view == null) return
        val container = fragment.binding.outlineContainer
        container.translationY = fragment.dp40Px
        container.alpha = 0f
        BaseEditFragment.animateSlideIn(container, fragment.dp40Px, fragment.showAnimationCallback)
    }
}
