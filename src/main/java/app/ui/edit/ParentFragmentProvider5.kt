/*
 * Supplies the given fragment's parent on demand; requireParentFragment throws when there is none.
 */
package app.ui.edit

class ParentFragmentProvider5(private val fragment: BgBlurMosaicFragment) : Function0<Any> {

    override fun invoke(): Any {
        return this.fragment.requireParentFragment()
    }
}
