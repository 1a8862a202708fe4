/*
 * Open base class whose nested LoadState bundles progress, loading and result flags.
 */
package app.makeup.state

open class BaseViewModel {
    data class LoadState(
        val progress: Float,
        val loading: Boolean,
        val result: Boolean
    )
}
