/*
 * Mutable holder for a version number and a list of EyeResourceGroup objects; groups starts as an
 * empty list and its setter rejects null, so getGroups never returns null.
 */
package com.alnolix.midaza.data.itembean.parse;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class EyeParseResource {
    private int version;

    @NotNull
    private List<EyeResourceGroup> groups = CollectionsKt.emptyList();

    public final int getVersion() {
        return this.version;
    }

    @NotNull
    public final List<EyeResourceGroup> getGroups() {
        return this.groups;
    }

    public final void setGroups(@NotNull List<EyeResourceGroup> groups) {
        // Throws on null before assignment, which keeps the field's @NotNull contract.
        Intrinsics.checkNotNullParameter(groups, "<set-?>");
        this.groups = groups;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}
