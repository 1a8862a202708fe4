/*
 * Wraps one deferred lookup or UI step as a no-argument function. The constructor fixes a source
 * object and a selector, and invoke casts the source to the type that selector expects, then
 * returns or performs the result.
 */
package app.collage

import app.ui.edit.BokehBlurFragment
import app.ui.edit.RefineFragment

class ActionInvoker(
    private val source: Any,
    private val _size: Int
) : () -> Any? {
    override fun invoke(): Any?{
        return when(this._size){
            1->(source as BokehBlurFragment).requireParentFragment()
            0->(source as BottomItemNodeFilter).displayConfig.collageTab
            else->{
               val refineFragment = (source as RefineFragment)
                // Detached fragments and fragments without a view are skipped. The branch returns
                // Unit either way.
                if (refineFragment.isAdded && refineFragment.view != null) {
                    refineFragment.loadingDialog?.dismiss()
                    refineFragment.refreshSelection()
                }
                Unit
            }
        }
    }
}
