/*
 * Renders one video asset of a Lottie template into a GL texture. loadImageTextureId opens the
 * asset's first video track and sets a MediaDecoder to write frames into a Surface backed by an
 * external OES texture. Each draw then runs queued seeks or decodes forward to the requested
 * timeline time. renderFrame copies the latched frame, cropped and rotated, into the target
 * framebuffer, or into an extra framebuffer passed to an external renderer for placeholder assets.
 * Timeline nanoseconds map to source microseconds through the asset's start time, speed, cut range
 * and a loop offset.
 */
package org.renrerix.suit;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import androidx.annotation.Keep;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;

import app.media.source.AVMediaFormat;
import app.media.source.AVMediaTrack;
import app.media.source.AVMediaType;
import app.media.source.EncodedSample;
import app.media.source.FrameListener;
import app.media.source.MediaDecoder;
import app.media.source.MediaTrackInfo;
import app.media.source.TrackReader;
import app.media.source.TrackSource;
import app.media.source.VideoFormat;

import org.renrerix.asset.LottieTemplateImageAsset;
import org.renrerix.codec.AVTimeRange;
import org.renrerix.codec.AVUtils;
import org.renrerix.gl.GLFramebuffer;
import org.renrerix.gl.GLImageOrientation;
import org.renrerix.gl.GLProgram;
import org.renrerix.gl.GLSize;
import org.renrerix.gl.GLTextureProgram;
import org.renrerix.gl.extend.GLVerticeCoordinateCropBuilderImpl;
import org.renrerix.gl.extend.ViewCoordinates;
import org.renrerix.utils.LLog;

@Keep
public class LottieVideoAssetRenderer extends LottieImageAssetRenderer {

    /**
     * Created only for placeholder assets; renderFrame draws into it instead of the target buffer
     * when an external renderer is also set.
     */
    protected GLFramebuffer mExternalSrcFrameBuffer;
    protected GLTextureProgram mProgram;
    protected FloatBuffer mVerticesBuffer;
    protected FloatBuffer mTextureBuffer;
    /**
     * Shared state: onFormatChanged sets its pre-crop, updateImageOutputInfo sets output size and
     * crop, and renderFrame asks it to fill the vertex and texture buffers.
     */
    protected GLVerticeCoordinateCropBuilderImpl mTextureCoordinateBuilder = new GLVerticeCoordinateCropBuilderImpl(false);
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Timeline microseconds covered by loops already completed; sourceOutputTimeUsOnTimeline adds
     * it to the decoder position.
     */
    private long mLoopedSourceTimeUs = 0;
    /**
     * The cut range last given to the track reader, compared on each draw by checkAseetTimeRange.
     */
    private AVTimeRange mAssetCutTimeRange;
    private TrackSource mVideoTrackSource;
    private MediaDecoder mVideoTracksCodecDeocder;
    /**
     * 是否渲染内容
     */
    private boolean mEnableRender;

    /**
     * loadImageTextureId runs after super returns, so this class's field initializers (builder,
     * listener, seek list) are already set when it uses them.
     */
    public LottieVideoAssetRenderer(LottieTemplateImageAsset asset, long frameTimeNs, boolean enableRender, LottieImageAssetExternalRenderer externalRenderer) {
        super(asset, frameTimeNs, externalRenderer);
        mEnableRender = enableRender;
        loadImageTextureId();
    }

    /**
     * A layer's out range, in microseconds, takes precedence; otherwise the end frame index times
     * the template frame duration gives nanoseconds, e.g. frame 90 at 33,333,333 ns is about
     * 3,000,000,000 ns.
     */
    private long assetEndFrameTimeNsAtTimeline() {
        long assetEndFrameTimeNs;
        if (mLayer != null) {
            assetEndFrameTimeNs = AVUtils.us2ns(mLayer.startOutTimeRanage().endUs());
        } else {
            assetEndFrameTimeNs = (long) (mAsset.endFrame()
                    * mAsset.template().frameDurationNS());
        }

        return assetEndFrameTimeNs;
    }

