/*
 * Lists the integer result codes for an AI task, checked by lint through IntDef. Zero means
 * success, Int.MAX_VALUE means the task is still processing, and every other code is negative and
 * marks a failure. The small negatives cover request, content, provider and app checks. The block
 * from -10001 down is marked as custom.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.IntDef

/**
 * AI任务状态
 */
@IntDef(
    AITaskResponseCode.FAILED,
    AITaskResponseCode.FAILED_TICKET_ERROR,
    AITaskResponseCode.FAILED_DECRYPTION,
    AITaskResponseCode.FAILED_SIGNATURE_VERIFICATION,
    AITaskResponseCode.FAILED_PARAM,

    AITaskResponseCode.FAILED_ILLEGAL_CONTENT_UPLOAD,
    AITaskResponseCode.FAILED_ILLEGAL_CONTENT_GENERATE,
    AITaskResponseCode.FAILED_SERVER_RESTRICTION,

    AITaskResponseCode.ILLEGAL_APP_1,
    AITaskResponseCode.ILLEGAL_APP_2,
    AITaskResponseCode.ILLEGAL_APP_3,
    AITaskResponseCode.ILLEGAL_APP_4,
    AITaskResponseCode.ILLEGAL_APP_5,

    AITaskResponseCode.PROCESSING,
    AITaskResponseCode.SUCCESS,

    AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID,
    AITaskResponseCode.FAILED_CUSTOM_RESOLUTION_ERROR,
    AITaskResponseCode.FAILED_CUSTOM_NO_NETWORK,
    AITaskResponseCode.FAILED_CUSTOM_UPLOAD,

    AITaskResponseCode.FAILED_CUSTOM_DOWNLOAD,

    AITaskResponseCode.FAILED_CUSTOM_SERVICE_EXCEPTION,
    AITaskResponseCode.FAILED_CUSTOM_HTTP_EXCEPTION,
    AITaskResponseCode.FAILED_NOT_FOUND_UPLOAD_IMAGE
)
/**
 * SOURCE retention means only lint sees this annotation, so once compiled a field typed Int will
 * accept any value.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class AITaskResponseCode {
    companion object {
        const val FAILED = -1                             //任务失败
        const val FAILED_TICKET_ERROR = -2                //凭证错误
        const val FAILED_DECRYPTION = -3                  //解密失败
        const val FAILED_SIGNATURE_VERIFICATION = -4      //签名验证失败
        const val FAILED_PARAM = -5                       //参数错误

        /**
         * The groups leave gaps between them (-6 to -9, -12 to -14, -16 to -19). A new code must
         * not repeat any value already used here, and it must also be added to the IntDef list.
         */
        const val FAILED_ILLEGAL_CONTENT_UPLOAD = -10     //非法内容上传
        const val FAILED_ILLEGAL_CONTENT_GENERATE = -11   //非法内容生成
        const val FAILED_SERVER_RESTRICTION = -15         //服务商限制

        const val ILLEGAL_APP_1 = -20                     //非法app 1
        const val ILLEGAL_APP_2 = -21                     //非法app 2
        const val ILLEGAL_APP_3 = -22                     //非法app 3
        const val ILLEGAL_APP_4 = -23                     //非法app 4
        const val ILLEGAL_APP_5 = -24                     //非法app 5

        /**
         * Int.MAX_VALUE keeps the in-progress code apart from zero and from every negative
         * failure. A sign test alone can therefore tell success (0), pending (positive) and failed
         * (negative).
         */
        const val PROCESSING = Int.MAX_VALUE              //任务处理中
        const val SUCCESS = 0                             //成功

        /********
         * 自定义
         *******/
        const val FAILED_CUSTOM_FILE_INVALID = -10001
        const val FAILED_CUSTOM_RESOLUTION_ERROR = -10002
        const val FAILED_CUSTOM_NO_NETWORK = -10003
        const val FAILED_CUSTOM_UPLOAD = -10004

        const val FAILED_CUSTOM_DOWNLOAD = -10005

        const val FAILED_CUSTOM_SERVICE_EXCEPTION = -10006
        const val FAILED_CUSTOM_HTTP_EXCEPTION = -10007

        /**
         * This code is -40, outside the -1000x custom block, even though it is listed after that
         * block in both places.
         */
        const val FAILED_NOT_FOUND_UPLOAD_IMAGE = -40
    }
}
