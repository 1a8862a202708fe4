/*
 * Request body for a feature search, set only through setters; @Keep stops code shrinking from
 * removing or renaming the class. Unless changed, a request uses category 0, semantic mode,
 * minimum 0.2, page 1 of 10 results and vipType 0.
 */
package com.alnolix.midaza.net.could_ai.bean;

import androidx.annotation.Keep;

import com.android.auth.BaseBodyParam;

import java.util.List;

@Keep
public class FunctionSearchParams extends BaseBodyParam {

    // 搜索query的模式：query模式（翻译）
    public static final int QUERY_MODE_TRANSLATE = 0;

    // 搜索query的模式：query模式（语义）
    public static final int QUERY_MODE_SEMANTIC = 1;

    // 搜索query的模式：特征模式
    public static final int CATEGORY_FEATURE = 0;

    /**
     * CATEGORY_FEATURE shares the value 0 with QUERY_MODE_TRANSLATE, so pass each constant only to
     * its own setter.
     */
    private int category = CATEGORY_FEATURE;

    private int queryMode = QUERY_MODE_SEMANTIC;

    private String query;

    private float minimum = 0.2f;

    private List<String> featureIdList;

    private int pageNo = 1;

    private int pageSize = 10;

    private int vipType;

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFeatureIdList(List<String> featureIdList) {
        this.featureIdList = featureIdList;
    }

    public void setMinimum(float minimum) {
        this.minimum = minimum;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setQueryMode(int queryMode) {
        this.queryMode = queryMode;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
