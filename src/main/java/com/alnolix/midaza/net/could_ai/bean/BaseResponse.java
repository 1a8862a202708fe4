package com.alnolix.midaza.net.could_ai.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The cloud API's answer, filled by Gson: code 0 is success; data holds the payload, promptInfo an
 * optional message for the user.
 */
public class BaseResponse<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;
    @SerializedName("promptInfo")
    private PromptInfo promptInfo;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public PromptInfo getPromptInfo() {
        return promptInfo;
    }
}