    private long assetStartFrameTimeNsAtTimeline() {
        long assetStartFrameTimeNs;
        if (mLayer != null) {
            assetStartFrameTimeNs = AVUtils.us2ns(mLayer.startOutTimeRanage().startUs());
        } else {
            assetStartFrameTimeNs = (long) (mAsset.startFrame()
                    * mAsset.template().frameDurationNS());
        }
        return assetStartFrameTimeNs;
    }

    /**
     * 根据当前输出时间戳转化为源时间戳.
     * 支持循环播放方式和非循环播放方式.
     *
     * @param engineOutputTimeNs 将要渲染的输出器时间戳
     */
    public static long toSourceTimeUs(LottieVideoAssetRenderer videoAssetRenderer, long engineOutputTimeNs) {
        return videoAssetRenderer.calSourceTimeUsWithEngineOutputTimeNs(engineOutputTimeNs);
    }

    /**
     * Example at speed 1 with no cut: start 2 s, output 7.5 s, source 2 s gives offset 5.5 s, loop
     * index 2, offset 1.5 s, loop offset 4,000,000 us and result 1,500,000 us.
     */
    private long calSourceTimeUsWithEngineOutputTimeNs(long engineOutputTimeNs) {
        long assetStartFrameTimeNs = assetStartFrameTimeNsAtTimeline();
        // Times before the asset's start clamp to the cut start, or 0 without a cut.
        if (engineOutputTimeNs < assetStartFrameTimeNs) {
            if (asset().cutTimeRange() != null) {
                return asset().cutTimeRange().startUs();
            }

            return 0;
        }
        long curEngineOutputOffsetTimeNs = engineOutputTimeNs - assetStartFrameTimeNs;
        if (isNeedLoopPlay() && sourceDurationTimeUs() > 0) {
            // The source duration here is already divided by speed, so the loop length is in
            // timeline time.
            int curloopIndex = (int) (curEngineOutputOffsetTimeNs / AVUtils.us2ns(sourceDurationTimeUs()));
            curEngineOutputOffsetTimeNs %= AVUtils.us2ns(sourceDurationTimeUs());
            mLoopedSourceTimeUs = sourceDurationTimeUs() * curloopIndex;//重置源偏移时间
        }
        // Speed scales the timeline offset back into source time before the cut start is added.
        long sourceTimeUs = AVUtils.ns2us((long) (curEngineOutputOffsetTimeNs * mAsset.speed()));
        return sourceTimeUs + (asset().cutTimeRange() != null ? asset().cutTimeRange().startUs() : 0);
    }

    /**
     * Returns early only when the same range object, or null, is still set; any new range object
     * resets the reader, drops queued seeks and queues a seek to the current frame.
     */
    private void checkAseetTimeRange() {
        AVTimeRange curCutTimeRange = mAsset.cutTimeRange();

        if (curCutTimeRange == mAssetCutTimeRange
                && (curCutTimeRange == null || curCutTimeRange.equals(mAssetCutTimeRange))
                && (mAssetCutTimeRange == null || mAssetCutTimeRange.equals(curCutTimeRange))) {
            return;
        }

        mAssetCutTimeRange = mAsset.cutTimeRange();
        ((TrackReader) mVideoTrackSource).setCutTimeRange(mAssetCutTimeRange);
        mSeekPoints.clear();
        seekTo(mFrameTimeNs, 10L);
    }

    /**
     * The seek uses an unlimited delay, so SeekPoint.run never drops it.
     */
    private void endDraw(long frameTimeNs) {
        super.endDraw();

        mLoopedSourceTimeUs = 0;
        mFrameTimeNs = 0;
        mSeekPoints.clear();

        innerSeekTo(frameTimeNs, Long.MAX_VALUE);
    }

    private void innerSeekTo(long frameTimeNs, long maxDelayMs) {
        // Before a track source exists, or when the asset has no video track, the time is only
        // stored; loadImageTextureId later seeks to it.
        if (mVideoTrackSource == null) {
            // 初始化时间戳
            this.mFrameTimeNs = frameTimeNs;
            return;
        }
        mSeekPoints.add(new SeekPoint(frameTimeNs, maxDelayMs));
    }

