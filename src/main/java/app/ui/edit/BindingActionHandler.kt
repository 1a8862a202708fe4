/*
 * Routes observer callbacks for several screens through one function object. The caseIndex picks
 * which branch runs, and target is cast to the screen type that branch expects: AiExpandFragment,
 * HairColorFragment, RefineFragment or ProFragment for indices 0 to 3, and MainActivity for any
 * other index. Each branch casts the emitted value to its state type, then pushes it into that
 * screen's views, view models or helper fragments. If caseIndex does not match the real types of
 * target and the emitted value, the cast throws ClassCastException, so each instance must be built
 * with the index for its own screen and observed on the matching stream.
 */
package app.ui.edit

import android.text.TextUtils
import android.view.View
import app.ui.aiprocessing.AiExpandProcessingFragment
import app.ui.aiprocessing.RefineProcessingFragment
import app.makeup.state.RewardState
import app.data2.BeautyLayer
import app.navigation.FragmentNavigator
import logging.Logger2
import explore.config.EffectItem
import app.purchase.ui.FreeTrialEligibility
import app.purchase.ui.ProFragment
import app.result.ImageParseState
import app.result.ListResult
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/**
 * T1 is the screen object and T2 the emitted value type; only the casts inside invoke check them,
 * so the type parameters give no compile-time guarantee.
 */
