/*
 * A GlFilter that runs blurFilter, a LightingGroupFilter, inside rectangular regions of the frame
 * and composites them back over the input. Without tiles it draws either the input or the last
 * composite kept in framebuffer through the pass-through filter. With tiles and an invalid current
 * tile, it snapshots the input, re-renders earlier regions linked to the tile's layer from their
 * masks, and crops the tile's bitmap from the result. It then renders the tile, pastes the other
 * layers' cached regions and the tile onto a fresh snapshot, draws that, and keeps it as
 * framebuffer. init must run before draw; destroy releases the filters and clears masks.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import app.brush2.ChildMapHolder;
import app.brush2.EntryCleanupCache;
import app.brush2.EntryFrameExtractor;
import app.brush2.EntryTimeExtractor;
import app.brush2.ExpiredEntryCollector;

import app.edit.BaseTextureTarget;
import app.edit.RelightCustomProperty;
import app.edit.TextureTarget;

import app.gl.GlUtils;

import app.gl2.GlTextureInfo;

import app.image.ImageUtils;

import app.imagefilter.BitmapFilterFactory;

import base.GlFilter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public final class RegionBlurFilter extends GlFilter {
    /**
     * Recorded by setBlendMode and passed to the renderer for every final draw.
     */
    public int blendMode;
    /**
     * Region being edited; it must be non-null when useTiles is true, because draw dereferences
     * it.
     */
    public TextureTarget currentTile;
    /**
     * Pass-through filter used for snapshots, region pastes and the final output.
     */
    public GlFilter filter;
    public LightingGroupFilter blurFilter;
    /**
     * Composite from the last tiled draw; the untiled path reuses it, and it is released when
     * replaced.
     */
    public RenderTarget2 framebuffer;
    /**
     * Regions keyed by layer index, each with bounds, a timestamp and a cached textureBuffer.
     */
    public EntryCleanupCache layers;
    /**
     * Masks keyed by layer index, looked up for each region that is re-rendered.
     */
    public ChildMapHolder masks;
    public GlRenderer renderer;
    /**
     * Chooses between a plain pass-through draw and the regional path.
     */
    public boolean useTiles;
    /**
     * Mask that goes with currentTile when it is rendered.
     */
    public RelightCustomProperty currentMask;

    @Override
    public final void destroy() {
        if (GlUtils.isFrameBufferValid(framebuffer)) {
            framebuffer.destroy();
            framebuffer = null;
        }
        if (GlUtils.isFilterReady(blurFilter)) {
            GlUtils.destroyFilter(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isFilterReady(filter)) {
            GlUtils.destroyFilter(filter);
            filter = null;
        }
        // Masks are emptied and the tile dropped, but entries in layers are kept.
        masks.entries.clear();
        currentTile = null;
    }

    @Override
    public final void draw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        EntryCleanupCache layerMap = this.layers;
        // The untiled path prefers the last composite over the incoming texture, so once a tiled
        // draw has run its result stays on screen until destroyed or replaced.
        if (!useTiles) {
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            if (GlUtils.isFrameBufferValid(framebuffer)) {
                renderer.render(filter, framebuffer.textureIds[0], blendMode, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            } else {
                renderer.render(filter, textureId, blendMode, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
            return;
        }
        Context context = this.context;
        TextureTarget targetRegion = this.currentTile;
        boolean valid = targetRegion.isValid();
        
        // An invalid tile has its bitmap rebuilt from the current frame before it is rendered.
        if (!valid) {
            // Input snapshot at output size; it is unlocked once the tile has been cropped from
            // it.
            RenderTarget2 source = captureFrame(textureId);
            ArrayList list = null;
            
            int index = this.currentTile.layerIndex;
            
            HashMap hashMap = layerMap.entries;
            
            BaseTextureTarget anchorRegion = null;
            // Collect the regions related to the current layer, ordered for redrawing
            if (!hashMap.isEmpty() && (anchorRegion = (TextureTarget) hashMap.get(index)) != null) {
                long timestamp = anchorRegion.timestamp;
                ArrayList matching = new ArrayList<>();
                layerMap.entries.forEach(new ExpiredEntryCollector(index, timestamp, matching));
                matching.sort(Comparator.comparingLong(new EntryFrameExtractor()));
                list = matching;
            }
            
            // A match is re-rendered only if it is ready and its layer index is non-negative with
            // a stored mask; otherwise it is skipped.
            if (list != null && !list.isEmpty()) {
                for (int j = 0; j < list.size(); j++) {
                    TextureTarget region = (TextureTarget) list.get(j);
                    boolean ready = region.isReady();
                    Rect rect = region.bounds;
                    if (ready) {
                        ChildMapHolder childMapHolder = this.masks;
                        HashMap maskMap = childMapHolder.entries;
                        int key = region.layerIndex;
                        
                        RelightCustomProperty regionMask = null;
                        if (key >= 0 && maskMap.containsKey(Integer.valueOf(key))) {
                            regionMask = (RelightCustomProperty) maskMap.get(Integer.valueOf(key));
                        }
                        
                        if (regionMask != null) {
                            // Cuts the region's rectangle out of the snapshot so it is processed
                            // alone.
                            Bitmap bitmap = BitmapCropper.crop(source, rect.width(), rect.height(), rect.left, rect.top);
                            if (ImageUtils.isValid(bitmap)) {
                                GlTextureInfo texture = BitmapFilterFactory.create(bitmap, true);
                                int mFinalWidth = rect.width();
                                int mFinalHeight = rect.height();
                                
                                // Parameters come from this region's mask and the output size from
                                // its bounds, so the pass renders at region size.
                                if (GlUtils.isFilterReady(blurFilter)) {
                                    blurFilter.updateParams(regionMask, region);
                                    blurFilter.onOutputSizeChanged(mFinalWidth, mFinalHeight);
                                }
                                
                                RenderTarget2 renderTarget = null;
                                if (GlUtils.isTextureValid(texture)) {
                                    FramebufferPool framebufferPool = FramebufferPool.getInstance(context);
                                    renderTarget = framebufferPool.obtain(mFinalWidth, mFinalHeight);
                                    
                                    renderer.renderToFrameBuffer(blurFilter, texture.texId, renderTarget.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                                }
                                
                                GLES20.glBindFramebuffer(36160, 0);
                                texture.release();
                                // The old buffer is released before the new one is assigned;
                                // renderTarget stays null if the upload failed, which leaves the
                                // region with no buffer.
                                region.releaseBuffer();
                                region.textureBuffer = renderTarget;
                                
                                if (GlUtils.isFrameBufferValid(renderTarget)) {
                                    // Pastes the new region back into the snapshot, so later
                                    // matches and the tile crop include it.
                                    drawRegion(rect, renderTarget, source.frameBufferIds[0]);
                                }
                            }
                        }
                    }
                }
            }
            
            BaseTextureTarget tileRegion = this.currentTile;
            int tileWidth = tileRegion.bounds.width();
            Rect currentTileRect = tileRegion.bounds;
            // Cropped after the re-renders, so the tile bitmap contains every region pasted above.
            Bitmap tileBitmap = BitmapCropper.crop(source, tileWidth, currentTileRect.height(), currentTileRect.left, currentTileRect.top);
            source.unlock();
            this.currentTile.setBitmap(tileBitmap);
        }
        
        RelightCustomProperty mask = this.currentMask;
        int width = this.currentTile.bounds.width();
        int height = this.currentTile.bounds.height();
        
        // Same setup as for the regions, now with the current tile and currentMask.
        if (GlUtils.isFilterReady(blurFilter)) {
            blurFilter.updateParams(mask, this.currentTile);
            blurFilter.onOutputSizeChanged(width, height);
        }
        
        // Renders the tile's own texture into a pooled target of tile size, replacing its previous
        // buffer.
        if (this.currentTile.isValid()) {
            FramebufferPool pool = FramebufferPool.getInstance(context);
            int targetWidth = this.currentTile.bounds.width();
            int targetHeight = this.currentTile.bounds.height();
            RenderTarget2 framebufferTarget = pool.obtain(targetWidth, targetHeight);
            renderer.renderToFrameBuffer(blurFilter, this.currentTile.filter.textureId, framebufferTarget.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            GLES20.glBindFramebuffer(36160, 0);
            this.currentTile.releaseBuffer();
            this.currentTile.textureBuffer = framebufferTarget;
        }
        
        // Composites only when the tile has a usable buffer; otherwise it falls through to drawing
        // the raw input.
        if (GlUtils.isFrameBufferValid(this.currentTile.textureBuffer)) {
            // A fresh snapshot of the input, which receives the pasted regions.
            RenderTarget2 composite = captureFrame(textureId);
            int targetFrameBuffer = composite.frameBufferIds[0];
            
            HashMap allEntries = layerMap.entries;
            ArrayList sortedEntries = null;
            if (!allEntries.isEmpty()) {
                sortedEntries = new ArrayList<>(allEntries.values());
                // Ascending by the EntryTimeExtractor key, so later entries are drawn over earlier
                // ones where they overlap.
                sortedEntries.sort(Comparator.comparingLong(new EntryTimeExtractor()));
            }
            
            // Draw the other layers' regions first, then the current tile on top
            if (sortedEntries != null) {
                // Entries on the current tile's layer are skipped, so only the fresh tile buffer
                // pasted last represents that layer.
                for (int j = 0; j < sortedEntries.size(); j++) {
                    BaseTextureTarget entry = (TextureTarget) sortedEntries.get(j);
                    if (GlUtils.isFrameBufferValid(entry.textureBuffer)) {
                        boolean otherLayer = this.currentTile.layerIndex != entry.layerIndex;
                        if (otherLayer) {
                            drawRegion(entry.bounds, entry.textureBuffer, targetFrameBuffer);
                        }
                    }
                }
            }
            
            BaseTextureTarget currentTile = this.currentTile;
            drawRegion(currentTile.bounds, currentTile.textureBuffer, targetFrameBuffer);
            
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            renderer.render(filter, composite.textureIds[0], blendMode, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            
            // The previous composite is released before it is replaced, so only one is held at a
            // time.
            if (GlUtils.isFrameBufferValid(framebuffer)) {
                GlUtils.releaseFrameBuffer(framebuffer);
            }
            framebuffer = composite;
            return;
        }
        
        // No regional result, so the input passes straight through.
        filter.onOutputSizeChanged(outputWidth, outputHeight);
        renderer.render(filter, textureId, blendMode, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    @Override
    public final void init() {
        super.init();
        
        filter = InputSizeFilter.getOrCreate(context, filter);
        
        // The group filter is rebuilt only when GlUtils reports it not ready; the pass-through
        // filter is refreshed on every init.
        if (!GlUtils.isFilterReady(blurFilter)) {
            LightingGroupFilter lightingGroupFilter = new LightingGroupFilter(context);
            lightingGroupFilter.initialize();
            blurFilter = lightingGroupFilter;
        }
    }

    @Override
    public final void setBlendMode(int mode) {
        super.setBlendMode(mode);
        // Kept locally because draw passes blendMode to the renderer itself.
        blendMode = mode;
    }

    /**
     * Sets the viewport to the region's bounds on the target framebuffer, so the full quad maps
     * the region texture onto that rectangle alone; an invalid texture is ignored.
     */
    public final void drawRegion(Rect bounds, RenderTarget2 tex, int framebuffer) {
        if (!GlUtils.isFrameBufferValid(tex)) {
            return;
        }
        
        int x = bounds.left;
        int y = bounds.top;
        
        // Output size stays the full frame size even though the viewport covers only the region.
        filter.onOutputSizeChanged(outputWidth, outputHeight);
        
        GLES20.glBindFramebuffer(36160, framebuffer);
        GLES20.glViewport(x, y, bounds.width(), bounds.height());
        GlRenderer.drawTexture(tex.textureIds[0], framebuffer, filter, 0);
    }

    /**
     * Copies a texture into a pooled framebuffer at output size by drawing it through the
     * pass-through filter over a transparent clear. The caller keeps the result: draw unlocks its
     * first snapshot and stores its second as framebuffer.
     */
    public final RenderTarget2 captureFrame(int texture) {
        Context context = this.context;
        FramebufferPool pool = FramebufferPool.getInstance(context);
        RenderTarget2 framebufferTarget = pool.obtain(outputWidth, outputHeight);
        
        GLES20.glBindFramebuffer(36160, framebufferTarget.frameBufferIds[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        
        filter.onOutputSizeChanged(outputWidth, outputHeight);
        filter.setBlendMode(framebufferTarget.frameBufferIds[0]);
        filter.draw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        
        // Restores the default framebuffer so later GL calls don't draw into the snapshot.
        GLES20.glBindFramebuffer(36160, 0);
        
        return framebufferTarget;
    }

    public RegionBlurFilter(Context context) {
        super(context);
    }
}
