/*
 * Base for algorithms backed by native code. init keeps the application context and the param,
 * then loads the libraries a subclass lists plus a fixed common set. mLibLoaded records that every
 * load succeeded, so later loadLibrary calls return at once.
 */
package com.android.algo.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nativelib.NativeLibLoader;

/**
 * @description 算法封装基类
 */
public abstract class BaseAlgo<T extends AlgoParam> {
    protected Context mContext;
    protected boolean mLibLoaded = false;
    protected T mParam;

    /**
     * 设置库的名字
     *
     * @return 返回需要加载的so
     */
    public List<String> getLibraries() {
        return new ArrayList<String>();
    }

    public boolean init(Context context, T param) {
        mContext = context.getApplicationContext();
        mParam = param;
        loadLibrary();
        return true;
    }

    public boolean release() {
        return false;
    }

    public T getParam() {
        return mParam;
    }

    public void loadLibrary() {
        if (mLibLoaded || mContext == null) {
            return;
        }

        List<String> libs = getLibraries();
        if (libs == null) {
            return;
        }

        // These names are appended to the subclass's list, so getLibraries must return a mutable
        // list. If any load throws, the loop stops and the error is logged. mLibLoaded then stays
        // false, so the next call retries from the first name.
        libs.add("MNN");
        libs.add("YXAIEngine");
        libs.add("YXAImg");

        try {
            for (String libName : libs) {
                NativeLibLoader.load(mContext, libName);
            }
            mLibLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
