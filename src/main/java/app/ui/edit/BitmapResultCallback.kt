package app.ui.edit

import callback.ResultCallback

/**
 * Reports whether the body page's new original bitmap was captured (true) or dropped (false) to
 * the page's result callback.
 */
class BitmapResultCallback(
    private val resultWrapper: ResultCallback<Any?>,
    private val editFragment: BodyRouteFragment
) : ResultCallback<Boolean> {
    override fun accept(result: Boolean) {
        resultWrapper.accept(result)
    }
}
