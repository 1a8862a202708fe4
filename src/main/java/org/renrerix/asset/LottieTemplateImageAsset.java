/*
 * Describes one image or video slot of a template. Its frames, size, ids and default file location
 * are read from a native object through mNativePtr, while replacement state is kept in Java: file
 * path, crop rects, orientation, speed and cut range. Two dirty flags tell renderers what changed.
 * reload() sets mNeedReload and makeLoaded() clears it; any crop or orientation change sets
 * mNeedUpdateCanvas until setNeedUpdateCanvas clears it. Whether the slot is video is decided from
 * the file's tracks, and speed and cut range are pushed to the audio asset with the same fid.
 */
package org.renrerix.asset;

import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;

import app.media.source.MediaAssetSource;
import app.media.source.AVMediaType;

import org.renrerix.codec.AVTimeRange;
import org.renrerix.gl.GLImageOrientation;
import org.renrerix.gl.GLSize;
import org.renrerix.suit.LottieTemplate;
import org.renrerix.utils.LLog;

@Keep
public class LottieTemplateImageAsset extends LottieTemplateAsset {

    /**
     * Caches the media source for the current path. setAssetPath clears it so that the next
     * assetFile() opens the new file.
     */
    private MediaAssetSource mAssetFile;
    private String mAssetPath;
    private boolean mNeedReload;
    private boolean mNeedUpdateCanvas;
    private AVTimeRange mCutTimeRange;

    private RectF mOutputCropRect;
    private RectF mOutCodecCropRect;
    private GLImageOrientation mOutputOrientation;
    private GLSize mSize;

    private float mSpeed = 1;

    /**
     * Tri-state cache for isMaskVideo: -1 means not yet computed, 1 means true, 0 means false.
     */
    private int mIsMaskVideo = -1;

    public LottieTemplateImageAsset(LottieTemplate template) {
        super(template);
    }

    private boolean isPlaceholderMediaAsset() {
        // A "re_img_vid_" name counts as both an image placeholder and a video placeholder.
        return name().startsWith("re_img_vid_");
    }

    public MediaAssetSource assetFile() {
        if (mAssetFile != null) {
            return mAssetFile;
        }

        return mAssetFile = new MediaAssetSource(new File(assetPath()));
    }

    public String assetPath() {
        if (!TextUtils.isEmpty(mAssetPath)) {
            return mAssetPath;
        }
        return mAssetPath = defaultAssetPath();
    }

    @Override
    public LottieTemplateAssetType assetType() {
        // Decided by the current file: any video track makes it Video, so replacing the path can
        // change the type.
        boolean hasVideo = assetFile().getTracksOfType(AVMediaType.AVMediaTypeVideo).size() > 0;
        if (hasVideo) {
            return LottieTemplateAssetType.Video;
        } else {
            return LottieTemplateAssetType.Image;
        }
    }

    public String bundlePath() {
        String path = bundlePathFromNative(mNativePtr);
        if (TextUtils.isEmpty(path)) {
            return template().bundlePath();
        }

        return path;
    }

    public AVTimeRange cutTimeRange() {
        return mCutTimeRange;
    }

    public String defaultAssetPath() {
        if (template() == null) {
            return null;
        }

        String incompletePath = bundlePath() + "/" + dirName() + "/" + fileName();
        // Collapses doubled slashes left by joining, e.g. "/b/" + "/" + "img" + "/" + "a.png"
        // becomes "/b/img/a.png".
        return incompletePath.replaceAll("//", "/");
    }

    public String dirName() {
        return dirNameFromNative(mNativePtr);
    }

    public long durationTimeNs() {
        LottieTemplate template = template();
        if (template == null) return 0;

        // A positive native duration is capped at the template length. Otherwise the frame span is
        // used, e.g. frames 30 to 60 at 40,000,000 ns per frame give 1,200,000,000 ns.
        float timeRange = ioFrameDurationNsNative(mNativePtr, template.frameCounts(), template.frameDurationNS());
        if (timeRange > 0) {
            return (long) Math.min(timeRange, template.durationTimeNs());
        } else {
            return (long) ((endFrame() - startFrame()) * template.frameDurationNS());
        }
    }