    /**
     * 是否需要循环播放
     */
    private boolean isNeedLoopPlay() {
        long assetDurationUs = AVUtils.ns2us(assetEndFrameTimeNsAtTimeline() - assetStartFrameTimeNsAtTimeline());

        // Both durations are cast to int seconds, so a source of 2.9 s against a 3.5 s asset loops
        // (2 < 3), while 3.2 s against 3.9 s does not (3 == 3). The source duration here is not
        // divided by speed.
        int currentPosition = (int) AVUtils.us2s(((TrackReader) mVideoTrackSource).durationUs());
        int duration = (int) AVUtils.us2s(assetDurationUs);

        return !mAsset.isReplacedDefaultAsset() && currentPosition < duration;
    }

    private void renderFrame() {
        // Null when the asset has no video track and the superclass placeholder texture is used.
        if (mSrcFrameBuffer == null) return;

        updateImageOutputInfo();

        // Latches the newest frame the decoder wrote to the Surface into the OES texture before it
        // is sampled.
        mSurfaceTexture.updateTexImage();

        GLFramebuffer dstFrameBuffer = mAsset.isPlaceholderAsset() && mExternalRenderer != null ? mExternalSrcFrameBuffer : mTargetFrameBuffer;
        GLSize outSize = outputSize();

        GLES20.glViewport(0, 0, outSize.width, outSize.height);
        dstFrameBuffer.activateFramebuffer();
        // 已经做了判断 trackInfo 一定是Video.
        GLImageOrientation sourceVideoOrientation =
                ((TrackReader) mVideoTrackSource).trackInfo.getOrientation();

        GLImageOrientation outputOrientation;
        if (asset().outputOrientation() != null) {
            // An asset rotation is combined with the track's own orientation rather than replacing
            // it.
            outputOrientation = GLImageOrientation.add(asset().outputOrientation(), sourceVideoOrientation);
        } else {
            outputOrientation = sourceVideoOrientation;
        }

        mTextureCoordinateBuilder.calculate(((VideoFormat) ((TrackReader) mVideoTrackSource).trackInfo.format).getDisplaySize(),
                outputOrientation, mVerticesBuffer, mTextureBuffer);

        mProgram.draw(mSrcFrameBuffer.getTexture(), mVerticesBuffer, mTextureBuffer);

        syncExternalRenderer();
    }

    /**
     * 源时长
     */
    private long sourceDurationTimeUs() {
        // Divided by speed so it is in timeline time: a 4 s source at speed 2 lasts 2 s on the
        // timeline.
        long us = (long) (((TrackReader) mVideoTracksCodecDeocder.source).durationUs() / mAsset.speed());

        return us;
    }

    /**
     * 当前源, 应用Template的速率之后真实时间戳偏移
     */
    private long sourceOutputTimeUs() {
        return (long) (mVideoTracksCodecDeocder.lastRenderTimeUs / mAsset.speed());
    }

    /**
     * 实际源偏移时间戳在整个Timeline当中的时间戳偏移,通过叠加Timeline的起始时间实际Timeline的偏移时间戳
     */
    private long sourceOutputTimeUsOnTimeline() {
        return AVUtils.ns2us(assetStartFrameTimeNsAtTimeline()) + mLoopedSourceTimeUs + sourceOutputTimeUs();
    }

    private void sysRenderFrame(long frameTimeNs) {
        long sourceOutputFrameTimeUs = sourceOutputTimeUsOnTimeline();
        // If the decoder is already past the requested time, nothing is decoded or redrawn and the
        // previous frame stays in the texture.
        if (sourceOutputFrameTimeUs > AVUtils.ns2us(frameTimeNs)) {
            LLog.e("sourceOutputFrameTimeUs > frameTimeNs sourceOutputFrameTimeUs ： %s frameTimeNs : %s",
                    AVUtils.us2s(sourceOutputFrameTimeUs),
                    AVUtils.ns2s(frameTimeNs));
            return;
        }

        // Decodes one sample at a time until the decoder's timeline position reaches the frame
        // time or the track ends.
        while (!mVideoTracksCodecDeocder.isDone()
                && sourceOutputTimeUsOnTimeline() < AVUtils.ns2us(frameTimeNs)) {

            mVideoTracksCodecDeocder.decodeNext();
        }

        // At the end of a looping track, one source duration is added to the loop offset and the
        // decoder rewinds to the cut start; this frame is still drawn from what was last decoded.
        if (isNeedLoopPlay() && mVideoTracksCodecDeocder.isDone()) { // 循环模式
            mLoopedSourceTimeUs += sourceDurationTimeUs();
            long cutStartTimeUs = asset().cutTimeRange() == null ? 0 : asset().cutTimeRange().startUs();
            mVideoTracksCodecDeocder.seekTo(cutStartTimeUs);
        }

        renderFrame();
    }

