/*
 * Holds one native effect-group handle and hands out a Java wrapper for each text effect it
 * contains. Each accessor asks native code for that effect's own pointer on first use, wraps it
 * together with this group, and caches the wrapper so later calls return the same object. Callers
 * change effects through those wrappers and use markFrameDirty or markLayerRelayout to signal the
 * native side. Every native call in this class passes mNativePtr as the group handle.
 */
package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

@Keep
public class LottieTextLayerEffectGroup {

    /**
     * Group handle passed as the first argument to every native method in this class; each effect
     * pointer the accessors obtain is looked up through it.
     */
    protected long mNativePtr;

    private LottieTextStrokeEffect mStrokeEffect;
    private LottieTextBendEffect mBendEffect;
    private LottieTextBezierCurveEffect mBezierCurveEffect;
    private LottieTextShadowEffect mShadowEffect;
    private LottieTextUnderlineEffect mUnderlineEffect;
    private LottieTextGlowDivergeEffect mGlowDivergeEffect;
    private LottieTextGlowHorizonEffect mGlowHorizonEffect;
    private LottieTextGlowHorizon2Effect mGlowHorizon2Effect;
    private LottieTextColorfulEffect mColorfulEffect;
    private LottieTextFillEffect mFillText;
    private LottieTextNeonEffect mNeonEffect;
    private LottieTextPhantomEffect mPhantomEffect;
    private LottieTextOverlayEffect mOverlayEffect;
    private LottieTextHeartEffect mHeartEffect;
    private LottieTextDoubleWordsEffect fDoubleWordEffect;

    /**
     * Java copy of the last value sent through setIsLowDevice, starting at false, kept only to
     * skip repeat native calls.
     */
    private boolean mIsLowDevice = false;

    /**
     * Lazy accessor: the first call fetches the bend pointer from native code and wraps it, and
     * every later call returns that same wrapper, so the pointer is requested at most once per
     * group and any Java state held by the wrapper persists. The other effect accessors follow the
     * same pattern.
     */
    public LottieTextBendEffect bendEffect() {
        if (mBendEffect == null) {
            mBendEffect = new LottieTextBendEffect(nBendEffectPtr(mNativePtr), this);
        }
        return mBendEffect;
    }

    public LottieTextBezierCurveEffect bezierCurveEffect() {
        if (mBezierCurveEffect == null) {
            mBezierCurveEffect = new LottieTextBezierCurveEffect(nBezierCurveEffect(mNativePtr), this);
        }
        return mBezierCurveEffect;
    }

    public LottieTextColorfulEffect colorfulEffect() {
        if (mColorfulEffect == null) {
            mColorfulEffect = new LottieTextColorfulEffect(nColorfulEffectPtr(mNativePtr), this);
        }
        return mColorfulEffect;
    }

    /**
     * Switches off twelve effects by calling setEnable(false) through each accessor, which also
     * builds any wrapper not yet created, so a first call may fetch several native pointers. Fill
     * is not among them and keeps its state. Returns this for chaining.
     */
    public LottieTextLayerEffectGroup disableAllEffects() {
        strokeEffect().setEnable(false);
        bendEffect().setEnable(false);
        bezierCurveEffect().setEnable(false);
        heartEffect().setEnable(false);
        shadowEffect().setEnable(false);
        underlineEffect().setEnable(false);
        glowDivergeEffect().setEnable(false);
        colorfulEffect().setEnable(false);
        neonEffect().setEnable(false);
        phantomEffect().setEnable(false);
        overlayEffect().setEnable(false);
        doubleWordsEffect().setEnable(false);
        return this;
    }

    public LottieTextDoubleWordsEffect doubleWordsEffect() {
        if (fDoubleWordEffect == null) {
            fDoubleWordEffect = new LottieTextDoubleWordsEffect(nDoubleWordsEffectPtr(mNativePtr), this);
        }
        return fDoubleWordEffect;
    }

    /**
     * disableAllEffects does not reach this wrapper, so the fill setting is left as it is by that
     * call.
     */
    public LottieTextFillEffect fillEffect() {
        if (mFillText == null) {
            mFillText = new LottieTextFillEffect(nFillEffectPtr(mNativePtr), this);
        }
        return mFillText;
    }

