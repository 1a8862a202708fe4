/*
 * Bundles the context, face caches, renderer and filters that FaceAdjustWrapper reads while
 * drawing; isFaceReady reports whether faceMapper holds a valid cropped texture for a face id.
 */
package face.gl;

import android.content.Context;

import app.brush2.GestureCache;
import app.brush2.RegionInfoCache;
import app.gl.GlUtils;

import base.GlFilter;

import gpu.GlRenderer;

import java.util.HashMap;

import app.region.CachedDeformation;

public final class FaceAdjustContext {

    public Context context;

    public GestureCache textureCache;
    public RegionInfoCache faceMapper;

    public GlRenderer gpuImage;
    public GlFilter deformFilter;
    public GlFilter regionFilter;
    public SingleFaceDeformFilter faceFilter;

    public int width;
    public int height;

    /**
     * 判断脸部数据是否有数据可用
     */
    public final boolean isFaceReady(int faceId) {
        // faceMapper must be set; a negative id returns false before any lookup.
        final HashMap<Integer, CachedDeformation> textureMap = faceMapper.entries;
        if (faceId >= 0 && textureMap.containsKey(faceId)) {
            return GlUtils.isValidTexture(textureMap.get(faceId).texture);
        }
        return false;
    }
}
