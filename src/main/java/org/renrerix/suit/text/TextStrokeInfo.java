package org.renrerix.suit.text;

/** A text outline: colour and width. */
public interface TextStrokeInfo {
    int getBorderColor();

    float getBorderSize();
}
