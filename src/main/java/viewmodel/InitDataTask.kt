package viewmodel

import app.billing2.SubscriptionManager
import app.viewmodel3.NavigationViewModel
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The home view model's start-up load: publishes the current Pro state, which the purchase flow
 * otherwise only republishes when a purchase response arrives.
 */
class InitDataTask(
    private val viewModel: NavigationViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.triggerEvent.value = SubscriptionManager.getInstance(AppApplication.mContext).isPro()
    }
}
