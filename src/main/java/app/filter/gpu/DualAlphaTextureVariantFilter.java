/*
 * EffectFilter taking a vertex and a fragment shader, with two int uniforms named
 * readAlphaFromTexture and readAlphaFromTexture2. Their locations are looked up in onInit after
 * the program is built. onInitialized, once the base class is done, fills each one with a value
 * derived from alphaTextureId and alphaTexture2Id.
 */
package app.filter.gpu;

import android.content.Context;
import android.opengl.GLES20;

import androidx.datastore.preferences.protobuf.EnumOrdinals;
import factory.EffectFilter;

public final class DualAlphaTextureVariantFilter extends EffectFilter {

    public int readAlphaLocation, readAlpha2Location, alphaTextureId, alphaTexture2Id;

    @Override
    public final void onInit() {
        super.onInit();
        readAlphaLocation = GLES20.glGetUniformLocation(programHandle, "readAlphaFromTexture");
        readAlpha2Location = GLES20.glGetUniformLocation(programHandle, "readAlphaFromTexture2");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Each flag is EnumOrdinals.ordinalOf of the texture id. Ids assigned after initialisation are never pushed
        // by this class.
        setInteger(readAlphaLocation, EnumOrdinals.ordinalOf(alphaTextureId));
        setInteger(readAlpha2Location, EnumOrdinals.ordinalOf(alphaTexture2Id));
    }

    public DualAlphaTextureVariantFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
