package com.alnolix.midaza.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen preview's image view (one page of the preview pager). It shows the whole image
 * fitted to the view.
 */
public class PhotoView extends AppCompatImageView {

    /** Whether a vertical drag on the image may scroll it; the preview pager turns it off. */
    public boolean canVerticalScroll = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
