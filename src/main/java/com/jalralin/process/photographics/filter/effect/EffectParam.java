/*
 * Numeric settings for one line effect, kept by @Keep so reflective mapping finds its fields. The
 * width and alpha pairs default to 1 and the colour lists to empty, so fields absent from parsed
 * JSON keep those values.
 */
package com.jalralin.process.photographics.filter.effect;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class EffectParam {
    public int distortType;
    public double distortion;
    public double diffusion;
    public List<Double> diffuseColor = new ArrayList<>();
    public List<Double> shineColor = new ArrayList<>();
    public double aspectRatio;
    public double direction;
    public double noiseScale;
    public double noiseSpeed;
    public double twinkleIntensity;
    public double twinkleVelocity;
    public double power;
    public double thickness;

    public float startWidth = 1f;
    public float endWidth = 1f;
    public float startAlpha = 1f;
    public float endAlpha = 1f;

    public int complexity;
}