    public float endFrame() {
        return endFrameFromNative(mNativePtr);
    }

    @Override
    public String fid() {
        return fidFromNative(mNativePtr);
    }

    public String fileName() {
        return fileNameFromNative(mNativePtr);
    }

    /**
     * The path is copied first because setAssetPath resets both crop rects; copying the crops
     * afterwards keeps the other asset's values. Speed and cut range also update this asset's
     * audio counterpart.
     */
    public void fillAttributesOf(LottieTemplateImageAsset other) {
        setAssetPath(other.assetPath());
        setOutputCropRect(other.outputCropRect());
        setCodecCropRect(other.outputCodecCropRect());
        setOutputOrientation(other.outputOrientation());
        setSpeed(other.speed());
        setCutTimeRange(other.cutTimeRange());
    }

    public GLSize imageSize() {
        // Read from native once and reused; setAssetPath does not reset it.
        if (mSize == null) {
            mSize = GLSize.create(widthFromNative(mNativePtr), heightFromNative(mNativePtr));
        }
        return mSize;
    }

    public boolean isMaskVideo() {
        if (mIsMaskVideo != -1) {
            return mIsMaskVideo == 1;
        }

        // Only a non-placeholder whose file has a video track is a mask video. The answer stays
        // cached until setAssetPath resets it.
        boolean isVideo = !isPlaceholderAsset() && assetType() == LottieTemplateAssetType.Video;
        mIsMaskVideo = isVideo ? 1 : 0;
        return isVideo;
    }

    @Override
    public boolean isPlaceholderAsset() {
        return isPlaceholderImageAsset() || isPlaceholderVideoAsset();
    }

    public boolean isPlaceholderImageAsset() {
        // The prefix has no trailing underscore, so any normalized name beginning with "re_img"
        // counts.
        return name().startsWith("re_img") || isPlaceholderMediaAsset();
    }

    public boolean isPlaceholderVideoAsset() {
        return name().startsWith("re_vid_") || isPlaceholderMediaAsset();
    }

    public boolean isReplacedDefaultAsset() {
        // The comparison ignores case, so a path that differs from the default only in case counts
        // as not replaced.
        return !assetPath().equalsIgnoreCase(defaultAssetPath());
    }

    public void makeLoaded() {
        mNeedReload = false;
    }

    public String name() {
        // Lowercased with all whitespace removed, e.g. "Re_Img 01" becomes "re_img01", so the
        // prefix checks ignore case and spacing.
        return nameFromNative(mNativePtr).toLowerCase().replaceAll("\\s+", "");
    }

    public boolean needReload() {
        return mNeedReload;
    }

    public boolean needUpdateCanvas() {
        return mNeedUpdateCanvas;
    }

    public RectF outputCodecCropRect() {
        return mOutCodecCropRect;
    }

    public RectF outputCropRect() {
        return mOutputCropRect;
    }

    public GLImageOrientation outputOrientation() {
        return mOutputOrientation;
    }

    @Override
    public long preComId() {
        return preComIdFromNative(mNativePtr);
    }

    public long presentDurationTimeNs() {
        LottieTemplate template = template();
        if (template == null) return 0;

        // Follows the same rule as durationTimeNs, using the native present duration instead.
        float timeRange = presentDurationNsNative(mNativePtr, template.frameCounts(), template.frameDurationNS());
        if (timeRange > 0) {
            return (long) Math.min(timeRange, template.durationTimeNs());
        } else {
            return (long) ((endFrame() - startFrame()) * template.frameDurationNS());
        }
    }

    private native String bundlePathFromNative(long nativePtr);

