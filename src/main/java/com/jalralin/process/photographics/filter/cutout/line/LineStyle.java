/*
 * A named line look that pairs one EffectParam for the stroke with one for its glow, read by Gson
 * from the keys name, body and glow.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import com.jalralin.process.photographics.filter.effect.EffectParam;

import com.google.gson.annotations.SerializedName;

public final class LineStyle {
    @SerializedName(value = "name")
    public String name;
    /**
     * 线条本体
     */
    @SerializedName(value = "body")
    public EffectParam body;
    /**
     * 辉光
     */
    @SerializedName(value = "glow")
    public EffectParam glow;
}
