/*
 * Geometry helper plus layer-editor analytics. reportLayerEvents sorts the layer manager's other
 * items into sticker, filter, effect and adjust groups. It then logs, per group, one presence
 * event, one event per collected name and a count. Last, it logs one event per adjustment on the
 * final adjust item that has moved off its neutral value. The save flag picks the LayerSave or
 * LayerMerge prefix. On save, it also records groups with content in
 * EditedModulesEventHelper.editedModules.
 */
package com.alnolix.midaza.utils

import android.graphics.PointF
import analytics.EventLogger
import app.adjust2.AdjustProperty
import app.analytics2.EditedModulesEventHelper
import app.collections.ListUtils2
import app.edit2.CloudFileRegistry
import app.edit2.ResourceRegistry
import app.editor2.EditorManager
import app.editor3.LayerItemUtil
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.AppApplication
import explore.config.StickerInfo
import graphics.item.BaseItem
import lookup.property.LookupProperty
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 图层事件分析
 */
object LayerAnalytics {

    /**
     * Perpendicular distance from p to the infinite line through a and b. Vertical and horizontal
     * lines are handled first so the slope never divides by zero; identical a and b take the
     * vertical branch. Otherwise the result is |k·x + b1 − y| / √(k²+1). E.g. a=(0,0), b=(1,1),
     * p=(1,0): k1=1, b1=0, giving 1/√2 ≈ 0.707.
     */
    @JvmStatic
    fun distanceToLine(a: PointF, b: PointF, p: PointF): Double {
        when {
            a.x - b.x == 0f -> return abs((p.x - a.x).toDouble())
            a.y - b.y == 0f -> return abs((p.y - a.y).toDouble())
        }
        val k1 = (a.y - b.y) / (a.x - b.x)
        val b1 = a.y - k1 * a.x
        return abs(p.x * k1 + b1 - p.y) / sqrt((k1 * k1 + 1f).toDouble())
    }

    /**
     * 图层事件上报
     */
    @JvmStatic
    fun reportLayerEvents(save: Boolean) {
        // The save flag only picks the event prefix and decides whether editedModules is updated;
        // the collected data is the same either way.
        val eventName = if (save) "LayerSave" else "LayerMerge"
        val manager = EditorManager.getInstance(AppApplication.appContext).getLayerManager()
        // Only these items are classified here; the adjust statistics come from getAdjustItems
        // further down.
        val items = manager.getOtherItems()

        var hasSticker = false
        var hasFilter = false
        var hasEffect = false
        var hasAdjust = false

        val stickers = mutableListOf<StickerInfo>()
        val filters = mutableListOf<String>()
        val effects = mutableListOf<String>()

        // when takes the first branch whose type fits, so an item matching several listed types
        // counts once, under the earliest branch. Items matching none are ignored.
        for (item in items) {
            when (item) {
                is MaskStickerItem -> {
                    hasSticker = true
                    // hasSticker is set even when the path resolves to no StickerInfo, so the
                    // sticker presence event can fire while Sticker_add_count is zero.
                    val category = LayerItemUtil.findStickerByPath(item.path).first
                    if (category != null) {
                        stickers.add(category)
                    }
                }

                is SpacerItem -> {
                    val selectedEffect = item.getEffect()
                    // A selected LookupProperty adds "favorites" as well as its subtitle, so one
                    // item can add two entries to filters.
                    if (selectedEffect is LookupProperty && selectedEffect.selected) {
                        filters.add("favorites")
                    }
                    // Set for every SpacerItem, even one whose effect is not a LookupProperty.
                    hasFilter = true
                    // Chain is effect → feature → cloud file → subtitle; a null at any step adds
                    // nothing.
                    val name = (item.getEffect() as? LookupProperty)?.let {
                        CloudFileRegistry.getInstance().findFileByName(
                            it.feature
                        )
                    }?.subtitle
                    if (!name.isNullOrEmpty()) {
                        filters.add(name)
                    }
                }

                is StickerItem -> {
                    hasEffect = true
                    // A locked item adds "effect_favorites" as well as its subtitle.
                    if (item.locked) {
                        effects.add("effect_favorites")
                    }
                    val name =
                        ResourceRegistry.getInstance().findByResource(item.resourceFeature)?.subtitle
                    if (!name.isNullOrEmpty()) {
                        effects.add(name)
                    }
                }

                is ShapeItem -> hasAdjust = true
            }
        }

        // Each presence event fires at most once per call, however many items matched.
        if (hasSticker) {
            EventLogger.logSelectContent(
                AppApplication.appContext,
                eventName,
                "sticker"
            )
        }
        if (hasFilter) {
            EventLogger.logSelectContent(
                AppApplication.appContext,
                eventName,
                "filter"
            )
        }
        if (hasEffect) {
            EventLogger.logSelectContent(
                AppApplication.appContext,
                eventName,
                "effect"
            )
        }
        if (hasAdjust) {
            EventLogger.logSelectContent(
                AppApplication.appContext,
                eventName,
                "adjust"
            )
        }

        val stickerEvent = if (save) "LayerSave_Sticker" else "LayerMerge_Sticker"
        for (info in stickers) {
            EventLogger.logSelectContent(AppApplication.appContext, stickerEvent, info.name)
        }
        // Sent even when zero. It counts resolved StickerInfo entries, not sticker items.
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "Sticker_add_count",
            stickers.size.toString() + ""
        )
        // Recorded only on save, and only if at least one sticker resolved; hasSticker alone is
        // not enough.
        if (stickers.isNotEmpty() && save) {
            EditedModulesEventHelper.editedModules.add("Sticker")
        }