    private native String dirNameFromNative(long nativePtr);

    private native float endFrameFromNative(long nativePtr);

    private native String fidFromNative(long nativePtr);

    private native String fileNameFromNative(long nativePtr);

    private native int heightFromNative(long nativePtr);

    private native float ioFrameDurationNsNative(long nativePtr, float frameCounts, long frameDuration);

    private native String nameFromNative(long nativePtr);

    private native long preComIdFromNative(long nativePtr);

    private native float presentDurationNsNative(long nativePtr, float frameCounts, long frameDuration);

    private native void reloadFromNative(long nativePtr);

    private native void setIsHFlip(long nativePtr, boolean isHFlip);

    private native void setIsVFlip(long nativePtr, boolean isVFlip);

    private native float startFrameFromNative(long nativePtr);

    private native int widthFromNative(long nativePtr);

    public void reload() {
        // Flagged before the native reload, so the loader rebuilds the renderer on its next
        // texture request.
        mNeedReload = true;

        reloadFromNative(mNativePtr);
    }

    public void setAssetPath(String assetPath) {
        // Only an equal path that is already set is skipped. While mAssetPath is null, any value,
        // even the default path, resets state and reloads.
        if (mAssetPath != null && mAssetPath.equals(assetPath)) {
            return;
        }

        mAssetFile = null;
        mIsMaskVideo = -1;
        mAssetPath = assetPath;
        // Clearing the crops always sets mNeedUpdateCanvas: a null current rect and a non-null one
        // unequal to null both mark the canvas.
        setCodecCropRect(null);
        setOutputCropRect(null);
        reload();
    }

    public void setCodecCropRect(RectF rect) {
        // A null current rect sets the flag even when the new one is also null. The flag is never
        // cleared here.
        if (mOutCodecCropRect == null || !mOutCodecCropRect.equals(rect)) {
            mNeedUpdateCanvas = true;
        }

        mOutCodecCropRect = rect;
    }

    public void setCutTimeRange(AVTimeRange timeRange) {
        // Requires a non-null template. The range is mirrored to the audio asset sharing this fid,
        // if one exists.
        mCutTimeRange = timeRange;
        LottieTemplateAudioAsset audioAsset = template().audioAssetManager().assetOf(fid());
        if (audioAsset != null) {
            audioAsset.setCutTimeRange(timeRange);
        }
    }

    public void setIsHFlip(boolean isHFlip) {
        setIsHFlip(mNativePtr, isHFlip);
    }

    public void setIsVFlip(boolean isVFlip) {
        setIsVFlip(mNativePtr, isVFlip);
    }

    public void setNeedUpdateCanvas(boolean needOutputCanvas) {
        mNeedUpdateCanvas = needOutputCanvas;
    }

    public void setOutputCropRect(RectF rect) {
        if (mOutputCropRect == null || !mOutputCropRect.equals(rect)) {
            mNeedUpdateCanvas = true;
        }

        mOutputCropRect = rect;
    }

    public void setOutputOrientation(GLImageOrientation outputOrientation) {
        if (mOutputOrientation == null || !mOutputOrientation.equals(outputOrientation)) {
            mNeedUpdateCanvas = true;
        }

        mOutputOrientation = outputOrientation;
    }

    public void setSpeed(float speed) {
        // Valid speeds are in (0, 2]. For example, 2.5 is logged and ignored, leaving this asset
        // and its audio asset at their old speed.
        if (speed <= 0 || speed > 2) {
            LLog.e("%s : speed is greater than 0 and less than or equal to 2.", this);
            return;
        }

        LottieTemplateAudioAsset audioAsset = template().audioAssetManager().assetOf(fid());
        if (audioAsset != null) {
            audioAsset.setSpeed(speed);
        }
        mSpeed = speed;
    }

    public float speed() {
        return mSpeed;
    }

    public float startFrame() {
        return startFrameFromNative(mNativePtr);
    }

}
