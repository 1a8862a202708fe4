package org.renrerix.asset;

import androidx.annotation.Keep;

import org.renrerix.codec.AVTimeRange;
import org.renrerix.suit.LottieTemplate;

/**
 * A sound of a template: a file played from startFrame to endFrame of the timeline, at a speed and
 * volume, optionally cut to a time range of the file. The loader makes one for a video's sound.
 */
@Keep
public class LottieTemplateAudioAsset extends LottieTemplateAsset {
    private String mFid;
    private String mAssetPath;
    private float mStartFrame;
    private float mEndFrame;
    private float mSpeed = 1;
    private float mVolume = 1;
    private AVTimeRange mCutTimeRange;

    public LottieTemplateAudioAsset(LottieTemplate template) {
        super(template);
    }

    @Override
    public LottieTemplateAssetType assetType() {
        return LottieTemplateAssetType.Audio;
    }

    @Override
    public String fid() {
        return mFid;
    }

    public void setFid(String fid) {
        mFid = fid;
    }

    @Override
    public boolean isPlaceholderAsset() {
        return false;
    }

    @Override
    public long preComId() {
        return -1;
    }

    public String assetPath() {
        return mAssetPath;
    }

    public void setAssetPath(String assetPath) {
        mAssetPath = assetPath;
    }

    public float startFrame() {
        return mStartFrame;
    }

    public void setStartFrame(float startFrame) {
        mStartFrame = startFrame;
    }

    public float endFrame() {
        return mEndFrame;
    }

    public void setEndFrame(float endFrame) {
        mEndFrame = endFrame;
    }

    public float speed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public float volume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public AVTimeRange cutTimeRange() {
        return mCutTimeRange;
    }

    public void setCutTimeRange(AVTimeRange cutTimeRange) {
        mCutTimeRange = cutTimeRange;
    }

    /** How long it plays on the timeline: (endFrame - startFrame) frames of the template. */
    public long durationFrameNS() {
        LottieTemplate template = template();
        if (template == null) {
            return 0;
        }
        return (long) ((mEndFrame - mStartFrame) * template.frameDurationNS());
    }
}