        val filterEvent = if (save) "LayerSave_Filter" else "LayerMerge_Filter"
        // The "favorites" marker is logged like any other name and counted in Filter_add_count.
        // E.g. one selected filter with a subtitle gives two events and a count of 2.
        for (stickerLabel in filters) {
            EventLogger.logSelectContent(AppApplication.appContext, filterEvent, stickerLabel)
        }
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "Filter_add_count",
            filters.size.toString() + ""
        )
        if (filters.isNotEmpty() && save) {
            EditedModulesEventHelper.editedModules.add("Filter")
        }

        val effectEvent = if (save) "LayerSave_Effect" else "LayerMerge_Effect"
        for (info in effects) {
            EventLogger.logSelectContent(AppApplication.appContext, effectEvent, info)
        }
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "Effect_add_count",
            effects.size.toString() + ""
        )
        if (effects.isNotEmpty() && save) {
            EditedModulesEventHelper.editedModules.add("Effect")
        }

        // This list is separate from the one classified above; its size is logged even when zero.
        val shapeItems = manager.getAdjustItems() as List<BaseItem>
        EventLogger.logSelectContent(
            AppApplication.appContext,
            "Adjust_add_count",
            shapeItems.size.toString() + ""
        )

        var hasAdjust2 = false
        if (shapeItems.isNotEmpty()) {
            val adjustEvent = if (save) "LayerSave_Adjust" else "LayerMerge_Adjust"
            // Only the last adjust item is inspected. If it is not a ShapeItem, nothing beyond the
            // count is logged.
            val lastShapeItem = ListUtils2.lastOf(shapeItems)
            if (lastShapeItem is ShapeItem) {
                // Each scalar field whose absolute value exceeds 0.005 counts as changed and logs
                // the fixed label written beside it. E.g. offsetX 0.004 logs nothing, while −0.01
                // logs Brightness.
                val adjustProperty = lastShapeItem.getEffect() as AdjustProperty
                if (Math.abs(adjustProperty.offsetX) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Brightness"
                    )
                }
                if (abs(adjustProperty.skewX) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Contrast")
                }
                if (abs(adjustProperty.alpha) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "AI_Adjust"
                    )
                }
                if (abs(adjustProperty.skewY) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Complexion"
                    )
                }
                if (abs(adjustProperty.rotation) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Saturation"
                    )
                }
                if (abs(adjustProperty.scaleX) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Vibrance")
                }
                if (abs(adjustProperty.blurRadius) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Highlights"
                    )
                }
                if (abs(adjustProperty.sharpenAmount) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Shadows")
                }
                if (abs(adjustProperty.noiseAmount) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Dispersion"
                    )
                }
                if (abs(adjustProperty.grainAmount) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Ambiance")
                }
                if (abs(adjustProperty.scaleY) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Temperature"
                    )
                }
                if (abs(adjustProperty.perspectiveX) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Tint")
                }
                if (abs(adjustProperty.perspectiveY) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Fade")
                }
                if (abs(adjustProperty.shearX) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Sharpen")
                }
                if (abs(adjustProperty.vignetteAmount) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Clarity")
                }
                if (abs(adjustProperty.grainSize) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Grain")
                }
                if (abs(adjustProperty.shearY) > 0.005f) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Vignette")
                }
                // The compound properties use their own empty, zero or identity checks instead of
                // the 0.005 threshold.
                if (!adjustProperty.colorBalanceProperty.isEmpty()) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Selective"
                    )
                }
                if (!adjustProperty.hslProperty.isEmpty()) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "HSL")
                }
                if (!adjustProperty.curveProperty.isZero()) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(
                        AppApplication.appContext,
                        adjustEvent,
                        "Split_Tone"
                    )
                }
                if (!adjustProperty.levelsProperty.isIdentity()) {
                    hasAdjust2 = true
                    EventLogger.logSelectContent(AppApplication.appContext, adjustEvent, "Curve")
                }
                // Adjust is recorded only on save, and only if at least one check above passed.
                if (hasAdjust2 && save) {
                    EditedModulesEventHelper.editedModules.add("Adjust")
                }
            }
        }
    }
}
