/*
 * Shows the result screen after an edited image is saved, and then offers sharing, rating and
 * feedback. setupViews reads the edit arguments, takes blurred and thumbnail bitmaps from
 * ColorCacheHolder and sizes the thumbnail to the editor's preview rectangle. It also wires the
 * share row and the explore list and observes the view model, then posts ImageSaveInitTask to
 * start the save once layout is done. Sharing runs through getImageUri, which resolves imagePath
 * to a MediaStore or FileProvider URI, and shareImageToApp, which sends it with ACTION_SEND. The
 * rating dialogs report back through onPositive and onNegative, and a low rating leads to the
 * feedback dialog.
 */
package com.alnolix.midaza.ui.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import apps.AppUtils
import app.ui.base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentImageSaveBinding
import com.alnolix.midaza.utils.fileProvider.FileProvider
import com.alnolix.midaza.viewmodels.ImageSaveViewModel
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.os.Build
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdUnitIds
import app.ads.InterstitialAdManager
import app.background.ColorCacheHolder
import app.container.ContainerMatrixState
import app.dialog4.BaseDialog
import app.dialog4.ConfirmDialog
import app.dialog4.RateDialog
import app.editor.adapter.ExploreMoreResultAdapter
import app.image.DisplayUtils
import app.image.ImageUtils
import app.image.IoUtils
import app.navigation.FragmentNavigator
import app.purchase.ui.ProFragment
import app.screen.ScreenUtils
import app.share.FeedbackHelper
import app.storage.prefs.PreferencesFactory
import app.types.EditMode
import app.ui.EdgeSpacingDecoration
import app.ui.ExploreMoreCallback
import app.ui.HomeClickRunnable
import app.ui.ImageSaveInitTask
import app.ui.InsetsChangeListener
import app.ui.ThumbnailRefreshTask
import app.ui.edit.ActionDispatcher3
import app.ui.edit.FragmentActionHandler5
import app.ui.edit.FragmentClickListener4
import app.ui.edit.MultiActionHandler
import app.ui.edit.SelectiveAdjustHandler
import app.ui.view.ViewVisibilityUtils
import app.model.OperationItem
import com.alnolix.midaza.server.CallbackDispatcher
import com.alnolix.midaza.server.ExploreMoreInfoLoader
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchLayoutUtils
import drawable.BitmapBackgroundDrawable
import logging.Logger2
import ui.insets.InsetsManager
import app.insetsprovider.WindowInsetsProvider35
import app.insetsprovider.WindowInsetsProviderLegacy

import java.io.File

import kotlin.math.min

import midaza.bodyeditor.faceapp.R

class ImageSaveFragment : BaseFragment<FragmentImageSaveBinding>(), BaseDialog.ActionListener {

    /**
     * Set to true only when the feedback dialog's submit button is pressed. Nothing in this class
     * resets it.
     */
    var isFeedbackShown = false

    /**
     * Read by getImageUri. While it is null or empty no URI is built, so shareImageToApp does
     * nothing for an installed app.
     */
    var imagePath: String? = null

    /**
     * Scoped to this fragment, so the save state survives view recreation but not the fragment's
     * removal.
     */
    val imageSaveViewModel: ImageSaveViewModel by viewModels()

    /**
     * The property's own getter already has the JVM name getImageSaveViewModel. Renaming this
     * function avoids a signature clash while Java callers still get an explicit accessor.
     */
    @JvmName("imageSaveViewModelOf")
    fun getImageSaveViewModel(): ImageSaveViewModel = imageSaveViewModel

    /**
     * Created in setupViews and null before it runs. Callers outside setup must handle null.
     */
    var operationAdapter: OperationItemAdapter? = null
    /**
     * Set only when the cached bitmap is valid, so it stays null and no thumbnail background is
     * applied otherwise.
     */
    var thumbnailDrawable: BitmapBackgroundDrawable? = null
    /**
     * Assigned only together with thumbnailDrawable, so a screen without a valid cached bitmap
     * keeps a radius of 0.
     */
    var cornerRadius: Float = 0F

