/*
 * Adds resource fields to the base authentication body: model type, URL, MD5, size, duration and
 * VIP type. getSortJson finds them by reflection and sorts them in among the base keys.
 */
package com.android.auth;

import com.google.gson.annotations.SerializedName;

/**
 * 对资源文件进行鉴权的请求体
 */
public class ResourceBodyParam extends BaseBodyParam {
    //资源文件信息
    @SerializedName("modelType")
    private String modelType = "small.en";//模型类型
    @SerializedName("resUrl")
    private String resUrl = "SampleApp/upload/2023-01-13/bb53ba443a4755677dd1f21554e4bbc8_aac.mp4";//资源文件路径
    @SerializedName("resMd5")
    private String resMd5 = "1234567890";//资源文件MD5
    @SerializedName("resSize")
    private int  resSize = 886;//资源文件长度
    @SerializedName("resLength")
    private String resLength = "85";//资源文件时长
    @SerializedName("vipType")
    private int vipType = 0;//vip类型
}
