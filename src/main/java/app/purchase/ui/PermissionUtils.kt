package app.purchase.ui

import android.app.Activity
import android.os.Bundle
import app.billing2.DiscountManager

/**
 * Small checks the Pro and editor screens share: whether the host activity can still show a
 * dialog, and which Pro page a "Key_Pro_From" entry opens.
 */
object PermissionUtils {

    /** True when the activity is gone or going (null, finishing or destroyed): show nothing on it. */
    @JvmStatic
    fun hasPermission(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = hasPermission(activity)

    /** The user has become Pro: the purchases are read again (no result dialog) while the activity lives. */
    @JvmStatic
    fun onProUnlocked(activity: Activity?, viewModel: app.viewmodel3.BillingViewModel) {
        if (hasPermission(activity)) return
        viewModel.refreshPurchases(false, false)
    }

    /** The discount page while a discount runs, otherwise the Pro page; args go to the page as they are. */
    @JvmStatic
    fun getProActivity(args: Bundle?): Class<*> =
        if (DiscountManager.isDiscountActive) ProDiscountFragment::class.java else ProFragment::class.java

    /** Free-trial A/B groups, as the test screen names them. */
    enum class ExperimentGroup {
        FREE_TRIAL_CONTROL, FREE_TRIAL_EXPERIMENT, FREE_TRIAL_CONTROL_OLD, RENEW_EXPERIMENT, RENEW_EXPERIMENT_CONTROL
    }

    /**
     * The user's group from the remote A/B assignment: none assigned is the control group; an
     * assignment routing to the free-trial page is the Pro experiment, one with the new retain
     * flow the retain experiment, any other assignment the retain control.
     */
    @JvmStatic
    fun getExperimentGroup(): ExperimentGroup {
        val config = FreeTrialAbConfigManager.assignedConfig() ?: return ExperimentGroup.FREE_TRIAL_CONTROL
        return when {
            config.shouldRouteToFreeTrialProPage() -> ExperimentGroup.FREE_TRIAL_EXPERIMENT
            config.shouldUseNewFreeTrialRetain() -> ExperimentGroup.RENEW_EXPERIMENT
            else -> ExperimentGroup.RENEW_EXPERIMENT_CONTROL
        }
    }
}
