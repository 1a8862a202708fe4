package org.renrerix.suit.text;

/** A text shadow: colour, offset, opacity, blur and outline width. */
public interface TextShadowInfo {
    int getShadowColor();

    float getShadowDx();

    float getShadowDy();

    int getShadowOpacity();

    float getShadowSigma();

    float getShadowStrokeWidth();
}
