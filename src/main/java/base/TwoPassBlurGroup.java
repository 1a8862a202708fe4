/*
 * Chains two GlFilter passes, one per shader pair, giving the first a horizontal texel step and
 * the second a vertical one. The steps come from the two blur-size getters and are recomputed
 * after init and on every size change.
 */
package base;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

public class TwoPassBlurGroup extends FilterGroup {

    public TwoPassBlurGroup(Context context, String vertexShader,
                            String fragmentShader,String vertexShader2,
                            String fragmentShader2) {
        super(context);

        addFilter(new GlFilter(context, vertexShader, fragmentShader));
        addFilter(new GlFilter(context, vertexShader2, fragmentShader2));
    }

    public float getHorizontalBlurSize(){
        throw null;
    }
    public float getVerticalBlurSize(){
        throw null;
    }

    @Override
    public final void onInit() {
        super.onInit();
        updateTexelOffsets();
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // This runs after the children receive the new size, because the offsets depend on width
        // and height.
        updateTexelOffsets();
    }

    public final void updateTexelOffsets() {
        float horSize = getHorizontalBlurSize();
        ArrayList<GlFilter> filters = this.filters;
        GlFilter hFilter = filters.get(0);

        final String texelWidthOffsetString = "texelWidthOffset";
        final String texelHeightOffsetString =  "texelHeightOffset";
        int offsetWidthLocation = GLES20.glGetUniformLocation(hFilter.programId, texelWidthOffsetString);
        int offsetHeightLocation = GLES20.glGetUniformLocation(hFilter.programId, texelHeightOffsetString);
        // Dividing by the longer side gives both axes the same step; for example, a size of 2 at
        // 720x1280 gives 2 / 1280 = 0.0015625.
        float texelOffset = horSize / (float) Math.max(width, height);

        // The first pass steps along x only.
        hFilter.setFloat(texelOffset, offsetWidthLocation);
        hFilter.setFloat(0.0F, offsetHeightLocation);


        float verSize = this.getVerticalBlurSize();
        GlFilter vFilter = filters.get(1);

        offsetWidthLocation = GLES20.glGetUniformLocation(vFilter.programId, texelWidthOffsetString);
        offsetHeightLocation = GLES20.glGetUniformLocation(vFilter.programId, texelHeightOffsetString);
        texelOffset = verSize / (float)Math.max(width, height);
        // The second pass steps along y only, with the same longer-side divisor.
        vFilter.setFloat(0.0F, offsetWidthLocation);
        vFilter.setFloat(texelOffset, offsetHeightLocation);
    }


}
