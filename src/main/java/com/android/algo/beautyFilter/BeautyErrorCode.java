package com.android.algo.beautyFilter;

import androidx.annotation.Keep;

/**
 * Status codes from nativeProcess and nativeProcessGPU: 0 is success and every failure is
 * negative.
 */
@Keep
public class BeautyErrorCode {

    // No error
    public static final int YX_ERROR_OK = 0;

    // Invalid argument (null pointer, illegal size, etc.)
    public static final int YX_ERROR_INVALID_PARAM = -2;

    // Uninitialized or invalid context
    public static final int YX_ERROR_INVALID_CONTEXT = -3;

    // OpenGL / graphics initialization failed
    public static final int YX_ERROR_GL_INIT_FAILED = -4;

    // Required models/resources not set via YXEffectSetResPath
    public static final int YX_ERROR_RESOURCE_NOT_SET = -5;

    // Resource or model loading failed (corrupted or incompatible file)
    public static final int YX_ERROR_RESOURCE_LOAD_FAILED = -6;

    // Internal segmentation failure: no valid result after multiple attempts
    public static final int YX_ERROR_SEGMENT_FAILED = -7;

    // OpenGL runtime error
    public static final int YX_ERROR_GL_RUNTIME_FAILED = -8;

    // Unknown error
    public static final int YX_ERROR_UNKNOWN = -1;

    /**
     * Never returns null; a code outside the list still gives text with the raw value. Note that
     * -1 is also what BeautyFilterAlgo.process returns for its own Java-side rejections, so -1
     * does not always come from native code.
     */
    public static String getDesc(int errorCode) {
        switch (errorCode) {
            case YX_ERROR_OK:
                return "Success";
            case YX_ERROR_INVALID_PARAM:
                return "Invalid parameter (e.g. null pointer, illegal size)";
            case YX_ERROR_INVALID_CONTEXT:
                return "Invalid or uninitialized internal context";
            case YX_ERROR_GL_INIT_FAILED:
                return "OpenGL / GLES initialization failed";
            case YX_ERROR_RESOURCE_NOT_SET:
                return "Required resource path not set (YXEffectSetResPath not called)";
            case YX_ERROR_RESOURCE_LOAD_FAILED:
                return "Resource or model loading failed (corrupted or incompatible file)";
            case YX_ERROR_SEGMENT_FAILED:
                return "Segmentation failed (all attempts failed)";
            case YX_ERROR_GL_RUNTIME_FAILED:
                return "OpenGL runtime error occurred";
            case YX_ERROR_UNKNOWN:
                return "Unknown error";
            default:
                return "Unknown error code: " + errorCode;
        }
    }

}