    private FrameListener mVideoDecoderOutput = new FrameListener() {
        @Override
        public void onFrameReady(EncodedSample sample) {

        }

        @Override
        public void onFormatChanged(AVMediaFormat mediaFormat) {
            RectF cropRect = ((VideoFormat) mediaFormat).cropRect;

            // A real crop reported by the decoder is stored on the asset; otherwise a crop stored
            // earlier is put back on the format, so it survives later format changes.
            if (cropRect != null && !cropRect.equals(new RectF(0, 0, 1, 1))) {
                // 已经存在裁剪区域的时候.
                mAsset.setCodecCropRect(((VideoFormat) mediaFormat).cropRect);
            } else if (mAsset.outputCodecCropRect() != null) {
                ((VideoFormat) mediaFormat).cropRect = mAsset.outputCodecCropRect();
            }

            // 把解码前的Crop传递给裁剪和旋转矩阵计算器.
            mTextureCoordinateBuilder.setPreCropRect(((VideoFormat) mediaFormat).cropRect);
            mTextureCoordinateBuilder.setOutputSize(asset().imageSize());
        }
    };

    private void updateImageOutputInfo() {
        if (mTextureCoordinateBuilder == null || mAsset == null) {
            LLog.e("%s update mTextureCoordinateBuilder failed.", this);
            return;
        }

        // Computed once from the display size with the track orientation applied, then kept on the
        // asset for later frames.
        if (asset().outputCropRect() == null) {
            LottieTemplateImageAsset asset = asset();
            MediaTrackInfo trackInfo = ((TrackReader) mVideoTrackSource).trackInfo;
            RectF outputCropRect = makeRectWithAspectRatioInsideRect(((VideoFormat) trackInfo.format).getDisplaySize()
                    .transforOrientation(trackInfo.getOrientation()));

            asset.setOutputCropRect(outputCropRect);
        }

        mTextureCoordinateBuilder.setOutputSize(asset().imageSize());
        mTextureCoordinateBuilder.setCropRect(asset().outputCropRect());
    }

    /**
     * 当前时间戳是否需要刷新.
     */
    public boolean canRenderFrameTime(long frameTimeNs) {
        long assetStartFrameTimeNs = assetStartFrameTimeNsAtTimeline();
        long assetEndFrameTimeNs = assetEndFrameTimeNsAtTimeline();

        // Both ends are inclusive.
        return frameTimeNs >= assetStartFrameTimeNs && frameTimeNs <= assetEndFrameTimeNs;
    }

