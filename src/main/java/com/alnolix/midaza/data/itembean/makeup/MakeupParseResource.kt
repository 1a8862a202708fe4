/*
 * Bundles the makeup resource lists by category (set, mark, eye, contour, lipstick and foundation)
 * with a version number. Every list defaults to empty, so callers can iterate without null checks.
 */
package com.alnolix.midaza.data.itembean.makeup

import androidx.annotation.Keep
import com.alnolix.midaza.data.itembean.contour.ContourEntity
import com.alnolix.midaza.data.itembean.eye.EyeResourceGroup
import com.alnolix.midaza.data.itembean.lipstick.ResourceGroup
import com.alnolix.midaza.data.itembean.mark.MarkResourceGroup
import com.alnolix.midaza.data.itembean.set.SetResourceItem
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity

@Keep
class MakeupParseResource {
    var set: List<SetResourceItem> = emptyList()
    var mark: List<MarkResourceGroup> = emptyList()
    var eye: List<EyeResourceGroup> = emptyList()
    var contour: List<ContourEntity> = emptyList()
    var lipstick: List<ResourceGroup> = emptyList()
    var foundation: List<SkinFoundationEntity> = emptyList()
    /**
     * Stays 0 unless a version is assigned.
     */
    var version: Int = 0
}
