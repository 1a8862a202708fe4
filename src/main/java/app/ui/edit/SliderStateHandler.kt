package app.ui.edit

/** Kind 2: SkinDetailFragment's sliders take touches or not (a Boolean; null leaves them). */
class SliderStateHandler(private val fragment: Any, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        if (kind == 2) {
            val page = fragment as SkinDetailFragment
            val enabled = value as Boolean? ?: return
            if (page.isAdded) page.getSeekBars().forEach { it.setTouchAble(enabled) }
        }
    }
}
