/*
 * Mutable holder for one group: an id, a display name, a default strength and its list of
 * EyeResourceItem entries. The strings and the list start empty, and every object setter rejects
 * null, so the getters never return null.
 */
package com.alnolix.midaza.data.itembean.parse;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class EyeResourceGroup {

    @NotNull
    private String groupId = "";

    @NotNull
    private String groupName = "";
    /**
     * Java default 0f until setDefaultStrength runs; no range is enforced.
     */
    private float defaultStrength;

    @NotNull
    private List<EyeResourceItem> items = CollectionsKt.emptyList();

    public final float getDefaultStrength() {
        return this.defaultStrength;
    }

    @NotNull
    public final String getGroupId() {
        return this.groupId;
    }

    @NotNull
    public final String getGroupName() {
        return this.groupName;
    }

    @NotNull
    public final List<EyeResourceItem> getItems() {
        return this.items;
    }

    public final void setDefaultStrength(float defaultStrength) {
        this.defaultStrength = defaultStrength;
    }

    public final void setGroupId(@NotNull String groupId) {
        Intrinsics.checkNotNullParameter(groupId, "<set-?>");
        this.groupId = groupId;
    }

    public final void setGroupName(@NotNull String groupName) {
        Intrinsics.checkNotNullParameter(groupName, "<set-?>");
        this.groupName = groupName;
    }

    public final void setItems(@NotNull List<EyeResourceItem> items) {
        Intrinsics.checkNotNullParameter(items, "<set-?>");
        this.items = items;
    }
}
