/*
 * Posts navigation requests through navigationEvents for the hosting screen to act on. It also
 * decides from billing state, a stored preference and ProFromState whether the free trial may be
 * offered.
 */
package app.viewmodel3

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alnolix.midaza.AppApplication
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import app.util2.PrefsHelper
import app.locale.ProFromState

class PageNavigationViewModel : ViewModel() {

	val navigationEvents = MutableLiveData<NavigationRequest?>()

	/**
	 * Despite its name, this posts a close request (isNew false, isClose true) with no arguments
	 * and no animations.
	 */
	fun navigateTo(clazz: Class<Any?>) {
		val request = NavigationRequest(clazz, null, false, true, 0, 0, 0, 0)
		// postValue delivers on the main thread. If several requests are posted before delivery,
		// only the last one reaches observers.
		navigationEvents.postValue(request)
	}

	/** Closes the page of this class: the same close request navigateTo posts. */
	@Suppress("UNCHECKED_CAST")
	fun removePage(clazz: Class<*>) = navigateTo(clazz as Class<Any?>)

	fun navigateBack() {
		// Posts a new-page request whose target class is null, with no animations.
		this.navigateWithAnimation(null, null, 0, 0, 0, 0)
	}

	@JvmOverloads
	fun navigateWithAnimation(
		clazz: Class<Any?>?,
		bundle: Bundle?,
		animIn: Int,
		animOut: Int,
		popInAnim: Int,
		popOutAnim: Int
	) {
		val request =
			NavigationRequest(clazz, bundle, true, false, animIn, animOut, popInAnim, popOutAnim)
		navigationEvents.postValue(request)
	}

	companion object {
		/**
		 * Returns true only when the trial flag is unset, the user is not pro, no payment failure
		 * is recorded, and isNormalState holds. Any one of these failing gives false.
		 */
		fun shouldShowFreeTrial(): Boolean {
			val isPro = SubscriptionManager.getInstance(AppApplication.mContext).isPro
			val isGooglePaymentFailed =
				SubscriptionManager.getInstance(AppApplication.mContext).isGooglePaymentFailed
			val hasSwitchFreeTrial = PrefsHelper.readPrefBoolean(
				AppApplication.mContext,
				"AppData",
				"getInstance(...)",
				"has_switch_free_trail",
				false
			)
			return !(hasSwitchFreeTrial || isPro || isGooglePaymentFailed) && isNormalState()
		}

		fun isNormalState(): Boolean {
			val launchState = ProFromState.proFrom
			// It is false only for "SecondStartup" or "FirstSave". An empty proFrom counts as
			// normal.
			return !(launchState.isNotEmpty() && (launchState == "SecondStartup" || launchState == "FirstSave"))
		}

		/**
		 * Writes the same file and key that shouldShowFreeTrial reads, so the trial is not offered
		 * again afterwards.
		 */
		fun switchFreeTrialFlag() {
			SharedPrefsWriter.savePreferenceBoolean(
				AppApplication.mContext,
				"AppData", "getInstance(...)", "has_switch_free_trail", true
			)
		}
	}

	class NavigationRequest(
		val targetClass: Class<Any?>?,
		val args: Bundle?,
		val isNew: Boolean,
		val isClose: Boolean,
		val enterAnim: Int,
		val exitAnim: Int,
		val popEnterAnim: Int,
		val popExitAnim: Int
	)
}
