/*
 * Task data returned by the cloud AI service, filled by Gson through the SerializedName keys. It
 * has only getters, so its values come from deserialization alone; keys missing from the JSON
 * leave the strings null and both intervals 0.
 */
package com.alnolix.midaza.net.could_ai.bean;

import com.google.gson.annotations.SerializedName;

public class CloudAiTaskData {
    @SerializedName("resUrl")
    private String resUrl;
    @SerializedName("resMd5")
    private String resMd5;
    @SerializedName("taskId")
    private String taskId;

    @SerializedName("waitingInterval")
    private int waitingInterval;
    /**
     * The JSON key is caluInterval as spelled; the annotation, not the field name, must match the
     * server.
     */
    @SerializedName("caluInterval")
    private int caluInterval;

    @SerializedName("taskStatus")
    private String taskStatus;

    @SerializedName("resultUrl")
    private String resultUrl;

    public int getCaluInterval() {
        return caluInterval;
    }

    public String getResMd5() {
        return resMd5;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public int getWaitingInterval() {
        return waitingInterval;
    }

    /**
     * Includes every field, so logging this shows the full status and result url.
     */
    @Override
    public String toString() {
        return "MagicAiTaskData{" +
                "resUrl='" + resUrl + '\'' +
                ", resMd5='" + resMd5 + '\'' +
                ", taskId='" + taskId + '\'' +
                ", waitingInterval=" + waitingInterval +
                ", caluInterval=" + caluInterval +
                ", taskStatus='" + taskStatus + '\'' +
                ", resultUrl='" + resultUrl + '\'' +
                '}';
    }
}
