/*
 * Declares four private static native methods, each taking a Bitmap and returning a boolean: three
 * take a quality value plus a byte array or an int file descriptor, and one takes a byte array
 * with no quality. The static initializer reads ChunkedUploadContinuation.initFlag only to force
 * that class to initialize before this class is used, so whatever its initializer does runs before
 * any of these methods can be called.
 */
package com.bravonex.compressor;

import android.graphics.Bitmap;

import upload.ChunkedUploadContinuation;

public class TJCompressor {
    static {
        // Reading the field forces ChunkedUploadContinuation to be initialized.
        int loaded = ChunkedUploadContinuation.initFlag;
    }

    private static native boolean nCompress(Bitmap bitmap, int quality, byte[] output);

    private static native boolean nCompressFd(Bitmap bitmap, int quality, int fd);

    private static native boolean nDecryptDecompress(Bitmap bitmap, byte[] data);

    private static native boolean nEncryptCompress(Bitmap bitmap, int quality, byte[] output);
}