    /** The thumbnail's corner radius (0 without a valid thumbnail). */
    val thumbnailRadius: Float
        get() = cornerRadius

    /** Asks "do you like the app?" after a save; its positive answer opens rateDialog. */
    var confirmDialog: ConfirmDialog? = null

    /** The star rating dialog; it reports back through onPositive/onNegative. */
    var rateDialog: RateDialog? = null

    /** Share items and the thumbnail take clicks only while this is true (not while saving). */
    var isNotchScreen = false

    /** Width and height of the bitmap being saved; the full-screen preview gets them. */
    var retryCount = 0
    /**
     * Both values start at 0. animateToThumbnail trusts them only when both are positive and
     * otherwise uses the view's own ratio.
     */
    var retryLimit = 0
    val imageWidth: Int
        get() = retryCount
    val imageHeight: Int
        get() = retryLimit

    /** Notch height from the notch detector, and the insets the ad area leaves out. */
    var notchHeight = 0
    var notchOffset = 0
    var notchPadding = 0

    /** True for a screen recreated from saved state: it shows the result and does not save again. */
    var hasSavedState = false

    /** The edit that opened this screen (Key.Edit.From) and whether an AI edit was applied. */
    var editRequestModule: EditMode = EditMode.NORMAL
    /**
     * Defaults to false when the argument is absent.
     */
    var hasAiEdit = false

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Inflated without a parent, so the root takes its layout params from whatever container
     * BaseFragment attaches it to.
     */
    override fun createBinding(inflater: LayoutInflater): FragmentImageSaveBinding {
        return FragmentImageSaveBinding.inflate(inflater)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Any non-null bundle counts, even an empty one, so every recreation skips a second save.
        hasSavedState = savedInstanceState != null
        val from = arguments?.getString("Key.Edit.From")
        // Picks the first EditMode whose source equals the argument. When none matches, NORMAL is
        // used.
        editRequestModule = EditMode.values().firstOrNull { it.source == from } ?: EditMode.NORMAL
        hasAiEdit = arguments?.getBoolean("key.Has.AI.Edit") ?: false
        // The blurred bitmap becomes the mask background only when valid. Otherwise the layout's
        // own background stays.
        ColorCacheHolder.getInstance().blurredBitmap.also {
            if (ImageUtils.isValid(it)) {
                binding.viewMask.background = BitmapDrawable(it)
            }
        }
        ColorCacheHolder.getInstance().cachedBitmap.also {
            if (ImageUtils.isValid(it)) {
                thumbnailDrawable = BitmapBackgroundDrawable(it!!)
                cornerRadius = resources.getDimension(R.dimen.dp_16)
            }
        }
        // The preview RectF is rounded into a Rect. If there is no preview rect, the Rect stays
        // empty and the thumbnail keeps its layout size. Example: (10.4, 120.6, 1070.5, 1500.2)
        // rounds to (10, 121, 1071, 1500), giving width 1061, height 1379 and topMargin 121.
        val previewRect = Rect().also { ContainerMatrixState.previewRect?.round(it) }
        if (!previewRect.isEmpty) binding.ivThumbnai.setLayoutParams(
            ((binding.ivThumbnai.layoutParams) as ConstraintLayout.LayoutParams).also {
                it.width = previewRect.width()
                it.height = previewRect.height()
                // Only the top is copied, so the thumbnail lines up vertically with the editor
                // preview while its horizontal position comes from the layout constraints.
                it.topMargin = 0 + previewRect.top
            })
        thumbnailDrawable?.let {
            binding.ivThumbnai.background = it
            // The corners are rounded once the thumbnail has been drawn.
            binding.ivThumbnai.post(ThumbnailRefreshTask(this, binding.ivThumbnai))
        }
        // The click listener is attached, but a disabled view delivers no clicks until other code
        // enables it.
        binding.ivThumbnai.isEnabled = false
        binding.ivThumbnai.setOnClickListener(FragmentClickListener4(this, 1))
        operationAdapter = OperationItemAdapter()
        binding.rvOperationItem.layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvOperationItem.adapter = operationAdapter
        binding.rvOperationItem.addItemDecoration(EdgeSpacingDecoration(binding.rvOperationItem, this))
        // Back closes the whole activity. Home goes through the back dispatcher instead, so any
        // registered back callback can handle it first.
        binding.ivBack.setOnClickListener {
            activity?.finish()
        }
        binding.ivHome.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
        binding.ivHome.post(HomeClickRunnable(this))
        // Clicks closer together than 300 ms are ignored
        operationAdapter?.setOnItemClickListener(DebouncedClickListener(300L, MultiActionHandler(this, 2)))

        // Save progress drives the state row; share items arrive once the image is saved.
        imageSaveViewModel.saveState.observe(viewLifecycleOwner) { ActionDispatcher3(this, 3).invoke(it) }
        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and a recreated view registers fresh ones.
        imageSaveViewModel.shareOptions.observe(viewLifecycleOwner) { SelectiveAdjustHandler(this, 2).invoke(it) }

        // The explore list under the result; a tap opens the app's card.
        val exploreAdapter = ExploreMoreResultAdapter(0)
        exploreAdapter.fragment = this
        // The language is captured once at setup. A later locale change reaches the adapter only
        // when the view is rebuilt.
        exploreAdapter.language = java.util.Locale.getDefault().language
        binding.exploreLayout.exploreMoreList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.exploreLayout.exploreMoreList.adapter = exploreAdapter
        // Explore taps are debounced at 300 ms like the share row and handed to CallbackDispatcher
        // together with the adapter.
        exploreAdapter.setOnItemClickListener(DebouncedClickListener(300L, CallbackDispatcher(exploreAdapter, this)))
        // Uses the application context for the loader instance. Results come back through
        // ExploreMoreCallback, which holds this fragment and the adapter.
        ExploreMoreInfoLoader.getInstance(appContext).loadData(ExploreMoreCallback(this, exploreAdapter))

        // Starts the save (or, for a restored screen, shows the result) once the views are laid out.
        binding.ivThumbnai.post(ImageSaveInitTask(this))
    }

