/*
 * Request body for creating and then polling a cloud AI task. The create request carries the
 * source resource, the model and output settings, expand data and pipeline entries. Once a taskId
 * is known, createQueryParams derives a slimmer request that keeps only the resource md5, size and
 * task id, and marks it as a query.
 */
package com.alnolix.midaza.net.could_ai.bean;

import com.android.auth.BaseBodyParam;
import com.alnolix.midaza.AppApplication;

import common.ExcludeField;

import java.util.ArrayList;
import java.util.List;

public class CloudAITaskParams extends BaseBodyParam {
    private String    resUrl;
    private String    resMd5;
    private String    resSize;
    private String    modelType;
    private String    bucket;
    private int vipType = 0;
    private AiExpandData.BaseExpandData  expand;
    private String    resolution;
    /**
     * Starts as an empty list, so getPipelines is non-null unless setPipelines is given null;
     * setPipelines stores the caller's list itself, not a copy.
     */
    private List<AiExpandData.BasePipelineData> pipelines = new ArrayList<>();

    private String taskId;
    /**
     * No setter writes this field; only createQueryParams sets it to true, so instances built any
     * other way report false.
     */
    @ExcludeField
    private boolean     queryPayload;

    /**
     * Returns a new instance and leaves the receiver unchanged. Fields not copied stay at their
     * defaults (null strings, vipType 0, empty pipelines), and init runs with the application
     * context and true before the flag is set.
     */
    public CloudAITaskParams createQueryParams() {
        CloudAITaskParams params = new CloudAITaskParams();
        params.setResMd5(getResMd5());
        params.setTaskId(getTaskId());
        params.setResSize(getResSize());
        params.init(AppApplication.appContext, true);
        params.queryPayload = true;
        return params;
    }

    public String getBucket() {
        return bucket;
    }

    public AiExpandData.BaseExpandData getExpand() {
        return expand;
    }

    public String getModelType() {
        return modelType;
    }

    public List<AiExpandData.BasePipelineData> getPipelines() {
        return pipelines;
    }

    public String getResolution() {
        return resolution;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getResMd5() {
        return resMd5;
    }

    public String getResSize() {
        return resSize;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isQueryPayload() {
        return queryPayload;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setExpand(AiExpandData.BaseExpandData expand) {
        this.expand = expand;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setPipelines(List<AiExpandData.BasePipelineData> pipelines) {
        this.pipelines = pipelines;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setResMd5(String resMd5) {
        this.resMd5 = resMd5;
    }

    public void setResSize(String resSize) {
        this.resSize = resSize;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * Leaves out taskId, pipelines and queryPayload, so this text cannot tell a create request
     * from a query.
     */
    @Override
    public String toString() {
        return "EliminatePenTaskParams{" +
                "resUrl='" + resUrl + '\'' +
                ", resMd5='" + resMd5 + '\'' +
                ", resSize='" + resSize + '\'' +
                ", modelType='" + modelType + '\'' +
                ", bucket='" + bucket + '\'' +
                ", vipType=" + vipType +
                ", expand=" + expand +
                ", resolution='" + resolution + '\'' +
                '}';
    }
}
