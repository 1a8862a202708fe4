package com.alnolix.midaza.widget.widget_imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The save screen's thumbnail: an image view the screen shrinks from the editor's preview rect
 * into the result card (the fragment drives the animation and the rounded background).
 */
public class CardShrinkStackView extends AppCompatImageView {

    public CardShrinkStackView(Context context) {
        this(context, null);
    }

    public CardShrinkStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
