/*
 * Adapts the audio mixer to the asset renderer interface: each added audio asset gets its own
 * filter registered with one shared mixer, end of draw and seeks become a mixer reset, and the
 * visual rendering methods do nothing.
 */
package org.renrerix.suit;

import androidx.annotation.Keep;

import org.renrerix.asset.LottieTemplateAsset;
import org.renrerix.asset.LottieTemplateAudioAsset;

@Keep
public class LottieAudioAssetsRender implements LottieAssetRenderer {

    private LottieAudioRenderMixer mMixer;

    public LottieAudioAssetsRender() {
        mMixer = new LottieAudioRenderMixer();
    }

    /**
     * Creates a new filter on each call, so adding the same asset twice gives two filters.
     */
    public LottieAudioAssetFilter addAsset(LottieTemplateAudioAsset audioAsset) {
        LottieAudioAssetFilter assetFilter = new LottieAudioAssetFilter(audioAsset);
        mMixer.addBufferFilter(assetFilter);
        return assetFilter;
    }

    /**
     * Removes only the first filter found for the asset; if none matches, null is passed on.
     */
    public void removeAsset(LottieTemplateAudioAsset audioAsset) {
        LottieAudioAssetFilter assetFilter = mMixer.assetFilterOf(audioAsset);
        mMixer.removeBufferFilter(assetFilter);
    }

    public LottieAudioRenderMixer mixer() {
        return mMixer;
    }

    /**
     * After each draw pass all asset filters rewind and seek again on their next render.
     */
    @Override
    public void endDraw() {
        mMixer.reset();
    }

    @Override
    public void seekTo(long engineTimeNs) {
        // The tolerance is dropped because the mixer seek takes only a time.
        seekTo(engineTimeNs, 10);
    }

    @Override
    public void destory() {
        if (mMixer != null) mMixer.destory();
        mMixer = null;
    }

    @Override
    public boolean isFrameDirty() {
        return false;
    }

    @Override
    public long frameTimeNs() {
        return 0;
    }

    @Override
    public boolean isEnableRender() {
        return true;
    }

    @Override
    public void setEnableRender(boolean enable) {

    }

    @Override
    public <A extends LottieTemplateAsset> A asset() {
        return null;
    }

    @Override
    public void draw(long mediaTimeNs) {

    }

    @Override
    public void seekTo(long engineTimeNs, long toleranceNs) {
        mMixer.seekTo(engineTimeNs);
    }
}
