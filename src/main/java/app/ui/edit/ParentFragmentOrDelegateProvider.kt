/*
 * Kind 0 yields the contour fragment's parent fragment; any other kind returns cl.e_2.a applied to
 * the target and its k.
 */
package app.ui.edit

class ParentFragmentOrDelegateProvider(private val target: Any, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> (target as MakeupContourFragment).requireParentFragment()
            else -> {
                val coroutineScope = target as pq.f_2
                cl.e_2.a(coroutineScope, coroutineScope.k)
            }
        }
    }
}
