/*
 * Adds a third input image to EffectFilter, bound to texture unit 4 as inputImageTexture3 and read
 * through coordinates from inputTextureCoordinate3. setupBuffers fills a direct buffer with
 * normal-fit coordinates. onInit resolves both shader locations from the program, and
 * onDrawArraysPre binds the texture and points the attribute at the buffer before each draw.
 * textureId starts at -1, meaning no texture is set. textureShared records whether the texture
 * belongs to someone else, in which case destroy leaves it alone.
 */
package factory;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import base.FitMode;
import debug.DebugLogger;
import geometry2.TextureCoords;

public class ThirdTextureFilter extends EffectFilter {

    public int textureCoordinateHandle;
    public int imageTextureHandle;
    public int textureId = -1;
    public boolean textureShared;
    public ByteBuffer vertexBuffer;

    public ThirdTextureFilter(Context context, String vertexshader, String fragshader) {
        super(context, vertexshader, fragshader);
        // This call is virtual, so a subclass's setupBuffers override, such as
        // FourthTextureFilter's, also runs here.
        setupBuffers();
    }

    @Override
    public void destroy() {
        super.destroy();
        // setThirdTexture always marks the texture as shared, so a texture set through it is never
        // deleted here.
        if (!textureShared) {
            if (textureId != -1) {
                StringBuilder builder = new StringBuilder(" destroy  filterSourceTexture3 ");
                DebugLogger.log(textureId, " GPUImageFilter ", builder);
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            }
        }
        onDestroy();
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
        // Unit 4 matches the 4 given to the sampler uniform, and unit 5 is left for a fourth
        // texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(imageTextureHandle, 4);
        // Rewinds so GL reads from the first coordinate pair.
        vertexBuffer.position(0);
        // 填充输入纹理坐标
        GLES20.glVertexAttribPointer(textureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0,
                vertexBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        textureCoordinateHandle = GLES20.glGetAttribLocation(programId,
                "inputTextureCoordinate3");
        imageTextureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(textureCoordinateHandle);
    }

    @Override
    public void setupBuffers() {
        super.setupBuffers();
        float[] texCoords = TextureCoords
                .getCoordinates(FitMode.NORMAL, false, false);
        // 32 bytes hold eight floats, which is four (s, t) pairs, one for each corner of the quad.
        ByteBuffer texbb = ByteBuffer.allocateDirect(32);
        texbb.order(ByteOrder.nativeOrder());
        FloatBuffer texcoordBuffer = texbb.asFloatBuffer();
        texcoordBuffer.put(texCoords);
        texcoordBuffer.flip();
        this.vertexBuffer = texbb;
    }

    public final void setThirdTexture(int textureId) {
        // This only activates unit 4. Binding the texture waits for onDrawArraysPre.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        this.textureId = textureId;
        this.textureShared = true;

    }

}
