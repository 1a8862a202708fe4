/*
 * Drives an ImageClone instance that renders an input texture into a pooled output texture
 * according to brush parameters. prepareInputTexture does the full preparation and then clears
 * params.visible, so later calls skip it until that flag is set again or the target becomes
 * invalid. updateParams compares new brush settings with a private snapshot, forwards only changed
 * ones to ImageClone, then refreshes the snapshot. width, height and inputTexture must be set
 * before preparing.
 */
package eliminate;

import android.content.Context;
import android.opengl.GLES20;

import app.edit.BrushProperty3;
import app.geom.IntSize;
import app.gl.GlUtils;
import com.android.algo.imageClone.ImageClone;
import com.android.algo.imageClone.ImageCloneParam;
import gpu.FramebufferPool;
import gpu.RenderTarget2;
import logging.Logger2;

import java.util.ArrayList;

public final class ImageBlendRender {
    public final Context context;
    public ImageClone imageClone;
    /**
     * -1 means no input texture has been assigned yet.
     */
    public int inputTexture = -1;
    public boolean initialized;
    public int width,height;
    /**
     * Snapshot of the parameters last passed to updateParams; null until the first call.
     */
    public BrushProperty3 lastParams;
    public RenderTarget2 blendTexture;

    public ImageBlendRender(Context context) {
        this.context = context;

        imageClone = new ImageClone();
        imageClone.init(context, new ImageCloneParam());
        initialized = true;
    }

    public final boolean prepareInputTexture(BrushProperty3 params) {

        // Work is needed when params.visible is set or the output target is no longer valid;
        // otherwise the earlier result stands and true is returned.
        if (params.visible || !GlUtils.isTargetValid(blendTexture)) {

            imageClone.clear();

            GlUtils.releaseTarget(blendTexture);

            // A fresh target of the input size is taken from the pool and cleared so nothing from
            // earlier frames remains in the output.
            blendTexture = FramebufferPool.getInstance(context)
                    .obtain(width, height);
            GlUtils.clearFramebuffer(blendTexture.framebufferIds[0]);

            long now = System.currentTimeMillis();

            boolean result = imageClone.prepareWithInputTexture(

                    inputTexture, // 输入纹理
                    width,
                    height,

                    params.size.width,
                    params.size.height,

                    blendTexture.textureIds[0], // 处理后图像数据纹理

                    params.erasedStrokes,
                    params.brushType,
                    params.startPoint.x, params.startPoint.y,
                    params.endPoint.x, params.endPoint.y,
                    params.pivotX,// 混合比例
                    params.pivotY);// 边缘模糊
            // glFinish blocks until the clone pass has executed, so the output texture is complete
            // before the method returns.
            GLES20.glFinish();

            Logger2.debug("ImageBlendRender", "prepareInputTextureIfNeed:"
                            + "inputWidth =" +  params.size.width
                            + "\n" + "inputHeight = " + params.size.height
                            + "\n" +"maskWidth = " +  params.size.width
                            + "\n" + "maskHeight = "  +  params.size.height
                            + "\n" + "resultTexture = " + blendTexture.textureIds[0]
                            + "\n" + "cloneSrcPosition = " + params.startPoint
                            + "\n" + "OutputPosition = " + params.endPoint);
            // Clearing the flag makes later calls with the same params return true without redoing
            // the preparation.
            params.visible = false;
            return result;
        } else {
            return true;
        }
    }

    public final void updateParams(BrushProperty3 params) {

        long s = System.currentTimeMillis();
        // The first call sends no updates because there is nothing to compare with; it only
        // creates an empty snapshot that is filled below.
        if(lastParams != null){

            if(params.pivotX != lastParams.pivotX){
                imageClone.updateBlendRatio(params.pivotX);
            }
            if(params.pivotY != lastParams.pivotY){
                imageClone.updateFeatherRatio(params.pivotY);
            }
            if (!params.startPoint.equals(lastParams.startPoint)) {
                imageClone.updateCenterSrc(params.startPoint.x, params.startPoint.y);
            }
            if (!params.endPoint.equals(lastParams.endPoint)) {
                imageClone.updateCenterDst(params.endPoint.x, params.endPoint.y);
            }
            if (params.flipped != lastParams.flipped) {
                imageClone.updateFlip(params.flipped);
            }
            if (params.scale != lastParams.scale) {
                imageClone.updateZoomScale(params.scale);
            }
            if (params.rotation != lastParams.rotation) {
                // Rotation is passed negated: a rotation of 30 reaches ImageClone as -30.
                imageClone.updateRotationAngle(-params.rotation);
            }
        }else{
            lastParams = new BrushProperty3();
        }

        // 记录本次参数，供下次比较
        BrushProperty3 last = lastParams;
        if (params == null) {
            return;
        }
        last.visible = params.visible;
        last.mode = params.mode;
        // Size and points are copied by value, so later changes to the caller's objects cannot
        // hide a difference at the next comparison.
        IntSize size = params.size;
        int sizeWidth = size.width;
        int sizeHeight = size.height;
        IntSize lastSize = last.size;
        if (lastSize == null) {
            last.size = new IntSize(sizeWidth, sizeHeight);
        } else {
            lastSize.width = sizeWidth;
            lastSize.height = sizeHeight;
        }
        last.setStartPoint(params.startPoint.x, params.startPoint.y);
        last.setEndPoint(params.endPoint.x, params.endPoint.y);
        // Stroke lists are copied into new lists; a null list in params leaves the snapshot's
        // previous list in place.
        if (params.strokes != null) {
            last.strokes = new ArrayList<>(params.strokes);
        }
        if (params.erasedStrokes != null) {
            last.erasedStrokes = new ArrayList<>(params.erasedStrokes);
        }
        last.brushType = params.brushType;
        last.pivotX = params.pivotX;
        last.pivotY = params.pivotY;
        last.scale = params.scale;
        last.flipped = params.flipped;
        last.rotation = params.rotation;
    }

}
