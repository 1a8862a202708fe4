/*
 * Shows the About settings screen: a title bar, a bold version line, and a list of setting items.
 * The item data comes from a fragment-scoped view model, which a coroutine started in setupViews
 * loads and which reaches the screen through LiveData observation. onItemClicked maps a list
 * position to a web page fragment or to the consent form. A redeem-code dialog is tracked through
 * redeemDialog, redeemBinding and the redeeming flag, and updateRedeemDialogState switches it
 * between its editable and busy forms. onDestroyView releases the subscription and the dialog
 * references, after which updateRedeemDialogState only stores the flag.
 */
package app.settings2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads.ConsentManager
import app.image.EventBus
import app.image.ScreenUtils
import app.model.SettingItem
import app.navigation.FragmentNavigator
import io.reactivex.internal.disposables.DisposableHelper
import app.reactive.internal.ResultCallbackObserver
import app.ui.base.BaseFragment
import app.ui.edit.EyelashDispatch
import app.ui.edit.RedeemCodeListener
import app.viewmodel3.HomeViewModel
import app.viewmodel3.ImageListViewModel
import app.viewmodel3.RetrieveAboutItemsCoroutine
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alnolix.midaza.databinding.FragmentAboutBinding
import com.alnolix.midaza.databinding.ItemAboutBinding
import com.alnolix.midaza.databinding.LayoutDialogRedeemCodeBinding
import com.alnolix.midaza.server.CallbackDispatcher
import com.alnolix.midaza.server.ConfigErrorHandler
import com.alnolix.midaza.utils.normal.BottomToastRunnable
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.google.android.ump.UserMessagingPlatform
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class AboutFragment : BaseFragment<FragmentAboutBinding>() {
    /**
     * Scoped to the activity's ViewModelStore, so every fragment of that activity asking for
     * HomeViewModel gets this same instance, and it outlives this fragment's view.
     */
    val aboutViewModel: HomeViewModel by createViewModelLazy(HomeViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    /**
     * The owner producer returns the fragment itself, so this view model lives as long as this
     * fragment and is rebuilt when the fragment is.
     */
    val redeemViewModel: ImageListViewModel by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        val owner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { ownerProducer() }
        createViewModelLazy(
            ImageListViewModel::class,
            { owner.value.viewModelStore },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty },
            { (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
        )
    }
    var aboutAdapter: AboutAdapter? = null
    var redeemDialog: MaterialDialog? = null
    var redeemBinding: LayoutDialogRedeemCodeBinding? = null
    var disposable: io.reactivex.disposables.Disposable? = null
    /**
     * True while a redemption is in progress; RedeemCodeWatcher passes it back into
     * updateRedeemDialogState so that typing never undoes the busy state.
     */
    var redeeming: Boolean = false

    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding!!.layoutTitle.root, notchScreenInfo)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val binding = this.binding!!
        binding.layoutTitle.tvTitle.setText(resources.getText(R.string.setting_item_about))
        binding.tvVersionInfo.setText("Version Midaza " + ScreenUtils.getVersionName(hostActivity))
        TextStyleUtils.applyBoldStyle(binding.tvVersionInfo)
        aboutAdapter = AboutAdapter()
        val aboutItemList = binding.aboutItemList
        aboutItemList.setLayoutManager(CenterLayoutManager(hostActivity, 1, false))
        aboutItemList.setAdapter(aboutAdapter)
        binding.layoutTitle.btnBack.setOnClickListener(RedeemSubmitClickListener(this))
        TimingState.endTime = 0L
        // The click listener is attached only when aboutAdapter is non-null, so the adapter must
        // be created above before this point.
        val adapter = aboutAdapter
        if (adapter != null) {
            adapter.setOnItemClickListener(DebouncedClickListener(1000L, RedeemCodeListener(this)))
        }
        val viewModel = redeemViewModel
        // Observation is tied to viewLifecycleOwner, so delivery stops when the view is destroyed
        // and starts again for a new view.
        viewModel.items.observe(viewLifecycleOwner, EyelashDispatch(this, 4)::invoke)
        // Launched in the view model's scope rather than the view's, so loading keeps running
        // across view recreation until the view model is cleared.
        viewModel.viewModelScope.launch { RetrieveAboutItemsCoroutine(viewModel)() }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAboutBinding {
        return FragmentAboutBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Position 0 opens the privacy policy page (pageCode 0) and position 1 the terms of use page
     * (pageCode 1), each as a WebViewFragment placed in navigationFragment with slide-right
     * animations. Position 3 loads the consent form, and any other position, 2 included, returns
     * without action.
     */
    fun onItemClicked(position: Int) {
        if (position != 0) {
            if (position != 1) {
                if (position != 3) {
                    return
                }
                val consentManager = ConsentManager.instance
                val hostActivity = hostActivity
                UserMessagingPlatform.loadConsentForm(hostActivity, CallbackDispatcher(consentManager, hostActivity), ConfigErrorHandler())
                return
            }
            val bundle = Bundle()
            bundle.putInt("pageCode", 1)
            bundle.putString("pageTitle", resources.getString(R.string.about_item_terms_of_use))
            FragmentNavigator.addFragment(this, WebViewFragment::class.java, binding!!.navigationFragment.getId(), R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out, bundle, true, true)
            return
        }
        val bundle2 = Bundle()
        bundle2.putInt("pageCode", 0)
        bundle2.putString("pageTitle", resources.getString(R.string.about_item_privacy_policy))
        FragmentNavigator.addFragment(this, WebViewFragment::class.java, binding!!.navigationFragment.getId(), R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out, bundle2, true, true)
    }

    /**
     * Resolves the string and the dp_30 dimension in pixels, truncated to Int (78.75 becomes 78),
     * and posts both as a bottom toast through the event bus.
     */
    fun showMessage(@StringRes messageRes: Int) {
        val string = getString(messageRes)
        EventBus.post(BottomToastRunnable(resources.getDimension(R.dimen.dp_30).toInt(), string))
    }

    /**
     * When disabled is true the dialog takes its busy form: not cancelable, title and buttons gone
     * (8 is View.GONE), loading mask and progress bar shown (0 is View.VISIBLE), and the code
     * field locked. The flag is stored first, so it survives even when the dialog or its binding
     * is absent and the method returns early.
     */
    fun updateRedeemDialogState(disabled: Boolean) {
        this.redeeming = disabled
        val dialog = redeemDialog
        if (dialog == null) {
            return
        }
        val redeemBinding = redeemBinding
        if (redeemBinding == null) {
            return
        }
        val z = !disabled
        dialog.cancelable(z)
        val i = if (disabled) 8 else 0
        dialog.findViewById<View>(R.id.md_title_layout)?.setVisibility(i)
        dialog.findViewById<View>(R.id.md_button_layout)?.setVisibility(i)
        redeemBinding.viewRedeemLoadingMask.setVisibility(if (disabled) 0 else 8)
        redeemBinding.pbRedeemLoading.setVisibility(if (disabled) 0 else 8)
        redeemBinding.etRedeemCode.setEnabled(z)
        redeemBinding.etRedeemCode.setFocusable(z)
        redeemBinding.etRedeemCode.setFocusableInTouchMode(z)
        redeemBinding.etRedeemCode.setCursorVisible(z)
        // The negative button is always drawn gray; only its clickable and enabled state follow
        // the busy flag.
        val actionButton = dialog.getActionButton(WhichButton.NEGATIVE)
        actionButton.setClickable(z)
        actionButton.setEnabled(z)
        actionButton.updateTextColor(ContextCompat.getColor(actionButton.getContext(), R.color.dialog_btn_gray))
        val text = redeemBinding.etRedeemCode.getText()
        // Whitespace-only input counts as empty: "  " trims to "", so the positive button stays
        // disabled and gray even when not busy.
        val hasCode = (text?.toString()?.trim() ?: "").length > 0
        val bz = z && hasCode
        val actionButton2 = dialog.getActionButton(WhichButton.POSITIVE)
        actionButton2.setClickable(bz)
        actionButton2.setEnabled(bz)
        actionButton2.updateTextColor(ContextCompat.getColor(actionButton2.getContext(), if (bz) R.color.dialog_btn_black else R.color.dialog_btn_gray))
    }

    /**
     * Disposing first keeps a pending result from being delivered after the view is gone; nulling
     * the dialog and binding makes later updateRedeemDialogState calls return early.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        this.disposable = null
        this.redeemBinding = null
        this.redeemDialog = null
        super.onDestroyView()
    }

    /**
     * Starts with an empty list and binds each SettingItem as bold colored text resolved from its
     * titleRes.
     */
    inner class AboutAdapter : BaseQuickAdapter<SettingItem, AboutAdapter.AboutViewHolder>(emptyList()) {

        inner class AboutViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Assigned in onCreateViewHolder right after construction, so it is set before any
             * bind reads it.
             */
            lateinit var binding: ItemAboutBinding
        }

        override fun onBindViewHolder(holder: AboutViewHolder, position: Int, item: SettingItem?) {
            // A null item skips binding, so a recycled row keeps its earlier text.
            val settingItem = item ?: return
            TextStyleUtils.setBoldColoredText(holder.binding.tvAboutCategory, getString(settingItem.titleRes))
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): AboutViewHolder {
            val itemAboutBinding = ItemAboutBinding.inflate(LayoutInflater.from(context), parent, false)
            val aboutViewHolder = AboutViewHolder(itemAboutBinding.root)
            aboutViewHolder.binding = itemAboutBinding
            return aboutViewHolder
        }
    }
}
