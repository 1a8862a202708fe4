/*
 * Blurs a bitmap with a native stack blur run as two passes on StackBlur's executor. The static
 * block records whether the library loaded, which StackBlur uses to choose this class or the Java
 * one.
 */
package com.jalralin.stackblur;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class NativeBlurProcess implements BlurProcess {

    public static boolean nativeLoaded;

    static  {
        try {
            System.loadLibrary("isblur");
            nativeLoaded = true;
        } catch (Throwable e) {
            nativeLoaded = false;
        }
    }

    public NativeBlurProcess() {
    }

    public static void blurPass(Bitmap bitmap, int radius, int pass) {
        // threadCount 1 and threadIndex 0 give the whole bitmap to a single native call for the
        // given pass.
        functionToBlur(bitmap, radius, 1, 0, pass);
    }

    public static final class BlurTask implements Callable<Object> {
        public final Bitmap bitmap;
        public final int radius;
        public final int pass;

        public BlurTask(Bitmap bitmap, int radius, int pass) {
            this.bitmap = bitmap;
            this.radius = radius;
            this.pass = pass;
        }

        @Override
        public Object call() throws Exception {
            blurPass(bitmap, radius, pass);
            return null;
        }
    }

    private static native void functionToBlur(Bitmap bitmap, int radius, int threadCount, int threadIndex, int round);

    @Override
    public Bitmap blur(Bitmap original, float radius) {
        // The blur runs on a mutable ARGB_8888 copy, not on the original.
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        final List<Callable<Object>> tasks1 = new ArrayList<>(1);
        final List<Callable<Object>> tasks2 = new ArrayList<>(1);

        tasks1.add(new BlurTask(result, (int) radius, 1));
        tasks2.add(new BlurTask(result, (int) radius, 2));

        try {
            // invokeAll waits for its tasks, so pass 2 starts only after pass 1 has finished on
            // the same bitmap. The radius is truncated, so 4.7 becomes 4.
            StackBlur.executor.invokeAll(tasks1);
            StackBlur.executor.invokeAll(tasks2);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller and returns null instead of a bitmap.
            Thread.currentThread().interrupt();
            return null;
        }
        return result;
    }
}
