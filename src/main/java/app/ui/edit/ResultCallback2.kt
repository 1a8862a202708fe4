/*
 * Handles two callbacks chosen by kind. Kind 0 passes a list result to AiMenuSelectionUpdater on
 * the AIEnhanceFragment. Any other kind handles the recover prompt's continue action: it logs the
 * choice, navigates and restores the draft on MainActivity.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity
import app.result.ListResult
import analytics.EventLogger

/**
 * Kind 0 expects an AIEnhanceFragment target and a ListResult argument. Any other kind expects
 * MainActivity. A mismatch makes the cast throw.
 */
class ResultCallback2(
    private val target: Any,
    private val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                target as AIEnhanceFragment
                (arg as ListResult<*>).invokeIfLoaded(AiMenuSelectionUpdater(target))
                return Unit
            }
            else -> {
                target as MainActivity
                arg as MaterialDialog
                // The choice is logged before navigation, so it is recorded even if navigation or
                // restoreDraft fails.
                EventLogger.logSelectContent(AppApplication.mContext, "Recover_Prompt", "Continue")
                // Navigation is requested before restoreDraft runs.
                target.getNavigationViewModel().navigate(NavigationRequestFactory.fifthRequest)
                target.restoreDraft()
                return Unit
            }
        }
    }
}
