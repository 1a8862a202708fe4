package com.jalralin.stackblur;

import android.graphics.Bitmap;

/** One way of blurring a bitmap: native passes or plain Java. */
interface BlurProcess {
    /** Returns a blurred copy; the original stays unchanged. */
    Bitmap blur(Bitmap original, float radius);
}
