/*
 * Holds the mutable outcome of one AI task: its type, state, result and CDN image paths, and the
 * request's code and message.
 */
package com.alnolix.midaza.net.could_ai.bean

class AITaskResponse(
    var mType: String = "",              //任务
    var mState: Int = 0,                 //任务状态
    var mResultPath: String = "",        //结果图片地址
    var mCloudUrl: String = "",          //cdn图片地址
    var mResponseCode: Int = 0,          //请求返回值
    var mResponseMsg: String = ""        //请求返回值描述
)
