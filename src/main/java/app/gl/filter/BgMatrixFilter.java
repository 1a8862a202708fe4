/*
 * Sets up a shader filter with a third texture. Once its program is built, it looks up the
 * mBgMatrix uniform and uploads the inverse of the background matrix.
 */
package app.gl.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.renderscript.Matrix4f;

import factory.ThirdTextureFilter;

import app.image.MatrixUtils;

public final class BgMatrixFilter extends ThirdTextureFilter {

    public int bgMatrixLoc;

    public float[] bgMatrix;

    public BgMatrixFilter(Context context, String vs, String fs) {
        super(context, vs, fs);
    }

    @Override
    public final void prepare() {
        super.prepare();
        bgMatrixLoc = GLES20.glGetUniformLocation(program, "mBgMatrix");

        // The matrix is reset to identity before it is inverted, so the value sent to mBgMatrix is
        // also the identity.
        float[] bgMatrix = this.bgMatrix;
        float[] original = MatrixUtils.IDENTITY;
        Matrix.setIdentityM(bgMatrix, 0);
        Matrix4f transform = new Matrix4f(bgMatrix);
        transform.inverse();
        setMatrixUniform(bgMatrixLoc, transform.getArray());
    }
}
