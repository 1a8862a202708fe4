/*
 * Routes observed values from view-model streams to fragment UI reactions, with each
 * ActionDispatcher3 instance bound to one owner fragment and one fixed branch number. Branches 0
 * and 1 handle eye-light selection toggling and rewarded unlocks. Branch 2 detaches an effect
 * view, and branch 3 drives the image-save screen through its saving, started, saved and failed
 * states. That save branch runs analytics, rate-us and discount logic and ad loading, and starts a
 * reminder job. Any other branch number fades or toggles the body coordinator's control container.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.analytics2.AdjustEventTracker
import app.analytics2.FirstSaveTracker
import app.billing2.DiscountManager
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import app.collage.EyeResourceData
import androidx.core.content.ContextCompat
import app.coordinator.CoordinatorBodyFragment
import app.coordinator.HideAnimationListener
import app.coordinator.ShowAnimationListener
import app.curve.ShareOptions
import debug.DebugFlags
import com.afollestad.materialdialogs.MaterialDialog
import app.dialog4.ConfirmDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import app.compare.CompareMode
import app.makeup.state.CoordinatorAlpha
import app.makeup.state.UnlockResponse
import app.prefs.RateUsPrefs
import app.storage.prefs.PreferencesFactory
import app.types.EditMode
import app.ui.ChildDialogCallback
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.ui.view.ViewVisibilityUtils
import app.util2.PrefsHelper
import analytics.EventLogger
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.InactivityRemindJob
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorBodyBinding
import com.alnolix.midaza.databinding.FragmentImageSaveBinding
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.viewmodels.ImageSaveViewModel
import com.alnolix.midaza.utils.ClothesReleaseReference

/**
 * The branch chosen at construction decides both which fragment type owner is cast to and what
 * type value must hold, so a mismatched pairing fails with a ClassCastException on the first
 * invoke.
 */
