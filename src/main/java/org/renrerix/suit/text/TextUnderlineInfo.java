package org.renrerix.suit.text;

/** A text underline: height, colours and outline. */
public interface TextUnderlineInfo {
    float getUnderlineHeight();

    int[] getColor();

    int getStrokeColor();

    float getStrokeSize();
}
