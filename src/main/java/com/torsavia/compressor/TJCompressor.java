/*
 * Declares the same four private static native Bitmap methods, each returning a boolean, as the
 * other TJCompressor. Its static initializer reads NativeLibLoader.initFlag only so that class
 * initializes first, so whatever NativeLibLoader's initializer does runs before any native method
 * here can be used.
 */
package com.torsavia.compressor;

import android.graphics.Bitmap;

import app.nativelib.NativeLibLoader;

public class TJCompressor {
    static {
        // Reading the field forces NativeLibLoader to be initialized.
        int loaded = NativeLibLoader.initFlag;
    }

    private static native boolean nCompress(Bitmap bitmap, int quality, byte[] output);

    private static native boolean nCompressFd(Bitmap bitmap, int quality, int fd);

    private static native boolean nDecryptDecompress(Bitmap bitmap, byte[] data);

    private static native boolean nEncryptCompress(Bitmap bitmap, int quality, byte[] output);
}
