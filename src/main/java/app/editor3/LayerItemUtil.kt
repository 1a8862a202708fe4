/*
 * Helpers for the editor's layer items. They decide which presets and items are still locked
 * behind the subscription and build the unlock requests for them. They keep mask stickers and
 * stickers aligned after the photo texture changes size, and they add, remove or select the adjust
 * layer. Each lock is resolved by matching an item to its sticker pack, resource entry or cloud
 * file entry, then passing that entry's values to SubscriptionManager.canAccessTool. Most methods
 * act on the LayerManager captured once in itemManager, while refreshTextureSizes fetches the
 * editor again on each call.
 */
package app.editor3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.text.TextUtils
import app.billing2.SubscriptionManager
import app.ralriza.StickerPackInfoLoader
import app.curve.CurvePresets
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.history.CommandHistoryManager
import app.locale.LocaleUtils
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import app.edit2.CloudFileRegistry
import app.edit2.ResourceRegistry
import explore.config.StickerBean
import explore.config.StickerInfo
import app.sticker.item.MaskStickerItem
import app.adjust2.AdjustProperty
import layout.CropRegionTracker
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.google.android.play.core.integrity.EditStepTypes
import graphics.item.BaseItem
import lookup.property.LookupProperty
import midaza.bodyeditor.faceapp.R

@SuppressLint("StaticFieldLeak")
object LayerItemUtil {

    /**
     * Fetched once, when the object initializes, so every method that uses itemManager acts on
     * that same LayerManager.
     */
    val itemManager: LayerManager = EditorManager.getInstance(context).layerManager

    /**
     * Read from AppApplication on each access rather than stored.
     */
    val context: Context
        get() = AppApplication.mContext

    /**
     * Returns null when the preset is free (tier 0) or the subscription already grants its
     * effective tier and id. Otherwise the request carries the preset's localized name in both
     * text arguments and a default UnlockStyle.
     */
    fun buildUnlockInfo(preset: CurvePresets.CurvePreset): RequestUnLockInfo? {
        val targetId = preset.nameRes

        val availableSet = preset.tier == 0
                || SubscriptionManager.getInstance(context)
            .canAccessTool(preset.effectiveTier(), preset.id)

        if (availableSet) {
            return null
        }

        val unlockStyle = UnlockStyle()

        return RequestUnLockInfo(
            preset.effectiveTier(),
            LocaleUtils.getStringById(targetId),
            LocaleUtils.getStringById(targetId),
            preset.id,
            14013,
            "",
            unlockStyle
        )
    }

    /**
     * Types are checked in this order and the first match wins; any other item gets
     * EditStepTypes.b.
     */
    fun getItemIconRes(item: BaseItem): Int {
        return when (item) {
            is MaskStickerItem -> EditStepTypes.x
            is SpacerItem -> EditStepTypes.t
            is ShapeItem -> EditStepTypes.s
            is StickerItem -> EditStepTypes.v
            else -> EditStepTypes.b
        }
    }

