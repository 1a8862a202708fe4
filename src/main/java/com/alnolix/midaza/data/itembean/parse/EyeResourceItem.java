/*
 * Read-only description of one resource item: names, color strings, paths and several integer and
 * boolean flags. It exposes getters only. The constructor sets each of the eight string fields to
 * an empty string, and the integer fields and the boolean keep their Java defaults of 0 and false.
 */
package com.alnolix.midaza.data.itembean.parse;

import org.jetbrains.annotations.NotNull;

public final class EyeResourceItem {
    /**
     * No setter exists for this or the other non-final fields, so in the shown code they stay 0 or
     * false after construction.
     */
    private int blendType;
    private int effectBlendType;
    private boolean original;
    private int startVersion;
    private int unlockType;

    @NotNull
    private final String downloadPath;

    @NotNull
    private final String effectResource;

    @NotNull
    private final String indicatorColor;

    @NotNull
    private final String itemResource;

    @NotNull
    private final String name;

    @NotNull
    private final String textColor;

    @NotNull
    private final String thumbnailName;

    @NotNull
    private final String titleColor;

    public EyeResourceItem() {
        this.name = "";
        this.titleColor = "";
        this.textColor = "";
        this.indicatorColor = "";
        this.thumbnailName = "";
        this.downloadPath = "";
        this.itemResource = "";
        this.effectResource = "";
    }

    public final int getBlendType() {
        return this.blendType;
    }

    @NotNull
    public final String getDownloadPath() {
        return this.downloadPath;
    }

    public final int getEffectBlendType() {
        return this.effectBlendType;
    }

    @NotNull
    public final String getEffectResource() {
        return this.effectResource;
    }

    @NotNull
    public final String getIndicatorColor() {
        return this.indicatorColor;
    }

    @NotNull
    public final String getItemResource() {
        return this.itemResource;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final boolean getOriginal() {
        return this.original;
    }

    public final int getStartVersion() {
        return this.startVersion;
    }

    @NotNull
    public final String getTextColor() {
        return this.textColor;
    }

    @NotNull
    public final String getThumbnailName() {
        return this.thumbnailName;
    }

    @NotNull
    public final String getTitleColor() {
        return this.titleColor;
    }

    public final int getUnlockType() {
        return this.unlockType;
    }
}
