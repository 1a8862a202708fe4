/*
 * A two-input GL filter that looks up its hairColor uniform after the base program is set up, and
 * frees its second texture on destroy.
 */
package app.hair;

import android.content.Context;
import android.opengl.GLES20;

import geometry2.GlErrorCheck;

import base.TwoInputFilter;

public final class HairColorFilter extends TwoInputFilter {
    public float x;
    public float y;
    public int hairColorLocation;

    public HairColorFilter(Context context, String colorHex) {
        super(context, colorHex);
    }

    /**
     * Deletes the second texture only when the filter is ready, but always resets the id to -1.
     */
    @Override
    public final void onDestroy() {
        if (isReady) {
            GlErrorCheck.deleteTexture(texture2Id);
        }
        texture2Id = -1;
    }

    @Override
    public final void onInit() {
        super.onInit();
        hairColorLocation = GLES20.glGetUniformLocation(program, "hairColor");
    }
}
