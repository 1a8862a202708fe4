/*
 * Defines the integer result codes shared by init and process. 0 means success, negative values
 * are checks made in Java before a native call, 1xxx are init errors and 2xxx are processing
 * errors. getDesc turns any code into an English description for logging; SkinDetailAlgo.init uses
 * it when nativeCreate fails. The same value can serve as a failure or as a warning, since init
 * reports codes such as the resource-missing ones through its warning getters too.
 */
package com.android.algo.skinDetail;

import androidx.annotation.Keep;

/**
 * SkinDetail SDK 错误码定义。
 * <p>
 * 错误码说明：
 * - 0: 成功
 * - 负数: 调用前或参数错误
 * - 1xxx: 初始化失败
 * - 2xxx: 处理失败
 */
@Keep
public class SkinDetailErrorCode {

    // ========== 通用错误码 ==========
    /**
     * 调用前未初始化或 native 句柄为 0，不能进行处理或释放
     */
    public static final int UNINITIALIZED = -1;

    /**
     * 入参非法：如纹理 id 为负，或宽高不大于 0
     */
    public static final int INVALID_PARAM = -2;

    /**
     * 调用线程与创建时线程不一致
     */
    public static final int WRONG_THREAD = -3;

    /**
     * 证书校验失败
     */
    public static final int CER_CHECK_FAILED = -4;

    /**
     * 初始化失败
     */
    public static final int INIT_FAILED = -5;

    // ========== 初始化成功 ==========
    /**
     * 初始化成功
     */
    public static final int SDK_INIT_OK = 0;

    // ========== 初始化错误码 (1000 ~ 1999) ==========

    /**
     * GL 上下文不可用
     */
    public static final int SDK_INIT_GL_CONTEXT_UNAVAILABLE = 1001;

    /**
     * Bundle 路径为空
     */
    public static final int SDK_INIT_BUNDLE_PATH_EMPTY = 1002;

    /**
     * 模型路径为空
     */
    public static final int SDK_INIT_MODEL_PATH_EMPTY = 1003;

    /**
     * 资源缺失：white_face
     */
    public static final int SDK_INIT_RES_MISSING_WHITE_FACE = 1011;

    /**
     * 资源缺失：face_mask
     */
    public static final int SDK_INIT_RES_MISSING_FACE_MASK = 1012;

    /**
     * 资源缺失：skin_mask
     */
    public static final int SDK_INIT_RES_MISSING_SKIN_MASK = 1013;

    /**
     * 资源缺失：white_table
     */
    public static final int SDK_INIT_RES_MISSING_WHITE_TABLE = 1014;

    /**
     * 资源缺失：detail_texture
     */
    public static final int SDK_INIT_RES_MISSING_DETAIL_TEXTURE = 1015;

    /**
     * 资源缺失：strong_light
     */
    public static final int SDK_INIT_RES_MISSING_STRONG_LIGHT = 1016;

    /**
     * 资源缺失：clarity
     */
    public static final int SDK_INIT_RES_MISSING_CLARITY = 1017;

    /**
     * 资源缺失：highlight
     */
    public static final int SDK_INIT_RES_MISSING_HIGHLIGHT = 1018;

    /**
     * 资源缺失：highlight_mask
     */
    public static final int SDK_INIT_RES_MISSING_HIGHLIGHT_MASK = 1019;




    // ========== 处理错误码 (2000 ~ 2999) ==========

    /**
     * 处理成功
     */
    public static final int PROCESS_OK = 0;

    /**
     * SDK 实例无效
     */
    public static final int SDK_PROCESS_INVALID_HANDLE = 2001;

    /**
     * 处理执行失败
     */
    public static final int SDK_PROCESS_FAILED = 2002;

    /**
     * 缺少皮肤分割结果
     */
    public static final int SDK_PROCESS_MISSING_SKIN_SEGMENTATION = 2003;

    /**
     * 将错误码转换为描述信息
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getDesc(int errorCode) {
        // Each named constant has its own case except PROCESS_OK, which shares the value 0 with
        // SDK_INIT_OK and so cannot have a separate label. The case groups are not in numeric
        // order, but a switch depends only on the values.
        switch (errorCode) {
            // 成功
            case SDK_INIT_OK:
                // Also reached for PROCESS_OK, because both are 0.
                return "Success";

            // 通用错误
            case UNINITIALIZED:
                // Negative codes: SkinDetailAlgo.process returns UNINITIALIZED, INVALID_PARAM and
                // WRONG_THREAD before reaching native code.
                return "Uninitialized or null handle";
            case INVALID_PARAM:
                return "Invalid parameter";
            case WRONG_THREAD:
                return "Call thread differs from init thread";
            case CER_CHECK_FAILED:
                return "Certificate check failed";
            case INIT_FAILED:
                return "SDK initialization failed";

            // 初始化错误码
            case SDK_INIT_GL_CONTEXT_UNAVAILABLE:
                return "GL context unavailable";
            case SDK_INIT_BUNDLE_PATH_EMPTY:
                return "Bundle path empty";
            case SDK_INIT_MODEL_PATH_EMPTY:
                return "Model path empty";

            // 处理错误码
            case SDK_PROCESS_INVALID_HANDLE:
                return "Process: invalid handle";
            case SDK_PROCESS_FAILED:
                return "Process: failed";
            case SDK_PROCESS_MISSING_SKIN_SEGMENTATION:
                return "Process: missing skin segmentation result";

            // 资源缺失错误码
            case SDK_INIT_RES_MISSING_WHITE_FACE:
                // The resource-missing codes run from 1011 to 1019, and each name gives the
                // missing resource; 1018 can also appear as an init warning.
                return "Resource missing: white face";
            case SDK_INIT_RES_MISSING_FACE_MASK:
                return "Resource missing: face mask";
            case SDK_INIT_RES_MISSING_SKIN_MASK:
                return "Resource missing: skin mask";
            case SDK_INIT_RES_MISSING_WHITE_TABLE:
                return "Resource missing: white table";
            case SDK_INIT_RES_MISSING_DETAIL_TEXTURE:
                return "Resource missing: detail texture";
            case SDK_INIT_RES_MISSING_STRONG_LIGHT:
                return "Resource missing: strong light";
            case SDK_INIT_RES_MISSING_CLARITY:
                return "Resource missing: clarity";
            case  SDK_INIT_RES_MISSING_HIGHLIGHT:
                return "Resource missing: highlight" ;
            case  SDK_INIT_RES_MISSING_HIGHLIGHT_MASK:
                return "Resource missing: highlight mask" ;

            default:
                // Any other value is echoed back, for example getDesc(1004) gives "Unknown error
                // code: 1004".
                return "Unknown error code: " + errorCode;
        }
    }
}
