/*
 * Makes one attempt to open a resolved route's primary item in the menu tab that tabId selects,
 * then reports the outcome or schedules a retry. A null primaryNodeId counts as success at once.
 * Each tab fragment must exist and list the item. The list is then scrolled to the item, and a
 * follow-up runnable is posted 300 ms later. A missing fragment or item is retried through
 * navigator.scheduler up to primaryRetryCount. A final failure or an unsupported tab reports
 * Failed and clears the navigator's pending route.
 */
package app.route

import androidx.recyclerview.widget.LinearLayoutManager
import app.collage.NavigationNode
import app.image.EventBus
import app.route.ClothesRecognizeLambda.Outcome
import editbottom.AdjustMenuFragment
import app.ui.edit.DeferredApplyRunnable
import app.ui.edit.DelayedSetRunnable
import app.ui.edit.ItemLoadRunnable
import app.ui.edit.PortraitMenuFragment
import app.ui.edit.ToolsMenuFragment
import com.alnolix.midaza.databinding.FragmentMenuMainBinding

/**
 * Each instance is one attempt. A retry builds a fresh RouteStep with the attempt increased by one
 * and the same request, callback, policy and tag.
 */
class RouteStep(
    val navigator: ClothesRecognizeLambda,
    val request: ResolvedFunctionRoute,
    val onResult: (RouteResult) -> Unit,
    val attempt: Int,
    val retryPolicy: RouteNavigateOptions,
    val tag: String
) : Function0<Unit> {
    override fun invoke(): Unit {
        val fragment = navigator.fragmentManager
        val primary = request.primaryNodeId
        val result = if (primary == null) {
            Outcome.SUCCESS
        } else {
            when (request.tabId) {
                0 -> {
                    // The fragment is found by its tag. Until that fragment exists, the step
                    // reports FRAGMENT_NOT_READY.
                    val tab = fragment.findFragmentByTag("f0") as? PortraitMenuFragment
                    when {
                        tab == null -> Outcome.FRAGMENT_NOT_READY
                        else -> {
                            val model = tab.adapter
                            val items = model.items
                            val index = items.indexOfFirst { it.id == primary }
                            if (index < 0) Outcome.PRIMARY_NOT_AVAILABLE
                            else {
                                val node = items.getOrNull(index)
                                if (node == null) Outcome.PRIMARY_NOT_AVAILABLE
                                else {
                                    // The item is scrolled to the top with no offset now, and
                                    // ItemLoadRunnable is posted to run 300 ms later with the same
                                    // node and index.
                                    val binding = tab.binding
                                    (binding.menuList.getLayoutManager() as? LinearLayoutManager)
                                        ?.scrollToPositionWithOffset(index, 0)
                                    EventBus.postDelayed(ItemLoadRunnable(tab, node, index), 300L)
                                    Outcome.SUCCESS
                                }
                            }
                        }
                    }
                }
                1 -> {
                    val tab = fragment.findFragmentByTag("f1") as? ToolsMenuFragment
                    when {
                        tab == null -> Outcome.FRAGMENT_NOT_READY
                        else -> {
                            val model = tab.menuAdapter
                            val items = model.items
                            val index = items.indexOfFirst { it.id == primary }
                            if (index < 0) Outcome.PRIMARY_NOT_AVAILABLE
                            else {
                                val node = items.getOrNull(index)
                                if (node == null) Outcome.PRIMARY_NOT_AVAILABLE
                                else {
                                    val binding = tab.binding
                                    (binding.menuList.getLayoutManager() as? LinearLayoutManager)
                                        ?.scrollToPositionWithOffset(index, 0)
                                    // Follows the same sequence as tab 0, but
                                    // DeferredApplyRunnable carries out the delayed step.
                                    EventBus.postDelayed(DeferredApplyRunnable(tab, node, index), 300L)
                                    Outcome.SUCCESS
                                }
                            }
                        }
                    }
                }
                2 -> {
                    val tab = fragment.findFragmentByTag("f2") as? AdjustMenuFragment
                    when {
                        tab == null -> Outcome.FRAGMENT_NOT_READY
                        else -> {
                            val model = tab.menuAdapter
                            val items = model.items
                            // Menu items keep their feature id in minWidth.
                            val index = items.indexOfFirst { it.minWidth == primary }
                            // An item that is found before the fragment has handled its resume
                            // still counts as not available, so the step retries.
                            if (index < 0 || !tab.resumeHandled) Outcome.PRIMARY_NOT_AVAILABLE
                            else {
                                // Compare features skip scrolling and selection; for them only
                                // DelayedSetRunnable is posted.
                                if (!AdjustMenuFragment.isCompareFeature(primary)) {
                                    tab.scrollToCenter(index)
                                    // If selectFeature returns false, the adapter's
                                    // selectedPosition is set directly to the found index.
                                    if (!tab.selectFeature(primary)) {
                                        model.selectedPosition = index
                                    }
                                }
                                EventBus.postDelayed(DelayedSetRunnable(tab, index), 300L)
                                Outcome.SUCCESS
                            }
                        }
                    }
                }
                else -> Outcome.ROUTE_NOT_SUPPORTED
            }
        }
        // Only the two not-ready outcomes retry. Success and unsupported routes finish in this one
        // pass.
        when (result) {
            Outcome.SUCCESS -> onResult(RouteResult.Success(request))
            Outcome.FRAGMENT_NOT_READY,
            Outcome.PRIMARY_NOT_AVAILABLE -> {
                // Retry until the target tab and its item are ready, up to the configured count.
                if (attempt < retryPolicy.primaryRetryCount) {
                    val nextAttempt = attempt + 1
                    // A next attempt of 0, which is reached only from attempt -1, runs with no
                    // delay; otherwise the wait is primaryRetryDelayMs.
                    navigator.scheduler(
                        if (nextAttempt == 0) 0L else retryPolicy.primaryRetryDelayMs,
                        RouteStep(
                            navigator = navigator,
                            request = request,
                            onResult = onResult,
                            attempt = nextAttempt,
                            retryPolicy = retryPolicy,
                            tag = tag
                        )
                    )
                } else {
                    // The reason reflects the last check that failed: a missing fragment maps to
                    // TARGET_FRAGMENT_NOT_READY, and a missing or unready item maps to
                    // ROUTE_NOT_AVAILABLE.
                    onResult(RouteResult.Failed(
                        tag,
                        if (result == Outcome.FRAGMENT_NOT_READY) RouteFailureReason.TARGET_FRAGMENT_NOT_READY
                        else RouteFailureReason.ROUTE_NOT_AVAILABLE
                    ))
                    // Clearing pendingRoute.cached after the final report drops the stored route,
                    // so it is not served again.
                    navigator.pendingRoute.cached = null
                }
            }
            Outcome.ROUTE_NOT_SUPPORTED -> {
                onResult(RouteResult.Failed(
                    tag,
                    RouteFailureReason.ROUTE_NOT_SUPPORTED
                ))
                // An unsupported tab id fails without retrying and also drops the pending route.
                navigator.pendingRoute.cached = null
            }
        }
    }
}