    /**
     * Runs on every start, so insets are requested again each time the screen returns to the
     * foreground.
     */
    override fun onStart() {
        super.onStart()
        // One InsetsManager is shared; the ad area is sized from the bottom inset.
        if (InsetsManager.instance == null) {
            // The manager is created on first use only. Its provider is fixed then, by whether the
            // SDK level is at least 35.
            val manager = InsetsManager()
            manager.provider =
                if (Build.VERSION.SDK_INT >= 35) WindowInsetsProvider35() else WindowInsetsProviderLegacy()
            InsetsManager.instance = manager
        }
        // Passes the host activity and a listener bound to this fragment on each call. The manager
        // must already be set, which the check above ensures.
        InsetsManager.instance!!.requestInsets(hostActivity, InsetsChangeListener(this))
    }

    /**
     * When the package is installed, sends the saved image to that app with ACTION_SEND, with the
     * result sent to the given activity. When it is not installed, shows a share_failed dialog
     * instead. If no URI can be built, nothing happens and no message is shown. The action
     * parameter is not read here.
     */
    fun shareImageToApp(activity: Activity, action: String, packageName: String) {
        if (AppUtils.isAppInstalled(activity, packageName)) {
            getImageUri()?.also { uri ->
                val intent = Intent(Intent.ACTION_SEND).apply {
                    setPackage(packageName)
                }
                Logger2.log(
                    6,
                    "IntentUtils",
                    "The selected file shared: $uri" + ", packageName ${intent.`package`}"
                )
                // The receiving app needs this grant to open a content URI it does not own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "image/*")
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                // Two specific packages get the share_link string plus a link as the text. Every
                // other package gets a plain hashtag.
                if (packageName != "org.telegram.messenger"
                    && packageName != "com.whatsapp"
                ) {
                    intent.putExtra(Intent.EXTRA_TEXT, "#Midaza")
                } else {
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        activity.resources.getString(R.string.share_link)
                                + "https://share-link.example/Editor"
                    )
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri)

                // For this one package, five folders under its external data path are created when
                // missing, before the share starts.
                if (TextUtils.equals(packageName, "com.instagram.android")) {
                    val path: String =
                        Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.instagram.android"
                    var file = File("$path/files/videos")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    file = File("$path/files/covers")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    file = File("$path/files/music")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    file = File("$path/files/rendered_videos")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    file = File("$path/caches")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                }

                // Example: this package gets request code 0 and all others get 1. Because
                // activity.startActivityForResult is called, the result reaches the activity's
                // onActivityResult, not this fragment's.
                val requestCode = if (TextUtils.equals(
                        packageName,
                        "com.instagram.android"
                    )
                ) 0 else 1
                // The installed check can pass while no activity accepts this intent; the
                // exception is logged and the user is told the share failed.
                try {
                    activity.startActivityForResult(intent, requestCode)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    Logger2.e(
                        "ThirdlyApp",
                        "shareFile2ThirdlyApp occur exception",
                        e
                    )
                    Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Built on requireActivity rather than the passed activity, so this branch needs the
            // fragment to be attached.
            val materialDialog =
                MaterialDialog(requireActivity())
            materialDialog.cornerRadius(res = R.dimen.dp_8)
            materialDialog.message(res = R.string.share_failed)
            materialDialog.positiveButton(res = R.string.ok)
            materialDialog.getActionButton(WhichButton.POSITIVE).updateTextColor(Color.BLACK)
            materialDialog.show()
        }
    }

    /**
     * Shrinks imageView onto target over the given duration while fading in the mask. The image's
     * top-left corner moves to the point where an image of the saved aspect ratio would start when
     * centered inside target.
     */
    fun animateToThumbnail(
        imageView: ImageView,
        target: View,
        duration: Long
    ) {
        // The saved image's aspect ratio; the view's own when no size is known (restored screen).
        val bodyResultAspectRatio = if (retryCount > 0 && retryLimit > 0) retryCount.toFloat() / retryLimit
        else imageView.width.toFloat() / imageView.height

        val targetStartX = target.x
        val targetStartY = target.y
        var imageStartX = targetStartX
        var imageStartY = targetStartY
        // A portrait or square ratio is centered horizontally, a landscape ratio vertically.
        // Example: ratio 0.5 and a 400x400 target at (50, 100) give a start of 50 + (400 - 200) /
        // 2 = 150 for x and 100 for y.
        if (bodyResultAspectRatio <= 1) {
            imageStartX += (target.width - target.height * bodyResultAspectRatio) / 2
        } else {
            imageStartY += (target.height - target.width / bodyResultAspectRatio) / 2
        }

        val scaleX = target.width.toFloat() / imageView.width
        val scaleY = target.height.toFloat() / imageView.height
        Logger2.log(
            4,
            "playResultRectAnimation",
            " scaleX ${scaleX} scaleY ${scaleY} target.width ${target.width} " +
                    "target.height ${target.height} imageView.width ${imageView.width} " +
                    "imageView.height ${imageView.height}"
        )

        // The smaller factor keeps the whole view inside target. Example: a 1080x1920 view onto
        // 400x400 gives scaleX 0.370 and scaleY 0.208, so 0.208 is used.
        val minScale = min(scaleX, scaleY)
        val translateXAnimator = ObjectAnimator.ofFloat(
            imageView,
            "translationX", 0F, imageStartX - imageView.x
        )
        val translateYAnimator = ObjectAnimator.ofFloat(
            imageView,
            "translationY", 0F, imageStartY - imageView.y
        )
        val scaleXAnimator = ObjectAnimator.ofFloat(
            imageView, "ScaleX", 1f, minScale
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
            imageView, "ScaleY", 1f, minScale
        )
        // With the pivot at the top-left, scaling does not move that corner, so the translations
        // alone place it at the computed start point.
        imageView.setPivotX(0F)
        imageView.setPivotY(0F)
        // The animated scale runs from 1 down to minScale, so the ratio rises from 0 to 1 and the
        // mask fades in. Example: with minScale 0.2 and a value of 0.6, alpha is 0.4 / 0.8 = 0.5.
        scaleXAnimator.addUpdateListener { animation ->
            val animatedFraction = (animation.animatedValue as Float)
            val scaleRatio = (1 - animatedFraction) / (1 - minScale)
            binding.viewMask.alpha = scaleRatio
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            scaleXAnimator, scaleYAnimator,
            translateXAnimator, translateYAnimator
        )
        // The duration is set on the set, so all four animators share it and finish together.
        animatorSet.duration = duration
        animatorSet.start()
    }

    /**
     * Items are typed Any. Only OperationItem entries get a label and icon.
     */
    inner class OperationItemAdapter : BaseQuickAdapter<Any, QuickViewHolder>(
        emptyList()
    ) {

        /**
         * Each row is inflated from item_operation, with no variation by view type.
         */
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder =
            QuickViewHolder(R.layout.item_operation, parent)

        override fun onBindViewHolder(helper: QuickViewHolder, position: Int, item: Any?) {
            // Items of any other type keep the inflated row as it is.
            if (item !is OperationItem) return
            helper.setText(R.id.tv_item_name, item.nameRes)
            helper.setBackgroundResource(R.id.iv_item_icon, item.imageRes)
        }
    }

    /**
     * Looks up imagePath in the MediaStore _data column and appends the first matching _id to
     * EXTERNAL_CONTENT_URI. Example: id 42 gives that URI with /42 appended. If there is no match
     * or the query fails, FileProvider is used.
     */
    fun getImageUri(): Uri? {
        val imagePath = imagePath
        // A missing path yields null, so shareImageToApp silently skips the share.
        if (imagePath.isNullOrEmpty()) return null

        val context = requireContext()
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val startTime = System.currentTimeMillis()
        var cursor: Cursor? = null
        var uri: Uri? = null
        try {
            cursor = context.contentResolver
                .query(contentUri, arrayOf("_id"), "_data= ?", arrayOf(imagePath), null)
            if (cursor != null && cursor.moveToFirst()) {
                uri = Uri.withAppendedPath(
                    contentUri,
                    cursor.getLong(cursor.getColumnIndexOrThrow("_id")).toString()
                )
            }
        } catch (e: Exception) {
            // Any query error leaves uri null, so the FileProvider fallback below still runs.
            e.printStackTrace()
            Logger2.e("BaseFileProvider", "getMediaContent occur exception", e)
        } finally {
            // The cursor is closed on every path, and the lookup time is logged even when the
            // query throws.
            IoUtils.closeQuietly(cursor)
            Logger2.log(
                6,
                "BaseFileProvider",
                "getMediaContent consume time millis " + (System.currentTimeMillis() - startTime)
            )
        }
        // Files not indexed by the media store are shared through the FileProvider
        if (uri == null) {
            Logger2.log(6, "ImageFileProvider", "get image content uri failed, Uri using FileProvider")
            uri = FileProvider.getUriForFile(context, File(imagePath))
        }
        return uri
    }

    /**
     * Called when the rating dialog's positive action fires. It records Has_Rated_Us in the
     * AppData preferences, then opens the store page.
     */
    override fun onPositive() {
        if (context != null) {
            val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            editor.putBoolean("Has_Rated_Us", true)
        }
        FeedbackHelper.openStore(requireActivity())
    }

    /** A low rating asks for feedback instead. */
    override fun onNegative() {
        // The feedback dialog also writes Has_Rated_Us, so a low rating stops further prompts just
        // as a high one does.
        showFeedbackDialog()
    }

    /**
     * Shows a feedback dialog near the vertical center, with submit disabled until text is typed.
     * Submitting sets isFeedbackShown and passes the dialog to FragmentActionHandler5.
     */
    fun showFeedbackDialog() {
        if (context != null) {
            val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            editor.putBoolean("Has_Rated_Us", true)
        }
        val materialDialog = MaterialDialog(requireActivity())
        val window = materialDialog.window
        if (window != null) {
            // The window is anchored at the top and pushed down by half the space left after the
            // status bar and a 200 dp dialog. Example: a 2400 px screen, an 80 px bar and 600 px
            // for 200 dp give (2400 - 80 - 600) / 2 = 860.
            window.setGravity(Gravity.TOP)
            val layoutParams = window.attributes
            layoutParams.y =
                (DisplayUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(requireActivity()) -
                        DisplayUtils.dpToPx(
                            activity,
                            200f
                        )) / 2

            window.attributes = layoutParams
        }

        materialDialog.cornerRadius(res = R.dimen.dp_26)

        materialDialog.title(res = R.string.feedback)

        materialDialog.customView(R.layout.layout_dialog_feedback)
        // The positive button is disabled before its text and callback are set. The text listener
        // below is the only thing that enables it.
        val submitButton = materialDialog.getActionButton(WhichButton.POSITIVE)
        submitButton.setClickable(false)
        submitButton.setEnabled(false)
        submitButton.updateTextColor(Color.parseColor("#232326"))
        materialDialog.negativeButton(R.string.feedback_not_now)
        // The flag is set before the handler runs, so the handler already sees it as true.
        materialDialog.positiveButton(R.string.feedback_submit) {
            isFeedbackShown = true
            FragmentActionHandler5(this, 2).invoke(it)
        }
        materialDialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(Color.parseColor("#999999"))
        // Tapping outside does not close the dialog. lifecycleOwner ties the dialog to this
        // fragment so it does not outlive it.
        materialDialog.cancelOnTouchOutside(false)
        materialDialog.lifecycleOwner(this)
        materialDialog.show()

        // The custom view is looked up after show(), and focus is requested so typing can start at
        // once.
        val et_email: EditText =
            materialDialog.getCustomView().findViewById(R.id.feedback_et)
        et_email.isFocusable = true
        et_email.isFocusableInTouchMode = true
        et_email.requestFocus()
        // Submitting is only possible once some feedback was typed
        et_email.addTextChangedListener(onTextChanged = { text, _, _, _ ->
            val button = materialDialog.getActionButton(WhichButton.POSITIVE)
            button.setClickable(!text.isNullOrEmpty())
            button.setEnabled(!text.isNullOrEmpty())
        })
    }

    /**
     * The notch height is stored in every case. The title margin is applied only when a notch is
     * reported and its height is above zero.
     */
    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        val notchHeight = notchScreenInfo.getNotchHeight()
        this.notchHeight = notchHeight
        if (notchScreenInfo.hasNotch) {
            if (notchHeight > 0) {
                NotchLayoutUtils.applyNotchMargin(binding.layoutSaveTitle, notchScreenInfo)
            }
        }
    }

    /**
     * After a save, for users who are not pro: shows the ad area and the after-save interstitial
     * (loaded by the editor).
     */
    fun loadAd() {
        ViewVisibilityUtils.show(binding.adContainerLayout)
        InterstitialAdManager.showAd(AdUnitIds.photoAfterSaveUnitId, "ImageSave")
    }

    /** Opens the Pro page over the editor, tagged with where it came from. */
    fun openProPage(from: String) {
        // The Pro page goes into function_fragment_container of the host activity, and its
        // Key_Pro_From argument carries the from value.
        FragmentNavigator.addFragment(
            hostActivity, ProFragment::class.java, R.id.function_fragment_container,
            bundleOf("Key_Pro_From" to from), true, true
        )
    }
}
