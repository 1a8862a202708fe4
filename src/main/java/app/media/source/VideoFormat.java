/*
 * Wraps a video MediaFormat and derives sizes from its width and height keys. Without those keys,
 * it uses an H.264 SPS that is parsed lazily from the csd-0 buffer and cached in spsInfo.
 * getDisplaySize applies the SPS aspect ratio, getOrientedSize turns that size by the rotation
 * key, and getBufferSize allows four bytes per display pixel. updateFromFormat takes the source
 * size from the held format and the crop edges from a given format, then stores a normalised,
 * inset cropRect and an SAR-adjusted sourceSize.
 */
package app.media.source;

import android.graphics.RectF;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.renrerix.gl.GLImageOrientation;
import org.renrerix.gl.GLSize;
import org.renrerix.utils.LLog;

public final class VideoFormat extends AVMediaFormat {
    public H264Sps spsInfo;
    public GLSize sourceSize;

    public RectF cropRect;

    public VideoFormat() {
        super(new MediaFormat());
    }

    public VideoFormat(MediaFormat format) {
        super(format);
    }

    @Override
    public int getBufferSize() {
        // At four bytes per pixel, 1920x1080 gives 8,294,400.
        return getDisplaySize().width * getDisplaySize().height * 4;
    }

    /**
     *  display size (按照MediaFormat中的width和height, 如果width,height存在, 并校正sar)
     */
    public GLSize getDisplaySize() {

        H264Sps sps = getSpsInfo();
        MediaFormat format = this.format;
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            GLSize vSize = GLSize.create(getIntOrDefault(format, MediaFormat.KEY_WIDTH, 0), getIntOrDefault(format, MediaFormat.KEY_HEIGHT, 0));
            // A nonzero SPS ratio that differs from the key ratio rebuilds the width from the
            // height. For example, keys of 1440x1080 with ratio 1.7778 give a width of
            // (int)(1.7778*1080) = 1920.
            if (sps != null && sps.getAspectRatio() != 0f && sps.getAspectRatio() != vSize.getRatioFloat()) {
                int correctW = (int) (sps.getAspectRatio() * vSize.height);
                vSize.set(correctW, vSize.height);
                LLog.e("DAR %s -> %s", sps.getAspectRatio(), correctW);
            }
            return vSize;
        }
        if (sps == null) {
            return GLSize.create(0);
        }
        int w = sps.width;
        int h = sps.height;
        // With no size keys, the SPS dimensions are used, and the width is rebuilt from the height
        // unless the aspect ratio is exactly 1 or absent (0).
        if (sps.getAspectRatio() != 1f && sps.getAspectRatio() != 0f) {
            w = (int) (getSpsInfo().getAspectRatio() * h);
        }
        return GLSize.create(w, h);
    }

    /** 根据旋转角度调整的size */
    public GLSize getOrientedSize() {
        int mediaRotate = getIntOrDefault(format, MediaFormat.KEY_ROTATION, 0);
        return getDisplaySize().transforOrientation(GLImageOrientation.getValue(mediaRotate, false));
    }

    public void updateFromFormat(MediaFormat format) {
        if (format == null) return;

        // The source size comes from the held format, not the argument. The argument supplies only
        // the crop and frame size.
        sourceSize = new GLSize(getIntOrDefault(this.format, MediaFormat.KEY_WIDTH, 0), getIntOrDefault(this.format, MediaFormat.KEY_HEIGHT, 0));

        int crTop = getIntOrDefault(format, "crop-top", 0);
        int crBt = getIntOrDefault(format, "crop-bottom", 0);
        int crLt = getIntOrDefault(format, "crop-left", 0);
        int crRt = getIntOrDefault(format, "crop-right", 0);
        int fw = getIntOrDefault(format, MediaFormat.KEY_WIDTH, 0);
        int fh = getIntOrDefault(format, MediaFormat.KEY_HEIGHT, 0);

        // Bottom and right are inclusive pixel indices, so one is added before dividing. With fh
        // 1088 and crop-bottom 1079, the bottom edge is 1080/1088, about 0.9926. A zero bottom or
        // right, or a missing frame size, leaves cropRect null.
        boolean validCrop = crBt >= 1 && crRt >= 1 && fw >= 1 && fh >= 1;
        if (validCrop) {
            cropRect = new RectF();
            cropRect.top = crTop / (float) fh;
            cropRect.bottom = (crBt + 1) / (float) fh;
            cropRect.left = crLt / (float) fw;
            cropRect.right = (crRt + 1) / (float) fw;
        } else {
            cropRect = null;
        }

        // shrink the crop rect by two source pixels on each cropped edge
        if (sourceSize != null && cropRect != null && !cropRect.contains(0, 0, 1, 1)) {
            cropRect.top = cropRect.top > 0 ? cropRect.top + 2f / sourceSize.height : 0;
            cropRect.bottom = cropRect.bottom < 1 ? cropRect.bottom - 2f / sourceSize.height : 1;
            cropRect.left = cropRect.left > 0 ? cropRect.left + 2f / sourceSize.width : 0;
            cropRect.right = cropRect.right < 1 ? cropRect.right - 2f / sourceSize.width : 1;
        }

        // update sar: read from the SPS
        if (getSpsInfo() != null &&  getSpsInfo().sarWidth > 0 && getSpsInfo().sarHeight > 0) {
            // This uses integer math, multiplying before dividing. A 1440x1080 source with SAR 4:3
            // gets height 1080*3/4 = 810. A source taller than it is wide has its width scaled by
            // sarWidth/sarHeight instead.
            if (sourceSize.maxSide() == sourceSize.width) {
                sourceSize.height = sourceSize.height * getSpsInfo().sarHeight / getSpsInfo().sarWidth;
            } else {
                sourceSize.width = sourceSize.width * getSpsInfo().sarWidth / getSpsInfo().sarHeight;
            }
        }
    }

    public H264Sps getSpsInfo() {
        MediaFormat format = this.format;
        // The parsed SPS is cached. While csd-0 is absent or fails to parse, spsInfo stays null
        // and each call tries again.
        if (spsInfo != null) {
            return spsInfo;
        }
        try {
            if (format.containsKey("csd-0")) {
                ByteBuffer buffer = format.getByteBuffer("csd-0");
                // The whole buffer is copied from position 0, whatever its current position or
                // limit.
                byte[] csd0 = new byte[buffer.capacity()];
                buffer.position(0);
                buffer.get(csd0);
                buffer.position(0); // must reset position
                spsInfo = new H264Sps(csd0);
            }

        } catch (Exception ignore) {
            LLog.w("read sps error");
        }
        return spsInfo;
    }
}
