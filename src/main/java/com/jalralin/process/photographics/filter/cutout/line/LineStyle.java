package com.jalralin.process.photographics.filter.cutout.line;

import com.jalralin.process.photographics.filter.effect.EffectParam;

import gl.FieldKey;

/**
 * A named line look: the line body and its glow each carry their own effect parameters.
 */
public final class LineStyle {
    @FieldKey(value = "name")
    public String name;
    /**
     * 线条本体
     */
    @FieldKey(value = "body")
    public EffectParam body;
    /**
     * 辉光
     */
    @FieldKey(value = "glow")
    public EffectParam glow;
}