class ActionDispatcher3(val owner: Fragment, val branch: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                val fragment = owner as EyeLightListFragment
                // A null value or a fragment that is not ready is ignored; pendingScroll then
                // mirrors the toggle.
                val enabled = value as Boolean?; if (enabled != null && fragment.isReady()) {
                    fragment.pendingScroll = enabled
                    // Enabling hands the screen over to compare/undo-redo mode and drops the
                    // current makeup selection, so no item stays highlighted.
                    if (enabled) {
                        fragment.closePanelIfOpen()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.getMakeupViewModel().eventBus.clearSelection()
                    } else {
                        // Disabling restores the adapter's selected item and reapplies its edit
                        // and unlock handling before the event bus reselects with a 200 ms
                        // argument.
                        val adapter = fragment.eyeAdapter
                        var item: EyeResourceData? = null
                        val position = adapter.selectedPosition
                        // Negative positions are skipped; getOrNull then yields null for any index
                        // outside the list, for example position == itemCount, so item stays null
                        // and nothing is applied.
                        if (position >= 0 && position <= adapter.itemCount) {
                            item = adapter.items.getOrNull(adapter.selectedPosition)
                        }
                        item?.also {
                            fragment.applyItemEdit(it, false); fragment.applyUnlock(it.unlockType, "eye light")
                        }; fragment.getMakeupViewModel().eventBus.selectItem(200L)
                    }
                }
            }
            1 -> {
                val fragment = owner as BaseEditFragment<*>
                // Only non-null responses flagged as rewarded are acted on, and only while the
                // fragment is ready.
                val unlockResponse = value as UnlockResponse?; unlockResponse?.also { response ->
                    val feature = response.unlockFeature
                    if (fragment.isReady() && response.reward) {
                        // The unlock time is recorded for every rewarded feature, but only
                        // "makeup" also refreshes the unlock manager and shows the unlock prompt.
                        SubscriptionManager.getInstance12(fragment.context).markUnlockTime(feature)
                        if (feature == "makeup") {
                            fragment.unlockManager.refresh()
                            fragment.showUnlockPrompt()
                        }
                    }
                }
            }
            // The emitted value is ignored; any emission detaches the effect view.
            2 -> {
                val fragment = owner as SelectiveAdjustFragment
                value as Boolean?
                fragment.detachEffectView(true)
            }
            3 -> {
                val fragment = owner as ImageSaveFragment
                val state = value as ImageSaveViewModel.SaveUIState
                // 1: saving, 2: started, 3: saved, 4: failed
                when (state.status.ordinal) {
                    1 -> {
                        fragment.binding.ivSaveState.visibility = View.GONE
                        fragment.binding.progressbarSaving.visibility = View.VISIBLE
                        fragment.binding.tvSaveState.visibility = View.VISIBLE
                        fragment.binding.tvSaveState.text = fragment.getText(R.string.save_saving)
                        // isNotchScreen is false while saving and is set true again by both the
                        // saved and failed outcomes.
                        fragment.isNotchScreen = false
                        // hasSavedState marks a re-delivered result, for example after recreation,
                        // so one-time effects such as the thumbnail animation and analytics are
                        // skipped.
                        if (!fragment.hasSavedState) {
                            val ivThumbnai = fragment.binding.ivThumbnai
                            fragment.animateToThumbnail(ivThumbnai, fragment.binding.target, 250L)
                        }
                    }
                    2 -> if (!fragment.hasSavedState) EventLogger.logContent(fragment.context, "Photo_Save", "Start")
                    3 -> {
                        fragment.binding.ivThumbnai.isEnabled = true
                        fragment.binding.ivSaveState.visibility = View.VISIBLE
                        fragment.binding.progressbarSaving.visibility = View.GONE
                        fragment.binding.tvSaveState.visibility = View.VISIBLE
                        fragment.binding.tvSaveState.text = fragment.getText(R.string.save_saved)
                        fragment.imagePath = state.path
                        val model = fragment.getImageSaveViewModel()
                        // Share options are published only after a path exists, so sharing cannot
                        // start before the save completes.
                        model.shareOptions.value = ShareOptions.shareItems
                        fragment.isNotchScreen = true

                        // On a re-delivered success only the ad container is restored, for non-pro
                        // users whose opportunity counter exceeds 2. The early return keeps
                        // success events, tracking and dialogs from firing a second time.
                        if (fragment.hasSavedState) {
                            val activity = fragment.hostActivity
                            val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                            val opportunityCounter = preferences.getInt("Rate_Us_Opportunity_Counter", 0)
                            if (!SubscriptionManager.getInstance12(activity).isPro() && opportunityCounter > 2) {
                                ViewVisibilityUtils.show(fragment.binding.adContainerLayout)
                            }
                            return
                        }

                        EventLogger.logContent(fragment.context, "Photo_Save", "Success")
                        FirstSaveTracker.saveFirstOpenTracked(fragment.context)
                        // NORMAL edits set the tutorial-completion flag; every other edit mode
                        // sets the AI-feature flag instead.
                        if (fragment.editRequestModule == EditMode.NORMAL) {
                            val context = fragment.context
                            // The check-then-set of each tracking flag runs under the
                            // FirstSaveTracker class lock, so concurrent saves using the same lock
                            // do not both see the flag unset and track the event twice.
                            synchronized(FirstSaveTracker::class.java) {
                                if (context != null) {
                                    val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                                    if (!preferences.getBoolean("key_tutorial_completion_tracked", false)) {
                                        val editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                                        editor.putBoolean("key_tutorial_completion_tracked", true)
                                        AdjustEventTracker.trackAdjustEvent("orzpno")
                                    }
                                }
                            }
                        } else {
                            val context = fragment.context
                            synchronized(FirstSaveTracker::class.java) {
                                if (context != null) {
                                    val preferences = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                                    if (!preferences.getBoolean("key_ai_feature_used_tracked", false)) {
                                        val editor = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                                        editor.putBoolean("key_ai_feature_used_tracked", true)
                                        AdjustEventTracker.trackAdjustEvent("lqgfof")
                                    }
                                }
                            }
                        }

                        // AI edits also log a per-source event whose name is the edit mode's
                        // source followed by "Save".
                        if (fragment.hasAiEdit) {
                            EventLogger.logContent(fragment.context, fragment.editRequestModule.source + "Save", "Success")
                        }

                        // The rate-us counter picks the post-save prompt. With a counter of 1 and
                        // no prior rating, Has_Rated_Us is written true and rateOpportunity is
                        // set, so this save offers the rate dialog. Any other value below 5 is
                        // only passed back to saveRateUsCounter.
                        val counter = RateUsPrefs.getRateUsCounter()
                        var rateOpportunity = false
                        if (PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "Has_Rated_Us", false)) {
                            if (counter < 5) RateUsPrefs.saveRateUsCounter(counter)
                        } else if (counter == 1) {
                            RateUsPrefs.saveRateUsCounter(counter)
                            SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "Has_Rated_Us", true)
                            rateOpportunity = true
                        } else if (counter < 5) {
                            RateUsPrefs.saveRateUsCounter(counter)
                        }

                        val isPro = SubscriptionManager.getInstance12(fragment.hostActivity).isPro()
                        // The not-rated, non-pro path is for discount or ads. Because Has_Rated_Us
                        // was just written when rateOpportunity was set, that case is expected to
                        // reach the rate-dialog branch instead.
                        if (!PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "Has_Rated_Us", false) && !isPro) {
                            var discountEligible = false
                            // A discount is considered only when this save gave no rate
                            // opportunity and the re-read counter is exactly 1 for a non-pro user.
                            if (!rateOpportunity) {
                                val activity = fragment.hostActivity
                                val current = RateUsPrefs.getRateUsCounter()
                                if (!SubscriptionManager.getInstance12(activity).isPro() && current == 1) discountEligible = true
                            }
                            if (discountEligible) {
                                val discountContext = DiscountManager.context
                                // The eligibility flag is stored only if the discount manager has
                                // a context and the discount has not already been claimed.
                                if (discountContext != null && !DiscountManager.isDiscountClaimed(discountContext)) {
                                    SharedPrefsWriter.savePreferenceBoolean(discountContext, "AppData", "getInstance(...)", "key_discount_eligible", true)
                                }
                            }
                            // The pro page opens only when a discount applies and the last Google
                            // payment did not fail. Otherwise an ad loads for non-pro users whose
                            // re-read counter is above 2; for example, a counter of 3 loads an ad
                            // and a counter of 2 shows nothing.
                            if (discountEligible && !SubscriptionManager.getInstance12(fragment.hostActivity).isGooglePaymentFailed()) fragment.openProPage("FirstSave")
                            else {
                                val activity = fragment.hostActivity
                                val current = RateUsPrefs.getRateUsCounter()
                                if (!SubscriptionManager.getInstance12(activity).isPro() && current > 2) fragment.loadAd()
                            }
                        } else if (rateOpportunity) {
                            // With no region list from capabilities, the rate dialog is always
                            // shown.
                            val regions = AppCapabilities.getUnsupportRateRegions()
                            var showRateDialog = false
                            if (regions != null) {
                                var appContext: Context? = AppApplication.appContext
                                if (appContext != null) {
                                    // The application context is preferred when available, and the
                                    // context obtained at launch is the fallback.
                                    val applicationContext = if (appContext.applicationContext == null) appContext else appContext.applicationContext
                                    if (applicationContext != null) appContext = applicationContext
                                }
                                val regionContext = appContext!!
                                // The dialog is shown only when the locale is absent from
                                // regions.labels and the second test also passes. That test passes
                                // for a pro user, for a non-debug user from the ad test it depends
                                // only on the locale being absent from regions.points, and for any
                                // other user it passes when the user is not from an ad.
                                if (!ClothesReleaseReference.isLocaleSupported(regionContext, regions.labels) && (
                                            (if (SubscriptionManager.getInstance12(AppApplication.appContext).isPro()) true
                                            else if (PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key_user_from_ad_test", false) && !DebugFlags.isDebug) false
                                            else !PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "Key_Is_User_From_AD", false))
                                                    || !ClothesReleaseReference.isLocaleSupported(regionContext, regions.points))
                                ) {
                                    showRateDialog = true
                                }
                            } else {
                                showRateDialog = true
                            }
                            if (showRateDialog) {
                                // The confirm dialog is created once per fragment and reused on
                                // later saves, with its callback bound back to this fragment
                                // through the child fragment manager.
                                if (fragment.confirmDialog == null) fragment.confirmDialog = ConfirmDialog().apply { listener = ChildDialogCallback(fragment) }
                                fragment.confirmDialog?.show(fragment.childFragmentManager, "")
                            } else {
                                fragment.loadAd()
                            }
                        } else fragment.loadAd()

                        val saveModel = fragment.getImageSaveViewModel()
                        // The reminder runs in the save view model's scope, so it is cancelled
                        // with the view model rather than with the fragment's view; it starts on
                        // every first-time success.
                        saveModel.viewModelScope.launch { InactivityRemindJob(saveModel).run() }
                    }
                    4 -> {
                        fragment.binding.ivSaveState.visibility = View.GONE
                        fragment.binding.progressbarSaving.visibility = View.GONE
                        fragment.binding.tvSaveState.visibility = View.VISIBLE
                        fragment.binding.tvSaveState.text = fragment.getText(R.string.save_failed)
                        fragment.isNotchScreen = true
                        // The failure dialog cannot be dismissed by back or an outside touch, so
                        // the user must confirm with OK.
                        MaterialDialog(fragment.hostActivity).apply {
                            cancelable(false); cancelOnTouchOutside(false); cornerRadius(res = R.dimen.dp_8); message(res = R.string.save_failed_message)
                            positiveButton(R.string.ok)
                            getActionButton(WhichButton.POSITIVE).updateTextColor(ContextCompat.getColor(fragment.hostActivity, R.color.dialog_btn_black))
                            show()
                        }
                        // The dialog and UI run even for a re-delivered failure, but the failure
                        // analytics are logged only once.
                        if (fragment.hasSavedState) return
                        EventLogger.logContent(fragment.context, "Photo_Save", "Fail")
                        if (fragment.hasAiEdit) EventLogger.logContent(fragment.context, fragment.editRequestModule.source + "Save", "Fail")
                    }
                }
            }
            else -> {
                val fragment = owner as CoordinatorBodyFragment
                val alphaState = value as CoordinatorAlpha
                // An emission arriving after the fragment is detached is dropped before binding is
                // touched.
                if (!fragment.isAdded) return
                if (alphaState.animateIn) {
                    // Small screens toggle visibility immediately without animation.
                    if (fragment.smallScreen) {
                        ViewVisibilityUtils.show(fragment.binding.containerControl); ViewVisibilityUtils.show(fragment.binding.seekbar)
                    } else {
                        // Alpha is zeroed before the container is shown so it does not flash at
                        // full opacity before the fade starts.
                        fragment.binding.containerControl.alpha = 0f; ViewVisibilityUtils.show(fragment.binding.containerControl); ViewVisibilityUtils.show(fragment.binding.seekbar)
                        val containerControl = fragment.binding.containerControl
                        // Any running fade is cancelled first so a fade-in and a fade-out never
                        // fight over alpha; the new animator is stored so the next emission can
                        // cancel it.
                        fragment.animator?.cancel()
                        val animator = ObjectAnimator.ofFloat(containerControl, "alpha", 0.0f, 1.0f)
                        animator.duration = 300L
                        animator.addListener(ShowAnimationListener(containerControl, fragment))
                        animator.startDelay = 0L
                        animator.start()
                        fragment.animator = animator
                    }
                } else if (alphaState.animateOut) {
                    if (fragment.smallScreen) {
                        ViewVisibilityUtils.hide(fragment.binding.containerControl); ViewVisibilityUtils.hide(fragment.binding.seekbar)
                    } else {
                        // The fade-out starts from alpha 1 and leaves the final visibility change
                        // to the listener.
                        val containerControl = fragment.binding.containerControl
                        fragment.animator?.cancel()
                        val animator = ObjectAnimator.ofFloat(containerControl, "alpha", 1.0f, 0.0f)
                        animator.duration = 300L
                        animator.addListener(HideAnimationListener(containerControl, fragment))
                        animator.startDelay = 0L
                        animator.start()
                        fragment.animator = animator
                    }
                }
            }
        }
    }
}
