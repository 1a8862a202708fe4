/*
 * Adds a fourth input image to the three-texture filter, bound to texture unit 5 as
 * inputImageTexture4 with its own coordinates from inputTextureCoordinate4. setupBuffers builds
 * the coordinate buffer, and onInit resolves the shader locations. Before each draw,
 * onDrawArraysPre binds the texture and feeds the coordinates. fourthTextureShared decides
 * ownership: while it is false, this filter deletes its texture when the texture is replaced and
 * on destroy.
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
import logging.Logger2;

public class FourthTextureFilter extends ThirdTextureFilter {

    public int fourthTextureCoordinateHandle;
    public int fourthImageTextureHandle;
    public int fourthTextureId = -1;

    public boolean fourthTextureShared;
    public ByteBuffer fourthVertexBuffer;

    public FourthTextureFilter(Context context, String vertexshader, String fragshader) {
        super(context, vertexshader, fragshader);
        setupBuffers();
    }

    /**
     * 设置第四个纹理Id
     */
    public final void setFourthTexture(int textureId, boolean needDelete) {
        // Only a different id triggers anything. If the previously held id is not shared, it is
        // deleted before being replaced.
        if (textureId != fourthTextureId) {
            if (!fourthTextureShared) {
                Logger2.log(" GPUImageFilter ", " setTextureFour  textureId " + textureId);
                StringBuilder builder = new StringBuilder(" setTextureFour  filterSourceTexture4 ");
                DebugLogger.log(fourthTextureId, " GPUImageFilter ", builder);
                GLES20.glDeleteTextures(1, new int[]{fourthTextureId}, 0);
            }

        }
        // Unit 5 is made active even when the id is unchanged. The shared flag is overwritten on
        // every call, so passing true means the filter will never delete this id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        this.fourthTextureId = textureId;
        fourthTextureShared = needDelete;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Only an owned, assigned texture is deleted, because -1 marks that no texture is set.
        if (!fourthTextureShared) {
            if (fourthTextureId != -1) {
                StringBuilder builder = new StringBuilder(" destroy  filterSourceTexture4 ");
                DebugLogger.log(fourthTextureId, " GPUImageFilter ", builder);
                GLES20.glDeleteTextures(1, new int[]{fourthTextureId}, 0);
            }
        }
        onDestroy();
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(fourthTextureCoordinateHandle);
        // Unit 5 matches the 5 sent to the sampler uniform below, and unit 4 stays free for the
        // third texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fourthTextureId);
        GLES20.glUniform1i(fourthImageTextureHandle, 5);
        // Rewinds the buffer so the pointer starts at the first coordinate pair.
        fourthVertexBuffer.position(0);
        // 填充输入纹理坐标
        GLES20.glVertexAttribPointer(fourthTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 0,
                fourthVertexBuffer);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations come from programId after super.onInit. A name the shader does not use yields
        // -1.
        fourthTextureCoordinateHandle = GLES20.glGetAttribLocation(programId,
                "inputTextureCoordinate4");
        fourthImageTextureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture4");
        GLES20.glEnableVertexAttribArray(fourthTextureCoordinateHandle);
    }

    @Override
    public final void setupBuffers() {
        super.setupBuffers();
        float[] texCoords = TextureCoords
                .getCoordinates(FitMode.NORMAL, false, false);
        // 32 bytes hold eight 4-byte floats, which is one (s, t) pair for each of four vertices.
        // More than eight coordinates would overflow the put below.
        ByteBuffer texbb = ByteBuffer.allocateDirect(32);
        texbb.order(ByteOrder.nativeOrder());
        FloatBuffer texcoordBuffer = texbb.asFloatBuffer();
        texcoordBuffer.put(texCoords);
        // Writes through the float view leave texbb's own position at 0, so the byte buffer is
        // stored and passed to GL directly.
        texcoordBuffer.flip();
        this.fourthVertexBuffer = texbb;
    }
}
