package org.renrerix.asset;

import androidx.annotation.Keep;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.renrerix.suit.LottieAssetRenderer;
import org.renrerix.suit.LottieTemplate;

/**
 * The sounds of a template by fid, with the volume a video's own sound plays at.
 * No sound is played yet: the audio renderer (LottieAudioAssetsRender) is not in the build.
 */
@Keep
public class LottieTemplateAudioAssetManager implements LottieTemplateAssetManager<LottieTemplateAudioAsset> {

    private final WeakReference<LottieTemplate> mTemplate;
    private final HashMap<String, LottieTemplateAudioAsset> mAssetMap = new HashMap<>(5);
    private float mVideoSoundVolume = 1;

    public LottieTemplateAudioAssetManager(LottieTemplate template) {
        mTemplate = new WeakReference<>(template);
    }

    @Override
    public List<LottieTemplateAudioAsset> assets() {
        return new ArrayList<>(mAssetMap.values());
    }

    @Override
    public void destory() {
        mAssetMap.clear();
    }

    @Override
    public void load() {
        LottieTemplate template = mTemplate.get();
        if (template == null) {
            return;
        }
        for (LottieTemplateAudioAsset asset : template.audioAssets()) {
            addAsset(asset);
        }
    }

    @Override
    public boolean removeAssetByPreComId(long preComId) {
        boolean removed = false;
        Iterator<Map.Entry<String, LottieTemplateAudioAsset>> iterator = mAssetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().preComId() == preComId) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    @Override
    public List<LottieAssetRenderer> renders() {
        return Collections.emptyList();
    }

    @Override
    public boolean addAsset(LottieTemplateAudioAsset asset) {
        if (asset == null || asset.fid() == null) {
            return false;
        }
        mAssetMap.put(asset.fid(), asset);
        return true;
    }

    @Override
    public LottieTemplateAudioAsset assetOf(String fid) {
        return fid == null ? null : mAssetMap.get(fid);
    }

    @Override
    public boolean removeAsset(LottieTemplateAudioAsset asset) {
        if (asset == null) {
            return false;
        }
        return mAssetMap.remove(asset.fid()) != null;
    }

    /** The volume (0..1) of the sound track of video assets. */
    public float videoSoundVolume() {
        return mVideoSoundVolume;
    }

    /** The engine asks for sound [fid]: known here, played once the audio renderer is built. */
    public void loadAudio(String fid) {
    }
}
