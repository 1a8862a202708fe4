/*
 * Builds and caches one renderer per image key and returns its texture id when an image asset is
 * drawn. onLoadImageTexture reuses the cached renderer unless its asset was flagged for reload.
 * Otherwise it destroys that renderer, drops stale renderers of the same asset, and creates a new
 * one that continues at the old frame time. A file with video tracks gets a video renderer, plus
 * an audio asset copied from the image asset when the file also has audio tracks.
 */
package org.renrerix.asset;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.media.source.MediaAssetSource;
import app.media.source.AVMediaType;

import org.renrerix.suit.LottieImageAssetRenderer;
import org.renrerix.suit.LottieVideoAssetRenderer;

@Keep
public class LottieTemplateImageAssetDefaultLoader implements LottieTemplateImageAssetLoader {

    private HashMap<String, LottieImageAssetRenderer> mRendererMap = new HashMap<>(5);

    public LottieImageAssetRenderer createImageRender(LottieTemplateImageAsset asset, long frameTime) {
        return new LottieImageAssetRenderer(asset, frameTime, null);
    }

    public LottieImageAssetRenderer createRenderer(LottieTemplateImageAsset asset, long frameTime) {
        // Clears the reload flag before building, so later calls to onLoadImageTexture reuse this
        // renderer until reload() is called again.
        asset.makeLoaded();
        boolean hasVideo = asset.assetFile().getTracksOfType(AVMediaType.AVMediaTypeVideo).size() > 0;
        LottieTemplateAudioAssetManager audioAssetManager = asset.template().audioAssetManager();
        // Any audio asset for this fid is dropped. createVideoRender adds one back only when the
        // file has audio.
        audioAssetManager.removeAsset(audioAssetManager.assetOf(asset.fid()));
        if (hasVideo) {
            return createVideoRender(asset, frameTime);
        } else {
            return createImageRender(asset, frameTime);
        }
    }

    public LottieImageAssetRenderer createVideoRender(LottieTemplateImageAsset asset, long frameTime) {
        MediaAssetSource mediaAssetSource = asset.assetFile();
        ArrayList videoTracks = mediaAssetSource.getTracksOfType(AVMediaType.AVMediaTypeVideo);
        ArrayList audioTracks = mediaAssetSource.getTracksOfType(AVMediaType.AVMediaTypeAudio);
        LottieTemplateAudioAssetManager audioAssetManager = asset.template().audioAssetManager();
        audioAssetManager.removeAsset(audioAssetManager.assetOf(asset.fid()));
        if (videoTracks.size() > 0) {
            if (audioTracks.size() > 0) {
                // The audio asset copies the image asset's frames, speed and cut range, and takes
                // its volume from the manager's video sound setting.
                LottieTemplateAudioAsset audioAsset = new LottieTemplateAudioAsset(asset.template());
                audioAsset.setFid(asset.fid());
                audioAsset.setAssetPath(asset.assetPath());
                audioAsset.setStartFrame(asset.startFrame());
                audioAsset.setEndFrame(asset.endFrame());
                audioAsset.setSpeed(asset.speed());
                audioAsset.setCutTimeRange(asset.cutTimeRange());
                audioAsset.setVolume(audioAssetManager.videoSoundVolume());
                audioAssetManager.addAsset(audioAsset);
            }
            return new LottieVideoAssetRenderer(asset, frameTime, asset.template().isEnableRenderer(), null);
        }
        // A file without video tracks falls back to a still-image renderer.
        return createImageRender(asset, frameTime);
    }

    public String imageKey(LottieTemplateImageAsset asset, long preComId) {
        if (asset == null) {
            return asset.fid();
        }

        // Non-placeholder videos get one renderer per precomposition, e.g. fid "v1" in
        // precomposition 12 is keyed "v1_12". All other assets share one renderer under their fid.
        if (!asset.isPlaceholderAsset() && asset.assetType() == LottieTemplateAsset.LottieTemplateAssetType.Video) {
            return asset.fid() + "_" + preComId;
        } else {
            return asset.fid();
        }
    }

    @Override
    public int onLoadImageTexture(LottieTemplateImageAssetManager assetManager, LottieTemplateImageAsset asset, long preComId) {
        String fid = imageKey(asset, preComId);
        LottieImageAssetRenderer lastRenderer = mRendererMap.get(fid);

        // Reuse is allowed only while the shared asset is not flagged for reload.
        if (lastRenderer != null && !lastRenderer.asset().needReload()) {
            return lastRenderer.loadImageTextureId();
        }

        if (lastRenderer != null) {
            lastRenderer.destory();
        }
        dropOtherRenderers(asset, fid, lastRenderer != null);

        // The new renderer resumes at the old renderer's frame time, or at 0 when there was none.
        lastRenderer = createRenderer(asset, lastRenderer != null ? lastRenderer.frameTimeNs() : 0);
        if (asset.isMaskVideo()) {
            // Mask videos are bound to the layer model of the precomposition being drawn.
            lastRenderer.setLayerAsset(asset.template().layerModelById(preComId));
        }

        mRendererMap.put(fid, lastRenderer);
        return lastRenderer.loadImageTextureId();
    }

    /**
     * Drops the asset's renderers under other keys: on a reload all of them, since the reload flag
     * is cleared once for the asset; otherwise only those keyed the other way (plain fid versus
     * "fid_preComId"), which the asset's current type no longer uses.
     */
    private void dropOtherRenderers(LottieTemplateImageAsset asset, String key, boolean reload) {
        boolean plainKey = key.equals(asset.fid());
        Iterator<Map.Entry<String, LottieImageAssetRenderer>> it = mRendererMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, LottieImageAssetRenderer> entry = it.next();
            if (!entry.getKey().equals(key) && entry.getValue().asset() == asset
                    && (reload || entry.getKey().equals(asset.fid()) != plainKey)) {
                entry.getValue().destory();
                it.remove();
            }
        }
    }

    @Override
    public LottieImageAssetRenderer rendererOf(LottieTemplateImageAsset asset) {
        if (asset == null) {
            return null;
        }
        // Looks up the plain fid only, so renderers keyed "fid_preComId" are not returned.
        return mRendererMap.get(asset.fid());
    }

    @Override
    public Collection<LottieImageAssetRenderer> renders() {
        // Returns the map's live values view, not a copy, so later loads change it.
        return mRendererMap.values();
    }
}
