/*
 * Holds what identifies one precomposition added to a template: the json path it came from, its
 * layer and two ids. All four are fixed at construction, and only the precomposition id and the
 * layer have accessors.
 */
package org.renrerix.asset;

import org.renrerix.suit.LottiePreComLayer;

/**
 * One precomposition added to a template: its json path, its layer and ids.
 */
public class LottiePreComModel {
    private final String mPreComPath;
    private final LottiePreComLayer mPreComLayer;
    private final long mPreComId;
    private final long mTextId;

    public LottiePreComModel(String preComPath, LottiePreComLayer preComLayer, long preComId, long textId) {
        mPreComPath = preComPath;
        mPreComLayer = preComLayer;
        mPreComId = preComId;
        mTextId = textId;
    }

    public long preComId() {
        return mPreComId;
    }

    public LottiePreComLayer preComLayer() {
        return mPreComLayer;
    }
}
