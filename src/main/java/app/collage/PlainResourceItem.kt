package app.collage

import app.menu.FeatureMenuItem
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
/**
 * Forwards all arguments in order. As their types show, title, type and action fill the edit mode,
 * level and compare mode slots.
 */
class PlainResourceItem(
    minWidth: Int,
    minHeight: Int,
    title: EditMode,
    type: EditLevel,
    action: CompareMode,
    groupItem: Int,
    featureGroup: Int,
    featureItem: Int
) : FeatureMenuItem(
minWidth,
minHeight,
title,
type,
action,
groupItem,
featureGroup,
featureItem) {
    /** The entry's feature type (plump, lift, touch-up area), passed first and kept as minWidth. */
    val type: Int get() = minWidth
}
