/*
 * Picks the native blur if its library loaded, otherwise the Java one, and stores the blurred
 * source in result. If the native path throws, it switches to the Java blur for this call and for
 * later ones.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// a wrapper class to hold external api and call functionality accordingly
public final class StackBlur {

    public final Bitmap source;
    public BlurProcess blurProcess;
    /**
     * Static and single-threaded, so blur passes from every instance run one at a time.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);
    public Bitmap result;

    public StackBlur(Bitmap bitmap) {
        source = bitmap;
        if (NativeBlurProcess.nativeLoaded) {
            blurProcess = new NativeBlurProcess();
        } else {
            blurProcess = new JavaBlurProcess();
        }
    }

    public final Bitmap blur(float radius) {
        try {
            result = blurProcess.blur(source, radius);
        } catch (Exception e) {
            e.printStackTrace();
            if (blurProcess instanceof NativeBlurProcess) {
                blurProcess = new JavaBlurProcess();
                result = blurProcess.blur(source, radius);
            }
        }
        
        return result;
    }
}