class BindingActionHandler<T1, T2>(
    private val target: T1,
    private val caseIndex: Int,
) : Function1<T2, Unit> {

    override fun invoke(p1: T2) {
        when (this.caseIndex) {
            0 -> {
                val target = target as AiExpandFragment
                val rewardState: RewardState? = p1 as RewardState?
                rewardState?.let i@{
                    // A null reward state does nothing, and the update is dropped unless an
                    // AiExpandProcessingFragment is currently found in the host activity.
                    val fragment = FragmentNavigator.findFragment(target.hostActivity, AiExpandProcessingFragment::class.java)
                    if (fragment !is AiExpandProcessingFragment) return@i
                    // When loading has finished and a layer is present, the layer is hidden before
                    // the processing fragment receives the new state; while loading, the layer
                    // stays.
                    if (!it.loading && target.editViewModel.hasLayer()) {
                        target.editViewModel
                            .hideLayerAnimated()
                        Logger2.log(
                            "subscribeRewardState",
                            "requestDismissUnLockView---4"
                        )
                    }
                    fragment.updateRewardState(it)
                }
            }
            1 -> {
                val target = target as HairColorFragment
                // Runs only when the emitted value is exactly true; false or null leave the hair
                // list untouched. The labelled run block lets each early exit skip the rest of the
                // selection work.
                if (p1 == true) run i@{
                    val vm = target.hairViewModel
                    val adapter = target.hairColorAdapter
                    // In the "chunyin" edit type, the bleach switch is cleared without firing its
                    // listener, bleach mode is posted as off and the editor is reset, and no list
                    // item is selected.
                    if (vm.hairEditType == "chunyin") {
                        target.binding.sbBleach.setCheckedNoEvent(false)
                        target.hairViewModel.tabState.isBleachMode.postValue(false)
                        target.resetEditor()
                        return@i
                    }
                    var hairEditType = vm.hairEditType
                    // The current step from the session manager decides the rest; for a
                    // BeautyLayer, its overlay's edit type can replace the view model's one when
                    // looking up the list position.
                    val layer = target.editSessionManager.getCurrentStep()
                    if (TextUtils.equals("chunyin", hairEditType)
                        && layer is BeautyLayer
                    ) {
                        layer.overlay?.let { hairEditType = it.hairEditType }
                    }
                    // The found index is stored as the previous selection and scrolled into view
                    // for every step type; only steps that are not BeautyLayer get
                    // setSelectedPosition directly.
                    val position = adapter.indexOfHairEditType(hairEditType)
                    adapter.prevSelectedPosition = position
                    target.binding.hairColorList.smoothScrollToPosition(position)
                    if (layer !is BeautyLayer) {
                        adapter.setSelectedPosition(position)
                        return@i
                    }
                    // getOrNull keeps an out-of-range position from throwing; the branch then
                    // stops without selecting anything.
                    val effectItem = adapter.items.getOrNull(position) as EffectItem?
                    effectItem ?: return@i
                    // A throwaway item describing the bleach effect, built only so its edit type
                    // and lock state can be checked below.
                    val bleachEffect = EffectItem().apply {
                        name = "chunyin"
                        type = 3
                        unlockType = 5
                        hairEditType = "chunyin"
                    }
                    // Bleach mode is switched off only when all five conditions hold: the switch
                    // is on, the chosen item is neither none nor a hair-edit item, bleach is not
                    // unlocked in the view model, and it is still locked for the fragment.
                    if (target.binding.sbBleach.isChecked
                        && !effectItem.isNone()
                        && !effectItem.isHairEdit()
                        && (vm.isUnlocked(bleachEffect.hairEditType).not())
                        && target.isLocked(bleachEffect)
                    ) {
                        target.binding.sbBleach.setCheckedNoEvent(false)
                        target.hairViewModel.tabState.isBleachMode.postValue(false)
                    }
                    // The chosen item is then applied through the fragment's static selectItem
                    // with the argument 2.
                    HairColorFragment.selectItem(target, effectItem, 2)
                }
            }
            2 -> {
                val target = target as RefineFragment
                // A null reward state ends the call.
                val stateInfo = p1 as RewardState? ?: return
                run i@{
                    val loading = stateInfo.loading
                    // Everything is skipped once the fragment is detached or has no view, so late
                    // emissions never touch torn-down UI.
                    if (!target.isAdded || target.view == null) return@i
                    // The loading flag is mirrored into autoRefineRequested, and while loading the
                    // popup fragment is attached before it is looked up below.
                    target.autoRefineRequested = loading
                    if (loading) {
                        target.attachPopupFragment()
                    }
                    val popupFragment = FragmentNavigator.findFragment(target.hostActivity, RefineProcessingFragment::class.java)
                    if (popupFragment !is RefineProcessingFragment) return@i
                    // When loading has ended but a refine task is still pending, that task is
                    // cancelled.
                    if (!loading && target.refineViewModel.isTaskPending) {
                        target.refineViewModel.cancelRefineTask()
                    }
                    popupFragment.binding.guidePageContainer.visibility =
                        if (loading) View.GONE else View.VISIBLE
                }
            }
            3 -> {
                val target = target as ProFragment
                val listResult = p1 as ListResult<PurchaseItem>
                // Results arriving after the fragment is detached are ignored, since
                // requireContext would throw.
                if (target.isAdded) {
                    val manager = target.purchaseManager
                    // Eligibility is refreshed from the remote list even when that list is null or
                    // empty; only the pricing work below needs items.
                    FreeTrialEligibility.refreshFromRemotePurchaseItems(
                        target.requireContext(),
                        listResult.list, listResult.hasMore
                    )
                    if (!listResult.list.isNullOrEmpty()) {
                        // Defaults apply when no matching item supplies a value. The scan below
                        // overwrites them from the monthly and yearly product entries, and the
                        // yearly entry's free-try time replaces the trial text only when it is
                        // non-empty.
                        var freeTrialText: String? = "3"
                        var monthlyPriceText: String? = ""
                        var yearlyPriceText: String? = ""
                        val copiedItems = ArrayList<PurchaseItem>()
                        for (item in listResult.list!!) {
                            when (item.productId) {
                                "midaza.bodyeditor.monthly" -> {
                                    monthlyPriceText = item.priceInfo.price
                                }
                                "midaza.bodyeditor.yearly" -> {
                                    yearlyPriceText = item.priceInfo.price
                                    val freeTryTime: String? = item.priceInfo.freeTryTime
                                    if (!freeTryTime.isNullOrEmpty()) {
                                        freeTrialText = item.priceInfo.freeTryTime
                                    }
                                }
                            }
                            // Every item, matched or not, is deep-copied into the list handed to
                            // the purchase manager.
                            copiedItems.add(item.deepCopy())
                        }
                        manager.setPurchaseItems(copiedItems)

                        // trialAvailable follows the manager's yearly offer. Retention is enabled
                        // only when the result has more items and a trial is available, and
                        // without a trial the trial selection is cleared.
                        target.trialAvailable = manager.hasYearlyOffer()
                        target.retainEnabled = listResult.hasMore && target.trialAvailable
                        if (!target.trialAvailable) {
                            target.trailSelected = false
                        }
                        // An empty selection defaults to the yearly product ID.
                        if (target.selectedProductId.isEmpty()) {
                            target.selectedProductId = "midaza.bodyeditor.yearly"
                        }
                        target.bindPurchaseItems(
                            manager,
                            target.selectedProductId,
                            target.trialAvailable,
                            target.trailSelected,
                        )
                        // 价格信息缺失时，直接读取item的默认价格
                        if (yearlyPriceText.isNullOrEmpty() || monthlyPriceText.isNullOrEmpty() || freeTrialText.isNullOrEmpty()) {

                            // If any of the three texts is still null or empty, the terms are
                            // built from the manager's default prices for the yearly and monthly
                            // items instead, with an empty string for an item that is not found.
                            val yearlyItem = manager.findPurchase(
                                "midaza.bodyeditor.yearly",
                                true
                            )
                            val yearlyPriceInfo =
                                if (yearlyItem != null) yearlyItem.getDefaultPrice() else ""
                            val monthlyItem = manager.findPurchase(
                                "midaza.bodyeditor.monthly",
                                true
                            )
                            val medelyPriceInfo =
                                if (monthlyItem != null) monthlyItem.getDefaultPrice() else ""

                            target.setupSubscriptionTerms(
                                target.proViewModel.buildSubscriptionTerms(
                                    target.requireContext(),
                                    yearlyPriceInfo,
                                    "3",
                                    medelyPriceInfo,
                                )
                            )
                        } else {
                            target.setupSubscriptionTerms(
                                target.proViewModel.buildSubscriptionTerms(
                                    target.requireContext(),
                                    yearlyPriceText,
                                    freeTrialText,
                                    monthlyPriceText,
                                )
                            )
                        }
                    }
                }

            }
            else -> {
                val target = target as MainActivity
                val parseState = p1 as ImageParseState
                // Silent parse states produce neither the editor nor a toast.
                val silence = parseState.silence
                if (silence) return
                val imagePath = parseState.imagePath
                // The editor opens only for a successful parse with a non-empty path; any other
                // outcome shows the load-error toast.
                if (parseState.success && !imagePath.isNullOrEmpty()) {
                    target.openImageEditor(imagePath)
                } else {
                    ToastHelper.showToast(target.resources.getString(R.string.load_file_error))
                }
            }
        }
    }
}