    /**
     * Scans the loaded sticker pack group by group and bean by bean. Returns the first group and
     * bean whose image path equals the given path, or two nulls if no pack info is loaded or
     * nothing matches.
     */
    fun findStickerByPath(path: String): Pair<StickerInfo?, StickerBean?> {
        val category = StickerPackInfoLoader.holder.getInstance().packInfo
            ?: return Pair(null, null)
        val groups = category.stickers
        for (groupIdx in groups.indices) {
            val stickerInfo = groups[groupIdx]
            val title = stickerInfo.name
            for (posIdx in stickerInfo.items.indices) {
                val bean = stickerInfo.items[posIdx]
                val imagePath = bean.getImagePath(context, title)
                val src = if (!TextUtils.isEmpty(path)) {
                    val u = Uri.parse(path)
                    if (u != null) {
                        when (u.scheme) {
                            null -> u.path
                            "file" -> u.path
                            else -> null
                        }
                    } else ""
                } else ""
                // TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(src, imagePath)) {
                    return Pair(stickerInfo, bean)
                }
            }
        }
        return Pair(null, null)
    }

    /**
     * Selected or locked items, items without a matching pack, and packs the subscription already
     * covers all yield null.
     */
    fun buildStickerUnlockInfo(stickerItem: MaskStickerItem): RequestUnLockInfo? {
        val selected = stickerItem.isSelected
        val locked = stickerItem.isLocked
        if (selected || locked) return null

        // Throws if the item has no path.
        val stickerPath = stickerItem.path!!
        val packInfo = findStickerByPath(stickerPath).first ?: return null

        val accessGranted = SubscriptionManager.getInstance(context)
            .canAccessTool(packInfo.unlockType, packInfo.packageId)
        if (accessGranted) return null

        val key = packInfo.unlockType
        val displayName = packInfo.name
        val pkgId = packInfo.packageId

        val unlockStyle: UnlockStyle

        // unlockType 2 gets the default style; any other type gets a style built from the pack's
        // size, the lock text and the theme color.
        if (key == 2) {
            unlockStyle = UnlockStyle()
        } else {
            val stickerCount = packInfo.items.size
            val suffix = LocaleUtils.getStringById(R.string.sticker_plural)
            val prefix = stickerCount.toString()
            // For a 24-item pack this gives 24 followed by the localized plural word.
            val nameSuffix = "$prefix $suffix"
            val lockText = LocaleUtils.getStringById(R.string.free_lock)
            val iconSize = AppApplication.mContext.resources
                .getDimension(R.dimen.dp_8)

            val themeColor = packInfo.themeColor
            // Both gradient stops take the theme color, or black when it is empty;
            // Color.parseColor throws IllegalArgumentException on a malformed color.
            val bgColors = IntArray(2) { if (TextUtils.isEmpty(themeColor)) Color.parseColor("#000000") else Color.parseColor(themeColor!!) }
            val fgColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
            unlockStyle = UnlockStyle(nameSuffix, lockText, iconSize, gradientColor = bgColors, gradientAdColor = fgColors)
        }

        // The pack's name fills both text arguments.
        return RequestUnLockInfo(key, displayName, displayName, pkgId, 12, "R_REWARDED_UNLOCK_STICKER", unlockStyle)
    }

    /**
     * Checks every item from getOtherItems and keeps those the subscription does not cover.
     * granted starts true, so an item whose pack, resource entry or cloud file entry cannot be
     * found counts as unlocked.
     */
    fun getLockedItems(): ArrayList<BaseItem> {
        val manager = itemManager
        val allItems = manager.getOtherItems()
        val lockedItems = ArrayList<BaseItem>()

        for (item in allItems) {
            var granted = true
            when (item) {
                is MaskStickerItem -> {
                    val packInfo = findStickerByPath(item.path).first
                    if (packInfo != null) {
                        val subscriptionManager = SubscriptionManager.getInstance(context)
                        granted = subscriptionManager.canAccessTool(packInfo.unlockType, packInfo.packageId)
                    }
                }
                is StickerItem -> {
                    val handler = ResourceRegistry.getInstance()
                    // The entry found for the item's resourceFeature supplies the value and
                    // subtitle passed to canAccessTool.
                    val cached = handler.findByResource(item.resourceFeature)
                    if (cached != null) {
                        val manager = SubscriptionManager.getInstance(context)
                        granted = manager.canAccessTool(cached.value, cached.subtitle)
                    }
                }
                is SpacerItem -> {
                    val effect = item.effect
                    // Only lookup effects are checked; a spacer with any other effect stays
                    // unlocked.
                    if (effect is LookupProperty) {
                        val registry = CloudFileRegistry.getInstance()
                        val downloadInfo = registry.findFileByName(effect.feature)
                        if (downloadInfo != null) {
                            val manager = SubscriptionManager.getInstance(context)
                            granted = manager.canAccessTool(downloadInfo.value, downloadInfo.subtitle)
                        }
                    }
                }
                is ShapeItem -> {
                    val effect = item.effect
                    if (effect is AdjustProperty) {
                        SubscriptionManager.getInstance(context).isPro()
                    }
                }
            }
            if (!granted) {
                lockedItems.add(item)
            }
        }
        return lockedItems
    }

    /**
     * Moves each item whose stored width and height differ from the photo texture to the new size.
     * Its anchor point is scaled by the same proportions as the texture, its transform is rebuilt
     * around that point, and its alpha takes the photo's scale. Returns early without a photo
     * item.
     */
    fun refreshTextureSizes() {
        val photoItem = EditorManager.getInstance(context).photoItem ?: return

        val manager = EditorManager.getInstance(context)
        val layerItems = manager.layerManager.getLayerItems()
        val textItems = manager.layerManager.getEffectItems()
        val texWidth = photoItem.textureWidth
        val texHeight = photoItem.textureHeight
        val cropTrack = CropRegionTracker.getInstance()
        val cropSize = cropTrack.getSize()

        for (item in layerItems) {
            when (item) {
                is MaskStickerItem -> {
                    val alpha = photoItem.scale
                    val matrix: Matrix = item.transform
                    try {
                        val srcChanged = item.width != texWidth || item.height != texHeight
                        // continue moves on to the next layer item even from inside the try block.
                        if (!srcChanged) continue
                        Logger2.log(
                            "StickerItem",
                            "mDealTextureWidth = " + item.width +
                                "; mDealTextureHeight = " + item.height +
                                ";textureSize.getWidth() = " + texWidth + ",textureSize.getHeight() = " + texHeight
                        )
                        // The old size is read before width and height are
                        // overwritten below.
                        val prevW = item.width.toFloat()
                        val prevH = item.height.toFloat()
                        val curW = texWidth.toFloat()
                        val curH = texHeight.toFloat()
                        // Equals the smaller of the width and height scale factors. For example,
                        // old 1000x500 to new 800x800 compares 1.0 <= 2.0 and gives 800/1000 =
                        // 0.8, not 1.6.
                        val ratio = if (curW / curH <= prevW / prevH) curW / prevW else curH / prevH
                        // The crop tracker's width and height become displayX and displayY of the
                        // item and its child.
                        val centerX = cropSize.width
                        val centerY = cropSize.height
                        item.displayX = centerX
                        item.displayY = centerY
                        item.width = texWidth
                        item.height = texHeight
                        item.alpha = alpha

                        val childItem = item.child
                        if (childItem != null) {
                            childItem.displayX = centerX
                            childItem.displayY = centerY
                            childItem.width = texWidth
                            childItem.height = texHeight
                            childItem.alpha = alpha
                        }

                        // Width and height were just set to the texture size, so this skips only a
                        // non-positive texture, after the fields above are already updated.
                        if (item.width > 0 && item.height > 0) {
                            item.fitScale()
                            val points = item.dstPoints
                            // The pair at indices 8 and 9 of dstPoints is the anchor, mapped
                            // proportionally to the new size. For example, x 500 on a 1000-wide
                            // old texture becomes 400 on an 800-wide one.
                            val xs = floatArrayOf(points[8], points[9])
                            val x = xs[0]
                            val y = xs[1]
                            val cx = x / prevW * curW
                            val cy = y / prevH * curH
                            matrix.reset()
                            item.drawMatrix.reset()
                            // Post operations apply in call order: the width3 by height3 box is
                            // centered on the anchor, then scaled about it, then rotated about it
                            // by scaleBase degrees.
                            val transX = cx - item.width3 / 2.0f
                            val transY = cy - item.height3 / 2.0f
                            // The x and y factors come from getAspectRatio() and
                            // getDiagonalScale(), each multiplied by ratio.
                            val sx = item.getAspectRatio() * ratio
                            val sy = item.getDiagonalScale() * ratio
                            matrix.postTranslate(transX, transY)
                            matrix.postScale(sx, sy, cx, cy)
                            matrix.postRotate(item.scaleBase, cx, cy)
                            // drawMatrix repeats the same steps but, when the item is mirrored,
                            // adds a horizontal flip about the anchor before rotating, so only
                            // drawMatrix carries the mirror.
                            item.drawMatrix.postTranslate(transX, transY)
                            item.drawMatrix.postScale(sx, sy, cx, cy)
                            if (item.mirrored) {
                                item.drawMatrix.postScale(-1.0f, 1.0f, cx, cy)
                            }
                            item.drawMatrix.postRotate(item.scaleBase, cx, cy)
                            item.setTransform(matrix)
                            item.refreshLayout()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        for (item in textItems) {
            when (item) {
                is StickerItem -> {
                    val alpha = photoItem.scale
                    val matrix: Matrix = item.matrix
                    val srcChanged = item.width != texWidth || item.height != texHeight
                    if (!srcChanged) continue
                    val prevW = item.width.toFloat()
                    val prevH = item.height.toFloat()
                    val curW = texWidth.toFloat()
                    val curH = texHeight.toFloat()
                    // Taken before width and height change: the scale relative to the old fit,
                    // reapplied to the new fit below. For example, scale 1.5 over fit 0.5 gives 3,
                    // and a new fit of 0.4 makes the scale 1.2.
                    val initialScale = item.scale / item.fitScale()
                    item.displayX = cropSize.width
                    item.displayY = cropSize.height
                    item.width = texWidth
                    item.height = texHeight
                    item.alpha = alpha
                    // For a non-positive texture, the item keeps its new size fields, but its
                    // scale and matrix stay as they were.
                    if (texWidth <= 0 || texHeight <= 0) continue

                    item.scale = initialScale * item.fitScale()
                    val points = item.dstPoints
                    val xs = floatArrayOf(points[8], points[9])
                    val x = xs[0]
                    val y = xs[1]
                    val cx = x / prevW * curW
                    val cy = y / prevH * curH
                    matrix.reset()
                    // Centers the baseWidth by baseHeight box on the anchor, then scales uniformly
                    // and rotates about it, with no mirror step.
                    matrix.postTranslate(cx - item.baseWidth / 2.0f, cy - item.baseHeight / 2.0f)
                    val scale = item.scale
                    matrix.postScale(scale, scale, cx, cy)
                    matrix.postRotate(item.scaleBase, cx, cy)
                    item.setTransform(matrix)
                    item.refreshLayout()
                }
            }
        }
    }

    /**
     * Handles only a ShapeItem whose effect is an AdjustProperty. An identity adjustment is
     * removed unless readOnly; otherwise the item is added only when the manager holds no adjust
     * items, so an existing one is not joined by a second. interactive is passed through to
     * removeItem and addItem.
     */
    fun processAdjustLayer(layerItem: BaseItem, readOnly: Boolean, interactive: Boolean) {
        val isAdjust = layerItem is ShapeItem
        if (!isAdjust) return
        val effect = layerItem.effect ?: return
        if (effect !is AdjustProperty) return
        val isIdentity = effect.isIdentity()
        val manager = itemManager
        if (isIdentity && !readOnly) {
            manager.removeItem(layerItem, interactive)
            return
        }
        val hasAdjust = manager.getAdjustItems().isNotEmpty()
        if (!hasAdjust) {
            Logger2.log("LayerItemUtil", "processAdjustItemLayer add AdjustItem")
            manager.addItem(layerItem, interactive)
        }
    }

    /**
     * Acts only when the item has an AdjustProperty effect, the manager already holds adjust
     * items, and the item is selected. The item is then selected in the manager, and an
     * EditStepTypes.s operation is recorded in the command history.
     */
    fun syncAdjustLayerVisibility(layerItem: BaseItem) {
        val effect = layerItem.effect
        val manager = itemManager
        val isAdjustWithItems = effect is AdjustProperty && manager.getAdjustItems().isNotEmpty()
        if (isAdjustWithItems && layerItem.isSelected) {
            LayerManager.selectItem(manager, layerItem)
            CommandHistoryManager.HOLDER.instance
                .addOperation(EditStepTypes.s)
        }
    }
}
