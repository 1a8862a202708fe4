/*
 * One function object serves three callbacks, chosen by actionId. Kind 0 pairs the owner with its
 * argument. Kind 1 applies a purchase-item list result to a ProFreeTrailFragment. Every other kind
 * reacts to an ImageSaveState on an ImageEditActivity. Owner and argument are cast for each kind,
 * so the caller must pass the matching types or the cast throws ClassCastException. For purchases,
 * prices and trial days are read from the items, the tracker's list and FreeTrialState are
 * rebuilt, and then the price texts are refreshed.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import app.activity.callbacks.CaptureVisibilityConsumer
import app.activity.callbacks.ShareToVideoEditorConsumer
import app.analytics2.EditedModulesEventHelper
import app.billing.ImageSaveRepository
import app.image.ImageUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.ImageSaveState
import app.makeup.state.ImageSaveStatus
import app.navigation.FragmentNavigator
import app.purchase.ui.FreeTrialEligibility
import app.purchase.ui.FreeTrialState
import app.purchase.ui.ProFreeTrailFragment
import app.result.ListResult
import com.alnolix.midaza.ui.fragment.ImageSaveFragment
import app.viewmodel3.SaveImageJob
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.databinding.FragmentProFreeTrailBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class ActionHandler4(
    private val owner: Any?, private val actionId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                // Only this branch returns a value; the others fall through to Unit.
                // Pairs the task with its query result (neither type is in the tree; nothing builds kind 0).
                return Pair(owner, p1)
            }

            1 -> {
                val fragment = owner as ProFreeTrailFragment
                val result = p1 as ListResult<PurchaseItem>
                // A result that arrives after the fragment is no longer added is dropped
                // completely.
                if (fragment.isAdded) {
                    val tracker = fragment.purchaseTracker
                    val items = result.list
                    // Eligibility is refreshed before the empty check, so even an empty or null
                    // list updates it.
                    FreeTrialEligibility.refreshFromRemotePurchaseItems(
                        fragment.requireContext(), items, result.hasMore
                    )
                    // A null or empty list leaves the tracker, the free-trial state and the price
                    // texts unchanged.
                    if (!items.isNullOrEmpty()) {
                        val newList = ArrayList<PurchaseItem>()
                        var price = ""
                        var msPrice = ""
                        // Trial days default to "3". Only a non-empty freeTryTime on the yearly
                        // item replaces them.
                        var msPriceNumber = "3"
                        var yearPrice = ""
                        for (item in items) {
                            // Product ids must match exactly. If an id appears twice, the later
                            // item's price wins. Items with other ids are not priced but are still
                            // added to newList.
                            if (item.productId == "midaza.bodyeditor.monthly") {
                                price = item.priceInfo.price
                                // msPrice mirrors price, so both stay empty when there is no
                                // monthly item.
                                msPrice = price
                            } else if (item.productId == "midaza.bodyeditor.yearly") {
                                yearPrice = item.priceInfo.price
                                if (!item.priceInfo.freeTryTime.isNullOrEmpty()) {
                                    msPriceNumber = item.priceInfo.freeTryTime
                                }
                            }
                            newList.add(item.deepCopy())
                        }
                        tracker.setPurchaseItems(newList)
                        val eligibility = fragment.freeTrialState
                        val yearlyAvailable = tracker.hasYearlyOffer()
                        // The trial is offered only when result.hasMore is true and the tracker
                        // has a yearly offer. For example, hasMore true with no yearly offer gives
                        // FreeTrialState(false, false, false).
                        val showFreeTrial = result.hasMore && yearlyAvailable
                        val current = FreeTrialState(
                            yearlyAvailable,
                            eligibility.usingFreeTrial && yearlyAvailable,
                            showFreeTrial
                        )
                        // The new state is stored first. When the trial shows, it is replaced by a
                        // copy with usingFreeTrial set to true. Otherwise the earlier
                        // usingFreeTrial survives only if a yearly offer exists.
                        fragment.freeTrialState = current
                        if (showFreeTrial) {
                            fragment.freeTrialState =
                                current.withUsingFreeTrial(true)
                            fragment.updateFreeTrialUi(true)
                        }
                        // Yearly is picked only when nothing was selected before; an existing
                        // choice is kept.
                        if (fragment.selectedProductId.isEmpty()) {
                            fragment.selectedProductId = "midaza.bodyeditor.yearly"
                        }
                        fragment.refreshPurchaseUi()
                        // The detail line fills the format with the trial days, then the yearly
                        // price. With no yearly item, the price slot is empty.
                        fragment.setFreeTrialDays(msPriceNumber)
                        (fragment.binding!! as FragmentProFreeTrailBinding).layoutFreeTrail.tvFreeTrialDetails.text =
                            String.format(
                                LocaleUtils.getStringById(R.string.free_trial_then_price_year),
                                msPriceNumber,
                                yearPrice
                            )
                        // If any piece is missing, the description uses the tracker's default
                        // prices and a fixed 3 trial days. For example, with no monthly item
                        // msPrice is empty, so this branch runs even when the yearly price is
                        // known.
                        if (yearPrice.isEmpty() || msPrice.isEmpty() || msPriceNumber.isEmpty()) {
                            val defaultYearPrice = tracker.findPurchase(
                                "midaza.bodyeditor.yearly",
                                true
                            )?.getDefaultPrice() ?: ""
                            val defaultMonthPrice = tracker.findPurchase(
                                "midaza.bodyeditor.monthly",
                                true
                            )?.getDefaultPrice() ?: ""
                            fragment.refreshPurchaseUi()
                            fragment.setPriceDescription(
                                fragment.proViewModel.buildSubscriptionTerms(
                                    fragment.requireContext(),
                                    defaultYearPrice,
                                    "3",
                                    defaultMonthPrice
                                )
                            )
                        } else {
                            fragment.refreshPurchaseUi()
                            fragment.setPriceDescription(
                                fragment.proViewModel.buildSubscriptionTerms(
                                    fragment.requireContext(),
                                    yearPrice,
                                    msPriceNumber,
                                    price
                                )
                            )
                        }
                    }
                }
            }

            else -> {
                // Any actionId other than 0 or 1 lands here, so owner must be an ImageEditActivity
                // and p1 must be an ImageSaveState.
                val activity = owner as ImageEditActivity
                val state = p1 as ImageSaveState
                when (state.state) {
                    ImageSaveStatus.START -> {
                        Logger2.log("ImageSaveProcess", " imageSaveProcessState START  ")
                        activity.removeSearchBubble()
                        EditedModulesEventHelper.flushMainMenuEvents()
                    }

                    ImageSaveStatus.COMPLETE -> {
                        Logger2.log("ImageSaveProcess ", " imageSaveProcessState COMPLETE ")
                        val bitmap = state.bitmap
                        // When the share toolbar is showing, the bitmap goes to SaveImageJob;
                        // otherwise the save screen is opened.
                        if (activity.isShareToolbarVisible()) {
                            // An invalid bitmap returns here and skips the reset to PREPARE below,
                            // so captureState keeps its COMPLETE value.
                            if (!ImageUtils.isValid(bitmap)) {
                                return Unit
                            }
                            val viewModel = activity.editViewModel
                            val shareConsumer = ShareToVideoEditorConsumer(activity)
                            val captureConsumer = CaptureVisibilityConsumer(activity)
                            val repository = ImageSaveRepository.getInstance(Dispatchers.IO)
                            // The job runs on the main thread in the view model's scope, so it is
                            // cancelled when the view model is cleared. The repository itself is
                            // built with the IO dispatcher.
                            viewModel.viewModelScope.launch(Dispatchers.Main) {
                                SaveImageJob(
                                    activity,
                                    repository,
                                    bitmap!!,
                                    shareConsumer,
                                    captureConsumer
                                ).run()
                            }
                        } else {
                            FragmentNavigator.addFragment(
                                activity,
                                ImageSaveFragment::class.java,
                                R.id.function_fragment_container,
                                null,
                                true,
                                true
                            )
                            FragmentNavigator.pendingArguments = null
                        }
                        // The reset runs in both the share path and the save-screen path, so the
                        // next save starts from PREPARE.
                        activity.editViewModel.captureState.value =
                            ImageSaveState(ImageSaveStatus.PREPARE, null)
                    }

                    else -> {
                        // PREPARE and every other status not matched above are only logged.
                        Logger2.log("ImageSaveProcess", " imageSaveProcessState PREPARE  ")
                    }
                }
            }
        }
        return Unit
    }
}