    @Override
    public void destory() {
        // The superclass is released first, then the track reader, codec, Surface and
        // SurfaceTexture.
        super.destory();

        if (mVideoTrackSource != null) {
            ((TrackReader) mVideoTrackSource).release();
        }

        if (mVideoTracksCodecDeocder != null) {
            mVideoTracksCodecDeocder.releaseCodec();
            // Detaches the listener so the released decoder no longer calls back into this
            // renderer.
            mVideoTracksCodecDeocder.frameListener = null;
            LLog.e("%s destory  [ %s ]", MediaDecoder.class.getSimpleName(), mVideoTracksCodecDeocder.currentTrack.format.getMediaType());
        }

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public GLFramebuffer inputImageFrameBuffer() {
        // The OES texture holding the decoded frame before crop and rotation.
        return mSrcFrameBuffer;
    }

    @Override
    public boolean isEnableRender() {
        return mEnableRender;
    }

    @Override
    public boolean isFrameDirty() {
        // A video frame can change on every draw, so it always reports dirty.
        return true;
    }

    @Override
    public int loadImageTextureId() {
        // Repeat calls return the existing texture instead of opening the track again.
        if (mTargetFrameBuffer != null) {
            return mTargetFrameBuffer.getTexture();
        }

        ArrayList tracks = mAsset.assetFile().getTracksOfType(AVMediaType.AVMediaTypeVideo);
        if (tracks.size() == 0) {
            LLog.e("%s No tracks are available in the data source.", mAsset.assetPath());
            // Placeholder Texture
            return super.loadImageTextureId();
        }

        mAssetCutTimeRange = asset().cutTimeRange();

        // Only the first video track is used.
        mVideoTrackSource = new TrackReader((MediaTrackInfo) tracks.get(0));
        ((TrackReader) mVideoTrackSource).setCutTimeRange(mAssetCutTimeRange);


        // Bind Texture When The Video Source Is Available.
        mTargetFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE,
                outputSize(),
                0, new GLFramebuffer.GLTextureOptions());

        // Sized to the display size with the track orientation applied, so rotated video gets
        // swapped width and height.
        mSrcFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.TEXTURE_OES,
                ((VideoFormat) ((TrackReader) mVideoTrackSource).trackInfo.format).getDisplaySize()
                        .transforOrientation(((TrackReader) mVideoTrackSource).trackInfo.getOrientation()),
                0, new GLFramebuffer.GLTextureOptions());

        if (mAsset.isPlaceholderAsset()) {
            // 只有替换模式的template才需要把中间源素材导入出去.
            mExternalSrcFrameBuffer = new GLFramebuffer(GLFramebuffer.GLFramebufferMode.FBO_AND_TEXTURE,
                    outputSize(),
                    0, new GLFramebuffer.GLTextureOptions());
        }

        mSurfaceTexture = new SurfaceTexture(mSrcFrameBuffer.getTexture());
        mSurface = new Surface(mSurfaceTexture);

        // The decoder must exist before calSourceTimeUsWithEngineOutputTimeNs below, because a
        // looping asset reads its source duration through it.
        mVideoTracksCodecDeocder = new MediaDecoder(mVideoTrackSource);
        // 只有视频轨道可以输出到 Surface.
        AVMediaTrack decoderTrack = ((TrackReader) mVideoTracksCodecDeocder.source).trackInfo;
        if (decoderTrack != null && decoderTrack.format.getMediaType() == AVMediaType.AVMediaTypeVideo) {
            mVideoTracksCodecDeocder.surface = mSurface;
        } else {
            LLog.i("%s Only video tracks support surface.", mVideoTracksCodecDeocder);
        }
        mVideoTracksCodecDeocder.frameListener = mVideoDecoderOutput;
        mVideoTracksCodecDeocder.decodeNext();

        // 初始填充首帧
        long sourceTimeUs = calSourceTimeUsWithEngineOutputTimeNs(mFrameTimeNs);
        mVideoTracksCodecDeocder.seekTo(sourceTimeUs);

        mProgram = new GLTextureProgram(GLTextureProgram.ProgramType.TEXTURE_EXT);
        mVerticesBuffer = GLProgram.createFloatBuffer(ViewCoordinates.imageVertices);
        mTextureBuffer = GLProgram.createFloatBuffer(ViewCoordinates.noRotationTextureCoordinates);
        mTextureCoordinateBuilder.setOutputSize(asset().imageSize());

        // Needs the program and buffers created just above.
        renderFrame();

