/*
 * Routes a one-argument callback by mode: mode 0 may start an AI enhance on its fragment, and any
 * other mode stores a nullable Boolean as CutoutFragment's pending-hide flag.
 */
package app.ui.edit

import app.billing2.SubscriptionManager

/**
 * mode 0 needs an AIEnhanceFragment target; any other mode needs a CutoutFragment.
 */
class ActionCallback3(
    val mode: Int,
    val target: ScaledRectFragment<*>,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
        0 -> {
            
        val mTargetFragment = target as AIEnhanceFragment
    val isPro = SubscriptionManager.getInstance(mTargetFragment.context).isPro
            // Enhance runs only when a reward is pending or the user is pro; otherwise nothing
            // happens.
            if (mTargetFragment.hasPendingReward || isPro) {
                mTargetFragment.requestEnhance(true)
            }
        
        }  else -> {
            
            val isHidden = p1 as Boolean?
    (target as CutoutFragment).isPendingHide = isHidden == true
        
        }  }
    }
}
