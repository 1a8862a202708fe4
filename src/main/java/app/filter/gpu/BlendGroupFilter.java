/*
 * Groups staged filters and gives the second stage a lookup texture before the group draws. On
 * each frame, if lookupTexture is valid, stage two receives the incoming texture and the lookup
 * texture's id, and then the group draws as usual. onDestroy tears down all three stages and
 * releases the lookup texture.
 */
package app.filter.gpu;

import android.content.Context;

import base.FilterGroup;
import base.GlFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.sticker.view.CurveFilterBuilder;

import java.nio.FloatBuffer;

public final class BlendGroupFilter extends FilterGroup {
    public IntensityBitmapFilter stageOneFilter;
    public CurveFilterBuilder stageTwoFilter;
    public GlFilter stageThreeFilter;

    public GlTextureInfo lookupTexture;

    public BlendGroupFilter(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each stage is set to null once destroyed, so a repeated onDestroy skips it.
        if (GlUtils.isValid(stageOneFilter)) {
            GlUtils.destroyFilter(stageOneFilter);
            stageOneFilter = null;
        }

        if (GlUtils.isValid(stageTwoFilter)) {
            GlUtils.destroyFilter(stageTwoFilter);
            stageTwoFilter = null;
        }

        if (GlUtils.isValid(stageThreeFilter)) {
            GlUtils.destroyFilter(stageThreeFilter);
            stageThreeFilter = null;
        }

        GlUtils.releaseTexture(lookupTexture);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                          final FloatBuffer textureBuffer) {
        GlTextureInfo texture = lookupTexture;
        if (GlUtils.isTextureValid(texture)) {
            stageTwoFilter.setInputTexture(textureId, true);
            stageTwoFilter.setLookupTexture(texture.texId);
        }
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