        return mTargetFrameBuffer.getTexture();
    }

    @Override
    public void reset() {
        mLoopedSourceTimeUs = 0;
        mFrameTimeNs = 0;
        mSeekPoints.clear();
        if (mVideoTracksCodecDeocder != null) {
            mVideoTracksCodecDeocder.reset();
        }
    }

    /**
     * Returns true when any queued seek ran, so draw renders the seeked frame instead of decoding
     * forward.
     */
    public boolean runPeddingSeekTasks() {
        if (mSeekPoints.size() == 0) return false;
        // Every pending point gets the same stamp, so a point's delay counts only the time spent
        // by seeks already run in this pass. Only the newest point runs; older points are
        // discarded so the decoder ends at the latest requested position.
        for (final SeekPoint seekPoint : mSeekPoints) {
            seekPoint.enqueueTimeMs = System.currentTimeMillis();
        }

        while (!mSeekPoints.isEmpty()) {
            SeekPoint seekPoint = mSeekPoints.removeLast();
            mSeekPoints.clear();
            seekPoint.run();
        }

        return true;
    }

    @Override
    public void seekTo(long frameTimeNs) {
        // The default allows 10 ms between stamping a seek and running it.
        seekTo(frameTimeNs, 10L);
    }

    @Override
    public void setEnableRender(boolean enable) {
        mEnableRender = enable;
    }

    @Override
    public void syncExternalRenderer() {
        // Both must be set; mExternalSrcFrameBuffer exists only for placeholder assets.
        if (mExternalRenderer != null && mExternalSrcFrameBuffer != null) {
            LottieImageAssetRendererFrame renderIFrame =
                    new LottieImageAssetRendererFrame(mTargetFrameBuffer, mExternalSrcFrameBuffer, mAsset);
            mExternalRenderer.onRenderImage(renderIFrame);
        }
    }

    @Override
    public void seekTo(long frameTimeNs, long maxDelayMs) {
        // A time outside the asset resets loop state and queues a seek with no delay limit, which
        // draw still runs even though the time is out of range.
        if (!canRenderFrameTime(frameTimeNs)) {
            endDraw(frameTimeNs);
            return;
        }

        innerSeekTo(frameTimeNs, maxDelayMs);
    }

    @Override
    public void endDraw() {
        // Rewinds to the asset's start on the timeline.
        endDraw(assetStartFrameTimeNsAtTimeline());
    }

    /**
     * Pending seeks; innerSeekTo adds to it only after a track source exists, so a non-empty list
     * implies one.
     */
    private LinkedList<SeekPoint> mSeekPoints = new LinkedList<>();

    public final class SeekPoint implements Runnable {
        public final long frameTimeNs;
        public final long maxDelayMs;
        public long enqueueTimeMs;

        public SeekPoint(long frameTimeNs, long maxDelayMs) {
            this.frameTimeNs = frameTimeNs;
            this.maxDelayMs = maxDelayMs;
        }

        @Override
        public final void run() {
            // The delay is counted from the stamp that runPeddingSeekTasks sets just before
            // running the points.
            long delay = System.currentTimeMillis() - this.enqueueTimeMs;
            if (delay > this.maxDelayMs) {
                LLog.e("drop seekTo %s  %s", this.frameTimeNs, this.maxDelayMs);
            } else {
                long sourceTimeUs = LottieVideoAssetRenderer.toSourceTimeUs(
                        LottieVideoAssetRenderer.this, this.frameTimeNs);
                LottieVideoAssetRenderer.getVideoTracksCodecDecoder(LottieVideoAssetRenderer.this).seekTo(sourceTimeUs);
            }
        }
    }

    public static MediaDecoder getVideoTracksCodecDecoder(LottieVideoAssetRenderer renderer) {
        return renderer.mVideoTracksCodecDeocder;
    }

    @Override
    public void draw(long frameTimeNs) {

        // A pending seek is still run when the time is out of range, so endDraw's rewind takes
        // effect.
        if (asset() == null ||
                asset().needReload() ||
                (!canRenderFrameTime(frameTimeNs) && mSeekPoints.size() == 0)) {
            return;
        }

        mFrameTimeNs = frameTimeNs;

        // Without seeks, a disabled, missing or finished decoder only forwards the existing frame
        // to the external renderer.
        if (mSeekPoints.size() == 0 && (!mEnableRender || mVideoTracksCodecDeocder == null || mVideoTracksCodecDeocder.isDone())) {
            syncExternalRenderer();
            return;
        }

        // 每次更新, 动态修改裁剪区域.
        checkAseetTimeRange();

        if (runPeddingSeekTasks()) {
            renderFrame();
        } else {
            sysRenderFrame(frameTimeNs);
        }
    }
}
