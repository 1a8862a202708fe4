package org.renrerix.suit.text;

/** A text glow: opacity, blur and colour. */
public interface TextGlowInfo {
    int getAlpha();

    float getBlur();

    float getBlurSigma();

    int getGlowColor();
}
