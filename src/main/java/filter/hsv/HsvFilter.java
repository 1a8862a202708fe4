package filter.hsv;

import android.content.Context;
import android.opengl.GLES20;

import java.util.ArrayList;

import app.adjust2.HslValue;
import factory.EffectFilter;

/**
 * HSL per colour range (native shader 41). AdjustFilter fills hslValues and uploads count,
 * fromValues, toValues and ranges itself through these locations.
 */
public class HsvFilter extends EffectFilter {
    public ArrayList<HslValue> hslValues;
    public int valueCount;
    public int countLocation;
    public int fromValuesLocation;
    public int toValuesLocation;
    public int rangeLocation;

    public HsvFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        countLocation = GLES20.glGetUniformLocation(programId, "count");
        fromValuesLocation = GLES20.glGetUniformLocation(programId, "fromValues");
        toValuesLocation = GLES20.glGetUniformLocation(programId, "toValues");
        rangeLocation = GLES20.glGetUniformLocation(programId, "ranges");
    }
}
