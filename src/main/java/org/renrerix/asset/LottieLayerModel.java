package org.renrerix.asset;

import androidx.annotation.Keep;

import org.renrerix.codec.AVTimeRange;

/**
 * What the native template reports of one layer: its type and the time span it shows in.
 */
@Keep
public class LottieLayerModel {

    public enum LottieLayerType {
        kUNKNOWN,
        kPreComp,
        kImage,
        kText,
        kAttachment
    }

    private final LottieLayerType mLayerType;
    private final AVTimeRange mStartOutTimeRange;

    public LottieLayerModel(LottieLayerType layerType, AVTimeRange startOutTimeRange) {
        mLayerType = layerType == null ? LottieLayerType.kUNKNOWN : layerType;
        mStartOutTimeRange = startOutTimeRange;
    }

    public LottieLayerType layerType() {
        return mLayerType;
    }

    /** From the layer's in point to its out point on the timeline. */
    public AVTimeRange startOutTimeRanage() {
        return mStartOutTimeRange;
    }
}