    public LottieTextGlowDivergeEffect glowDivergeEffect() {
        if (mGlowDivergeEffect == null) {
            mGlowDivergeEffect = new LottieTextGlowDivergeEffect(nGlowDivergeEffectPtr(mNativePtr), this);
        }
        return mGlowDivergeEffect;
    }

    public LottieTextHeartEffect heartEffect() {
        if (mHeartEffect == null) {
            mHeartEffect = new LottieTextHeartEffect(nHeartEffect(mNativePtr), this);
        }
        return mHeartEffect;
    }

    /**
     * Neither this nor markLayerRelayout touches Java state; both only pass the group handle to
     * native code, and the effect setters in these classes do not call them, so callers decide
     * when to mark.
     */
    public void markFrameDirty() {
        nMarkFrameDirty(mNativePtr);
    }

    public void markLayerRelayout() {
        nMarkRelayout(mNativePtr);
    }

    public LottieTextNeonEffect neonEffect() {
        if (mNeonEffect == null) {
            mNeonEffect = new LottieTextNeonEffect(nNeonEffectPtr(mNativePtr), this);
        }
        return mNeonEffect;
    }

    public LottieTextOverlayEffect overlayEffect() {
        if (mOverlayEffect == null) {
            mOverlayEffect = new LottieTextOverlayEffect(nOverlayEffectPtr(mNativePtr), this);
        }
        return mOverlayEffect;
    }

    public LottieTextPhantomEffect phantomEffect() {
        if (mPhantomEffect == null) {
            mPhantomEffect = new LottieTextPhantomEffect(nPhantomEffectPtr(mNativePtr), this);
        }
        return mPhantomEffect;
    }

    /**
     * Sends the flag to native only when it differs from the cached value. For example, with the
     * default false, setIsLowDevice(false) returns at once, while setIsLowDevice(true) calls
     * native and then records true. The field is set after the native call, so if that call
     * throws, the cache keeps the old value.
     */
    public LottieTextLayerEffectGroup setIsLowDevice(boolean value) {
        if (value == mIsLowDevice) {
            return this;
        }
        nSetIsLowDevice(mNativePtr, value);
        mIsLowDevice = value;
        return this;
    }

    public LottieTextShadowEffect shadowEffect() {
        if (mShadowEffect == null) {
            mShadowEffect = new LottieTextShadowEffect(nShadowEffectPtr(mNativePtr), this);
        }
        return mShadowEffect;
    }

    public LottieTextStrokeEffect strokeEffect() {
        if (mStrokeEffect == null) {
            mStrokeEffect = new LottieTextStrokeEffect(nStrokeEffectPtr(mNativePtr), this);
        }
        return mStrokeEffect;
    }

    public LottieTextUnderlineEffect underlineEffect() {
        if (mUnderlineEffect == null) {
            mUnderlineEffect = new LottieTextUnderlineEffect(nUnderlineEffectPtr(mNativePtr), this);
        }
        return mUnderlineEffect;
    }

    /**
     * Each of these native getters takes the group handle and returns the pointer of one contained
     * effect, which the matching accessor wraps once.
     */
    private native long nBendEffectPtr(long nativePtr);

    private native long nBezierCurveEffect(long nativePtr);

    private native long nColorfulEffectPtr(long nativePtr);

    private native long nDoubleWordsEffectPtr(long nativePtr);

    private native long nFillEffectPtr(long nativePtr);

    private native long nGlowDivergeEffectPtr(long nativePtr);

    private native long nHeartEffect(long nativePtr);

    private native void nMarkFrameDirty(long nativePtr);

    private native void nMarkRelayout(long nativePtr);

    private native long nNeonEffectPtr(long nativePtr);

    private native long nOverlayEffectPtr(long nativePtr);

    private native long nPhantomEffectPtr(long nativePtr);

    private native void nSetIsLowDevice(long nativePtr, boolean value);

    private native long nShadowEffectPtr(long nativePtr);

    private native long nStrokeEffectPtr(long nativePtr);

    private native long nUnderlineEffectPtr(long nativePtr);
}
