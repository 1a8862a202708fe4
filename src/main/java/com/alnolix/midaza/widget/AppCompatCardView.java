/*
 * A CardView that can be inflated from layout XML, adding no behaviour of its own.
 */
package com.alnolix.midaza.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class AppCompatCardView extends CardView {
    public AppCompatCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
