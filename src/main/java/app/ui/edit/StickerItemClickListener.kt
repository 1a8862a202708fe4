/*
 * Handles a tap on a sticker in a package list. After checking the edit state and that the package
 * is installed, it builds URIs for the sticker's main image and a second image. Unless the tapped
 * sticker is already the current one, it replaces the editor's sticker with a new layer
 * configuration and binds a rectangle touch mode. It then always sets up the shared seek bar for
 * alpha or brightness and sets its starting progress. The bottom view model receives its seek bar,
 * tip and adjust-type updates through postValue.
 */
package app.ui.edit

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AdjustType
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import explore.config.StickerItem
import app.edit.viewmodel.RalriZaViewModel
import app.editor.adapter.StickerPackageAdapter
import app.widget.bubble.DisplayUtils
import app.background.ColorCacheHolder
import com.chad.library.adapter4.BaseQuickAdapter
import app.image.CacheFolderUtils
import app.util2.PrefsHelper
import selective.ScopeItem
import app.editor2.EditorManager
import app.compare.CompareMode
import app.itemtype.EditLevel
import touchmode.TouchMode
import app.ui.view.ViewVisibilityUtils
import app.belleria.EditBottomState
import java.io.File

class StickerItemClickListener(val owner: RalriZaFragment) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // Taps are ignored unless selection is allowed and the edit level is exactly Level2.
        if (!owner.isSelectionAllowed) return
        if (owner.editLevel != EditLevel.Level2 || owner.editLevel == EditLevel.Level1) return

        // An out-of-range position makes getOrNull return null and ends the call. An adapter that
        // is not a StickerPackageAdapter also stops here.
        val item = adapter.items.getOrNull(position) as StickerItem? ?: return
        val stickerAdapter = adapter as? StickerPackageAdapter ?: return

        owner.editViewModel
        // A package that is not installed triggers a download request, and the tap is not applied.
        if (!RalriZaViewModel.isStickerInstalled(owner.appContext, stickerAdapter.pack)) {
            owner.ralriZaViewModel.requestDownload()
            return
        }

        val pack = stickerAdapter.pack
        // The main image is the package's sticker directory joined with the item's file name.
        // Without a package, an empty string is parsed.
        val strMainUrl = if (pack != null) {
            val packageDir = AppPaths.getStickerSubPath(stickerAdapter.context, pack.fileName)
            "$packageDir${File.separator}${item.sticker}"
        } else {
            ""
        }
        val mainUri: Uri = CacheFolderUtils.parseUri(strMainUrl)
        // The second image is used only as the child layer for sticker types 4 and 5.
        val altUri: Uri = if (pack != null) {
            val packageDir = AppPaths.getStickerSubPath(stickerAdapter.context, pack.fileName)
            val itemFileName = item.sticker
            // "name.ext" becomes "name_2.ext"; without an extension ".png" is assumed
            val fileName = if (itemFileName != null) {
                val dotIndex = itemFileName.lastIndexOf(".")
                val suffix = if (dotIndex >= 0) itemFileName.substring(dotIndex) else ".png"
                val bareName = itemFileName.replace(suffix, "")
                "${bareName}_2$suffix"
            } else {
                ""
            }
            CacheFolderUtils.parseUri("$packageDir${File.separator}$fileName")
        } else {
            CacheFolderUtils.parseUri("")
        }
        val pkgAdapter = owner.mStickerPackageAdapter
        pkgAdapter?.setSelectedPosition(position)
        owner.binding.stickerPackageInfoList.smoothScrollToPosition(position)
        val selectedPack = stickerAdapter.pack!!
        val currentRootImage = EditorManager.getInstance(owner.context).getCurrentImageSticker()
        // If the current sticker already shows this main URI, the layer rebuild is skipped and
        // only the seek bar below is reconfigured.
        val isSameStickerPkg = currentRootImage != null && TextUtils.equals(currentRootImage.imageUri, mainUri.toString())
        if (isSameStickerPkg.not()) {
            val currentRootImage = EditorManager.getInstance(owner.context).getCurrentImageSticker()
            owner.editViewModel
            val appContext = owner.appContext
            val imgabe = EditorManager.getInstance(appContext).getCurrentImageSticker()
            // The new layer takes its fit mode from the sticker type and its axis from the package
            // type, and it is loaded over the current sticker. The old layer is released only
            // after this.
            val config = RalriZaViewModel.buildEditorConfig(appContext).apply {
                fitMode = item.stickerType
                fitAxis = selectedPack.packageType
                loadImage(mainUri, imgabe)
            }
            if (imgabe != null) {
                imgabe.releaseLayer()
            }
            val editorManager = EditorManager.getInstance(appContext)
            // The container's sticker list is emptied and then holds just the new configuration.
            if (editorManager.containerItem != null) {
                editorManager.prepareContainer()
                editorManager.containerItem.stickers.clear()
                editorManager.containerItem.stickers.add(config)
            }
            owner.editViewModel.stickerChanged = true
            if (item.stickerType == 4 || item.stickerType == 5) {
                owner.editViewModel
                val childContext = owner.appContext
                val image = EditorManager.getInstance(childContext).getCurrentImageSticker()
                config.child = RalriZaViewModel.buildEditorConfig(childContext).apply {
                    fitAxis = selectedPack.packageType
                    loadImage(altUri, image)
                }
            } else {
                config.child = null
            }
            owner.bottomViewModel.showSeekBar.postValue(true)
            // The stored flag for this package's guide type defaults to true, so the adjust tip is
            // posted only after false has been stored.
            if (!PrefsHelper.readPrefBoolean(
                    AppApplication.mContext,
                    "AppData",
                    "getInstance(...)",
                    "showStickerAdjustTip" + selectedPack.guideType,
                    true
                )
            ) {
                owner.bottomViewModel.showAdjustTip.postValue(true)
            }

            owner.ralriZaViewModel.requestMenuEvent(CompareMode.CompareAndSeekBar)
            // This uses the sticker image looked up before the rebuild. If no sticker existed
            // before this tap, the container is marked ready.
            if (currentRootImage == null) {
                val context = AppApplication.mContext
                val containerItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                containerItem.ready = true
            }
            // The scope overlay is drawn at a quarter scale, almost transparent, with a white
            // stroke and fill. It is bound to the RectangleDOT touch mode with applyType 1.
            val item2 = ScopeItem()
            item2.scaleX = 0.25f
            item2.alpha = 0.005f
            item2.strokeColor = Color.parseColor("#FFFFFF")
            item2.fillColor = Color.parseColor("#FFFFFF")
            val configParams = PreviewTouchHandler.ConfigParams().apply {
                enabled = true
                active = true
                applyType = 1
                settings = item2
            }
            GLTouchManager.getInstance().bindTouchOperation(TouchMode.RectangleDOT, configParams)
            owner.setStickerEditing(true)
        }
        // This runs for both new and repeated taps, and it stops if the owner's package adapter
        // has no package.
        val pkg = owner.mStickerPackageAdapter!!.pack ?: return
        owner.editViewModel
        // A nonzero guide type selects the alpha adjuster. Zero selects brightness.
        val isArmType = pkg.guideType != 0
        val keepAdjusterType = if (isArmType) AdjustType.ALPHA else AdjustType.BRIGHTNESS

        val adjusterType = keepAdjusterType.typeId
        val transaction = EditBottomState.belleRiaTransaction
        val bar = transaction.getSeekBar()
        ViewVisibilityUtils.show(bar)
        owner.bottomViewModel.adjustType.postValue(adjusterType)
        val configBuilder = bar.getConfigBuilder()
        configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
        configBuilder
            .apply {
                // -0x1 is opaque white and -0x1000000 is opaque black in ARGB.
                valueTextColor = -0x1
                thumbFillColor = -0x1
                sectionLabelColor = -0x1000000
                sectionTextSize = DisplayUtils.dpToPx(12)
                vibrateEnabled = false
                textSize = keepAdjusterType.seekStyle
                showSectionText = true
                trackHeight(5)
                thumbRadius(10)
                // The range runs from the adjust type's minimum up to 100.
                rangeMin = keepAdjusterType.minValue
                rangeMax = 100.0f
            }.apply {
                // Progress starts as the item's slider value times 100. A NaN value gives 0 for
                // adjuster type 0 and 100 otherwise. A saved value for this sticker type overrides
                // it.
                val m = owner.savedProgress
                val sliderPercent = item.initialSliderValue
                var thumbX = (100f * (if (sliderPercent!!.isNaN()) {
                    if (adjusterType == 0) 0.0f else 1.0f
                } else {
                    sliderPercent
                }))
                val type = item.stickerType
                if (m.containsKey(type)) {
                    thumbX = m[type]?.toFloat() ?: thumbX
                } else if (adjusterType == 0) {
                    thumbX = if (type == 5 || type == 6) {
                        (thumbX / 0.45f) - 100.0f
                    } else if (type != 7) {
                        thumbX / 2
                    } else {
                        thumbX * 2
                    }
                }

                this.progressValue = thumbX
            }.build()
    }
}
