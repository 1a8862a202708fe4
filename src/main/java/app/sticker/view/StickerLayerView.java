/*
 * A FilterGroup whose chain is rebuilt on every update. The source texture is reloaded from the
 * face bitmap only when its timestamp changes, and then both filter lists are cleared. A
 * StickerBlendFilter goes in when the source has a texture, fed pendingItem's texture as input and
 * the source as a second texture. If nothing was added, an InputSizeFilter goes in instead.
 * onDestroy destroys both filters.
 */
package app.sticker.view;

import android.content.Context;

import java.util.Objects;

import app.edit.CompositeProperty;

import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import factory.InputSizeFilter;

import base.FilterGroup;
import base.GlFilter;

public final class StickerLayerView extends FilterGroup {
    public GlTextureInfo sourceItem;

    public StickerBlendFilter stickerItem;
    public Long lastUri;
    public GlFilter maskItem;
    public GlTextureInfo pendingItem;

    public StickerLayerView(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (GlUtils.isValid(stickerItem)) {
            GlUtils.destroy(stickerItem);
            stickerItem = null;
        }
        if (GlUtils.isValid(maskItem)) {
            GlUtils.destroy(maskItem);
            maskItem = null;
        }
    }

    public void update(CompositeProperty compositeProperty) {
        GlTextureInfo textureInfo = this.sourceItem;
        // Objects.equals handles nulls: the first non-null timestamp triggers a load, and an
        // unchanged timestamp skips the upload.
        if (!Objects.equals(lastUri, compositeProperty.faceProperty.timestamp)) {
            textureInfo.loadBitmap(compositeProperty.faceProperty.bitmap, false);
            lastUri = compositeProperty.faceProperty.timestamp;
        }

        if (this.mergedFilters != null) {
            this.mergedFilters.clear();
        }
        if (this.filters != null) {
            this.filters.clear();
        }

        if (GlUtils.hasTexture(textureInfo)) {
            // The current filter is handed to getOrCreate and the field keeps what comes back;
            // pendingItem must be set by this point.
            stickerItem = StickerBlendFilter.getOrCreate(context, stickerItem);
            stickerItem.setInputTexture(pendingItem.texId, true);
            stickerItem.setSourceTexture(textureInfo.texId);

            addFilter(stickerItem);
        }


        // Falls back to an InputSizeFilter when no blend filter was added, so the group is not
        // left empty.
        if (this.filters.isEmpty()) {
            maskItem = InputSizeFilter.getOrCreate(context, maskItem);
            addFilter(maskItem);
        }
    }


}
