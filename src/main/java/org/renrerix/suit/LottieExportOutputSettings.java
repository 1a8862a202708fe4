/*
 * Holds export options with chainable setters. The constructor sets an H.264 video format preset
 * and a default audio format, and the background starts as white. It also keeps an optional
 * watermark bitmap with its recycle flag, plus an output path that is generated on first request
 * when none is set.
 */
package org.renrerix.suit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;

import app.media.source.VideoFormat;

import org.renrerix.codec.AVMediaAudioFormat;

@Keep
public class LottieExportOutputSettings {
    private int mBackgroundColor = Color.WHITE;

    private VideoFormat mOutputVideoFormat;
    private AVMediaAudioFormat mOutputAudioFormat;

    private Bitmap mWaterMark;
    private boolean mAutoRecycleWaterMark;

    private String mOutputPath;

    public LottieExportOutputSettings() {
        mOutputVideoFormat = new VideoFormat();
        // Defaults are 30 frames per second and surface input, so frames come from a Surface
        // rather than buffers. A key frame follows every second, and the bitrate is 18 * 1000 *
        // 1000 = 18,000,000 bits per second.
        mOutputVideoFormat.format.setString("mime", "video/avc");
        mOutputVideoFormat.format.setInteger("frame-rate", 30);
        mOutputVideoFormat.format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mOutputVideoFormat.format.setInteger("i-frame-interval", 1);
        mOutputVideoFormat.format.setInteger("bitrate", 18 * 1000 * 1000);

        mOutputAudioFormat = AVMediaAudioFormat.createDefault();
    }

    public static LottieExportOutputSettings defaultOutputSettings() {
        return new LottieExportOutputSettings();
    }

    public int backgroundColor() {
        return mBackgroundColor;
    }

    public Bitmap getWaterMark() {
        return mWaterMark;
    }

    public boolean isAutoRecycleWaterMark() {
        return mAutoRecycleWaterMark;
    }

    public AVMediaAudioFormat outputAudioFormat() {
        return mOutputAudioFormat;
    }

    public String outputPath() {
        // With no path set, builds one like sampleapp_<millis>.mp4 in a sampleapp folder on
        // external storage, creating the folder. The result is stored, so later calls return the
        // same path until setOutputPath changes it; setting an empty string triggers generation
        // again.
        if (TextUtils.isEmpty(mOutputPath)) {
            File dstDir = new File(Environment.getExternalStorageDirectory() + "/sampleapp/");
            dstDir.mkdirs();
            mOutputPath = dstDir.getAbsolutePath() + "/sampleapp_" + System.currentTimeMillis() + ".mp4";
        }
        return mOutputPath;
    }

    public VideoFormat outputVideoFormat() {
        return mOutputVideoFormat;
    }

    public LottieExportOutputSettings setAudioFormat(AVMediaAudioFormat format) {
        mOutputAudioFormat = format;
        return this;
    }

    public LottieExportOutputSettings setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        return this;
    }

    public LottieExportOutputSettings setOutputPath(String outputPath) {
        mOutputPath = outputPath;
        return this;
    }

    /**
     * Only stores the bitmap and the flag; LottieEngine.setWatermark accepts the same pair.
     */
    public LottieExportOutputSettings setWaterMark(Bitmap waterMark, boolean autoRecycle) {
        mWaterMark = waterMark;
        mAutoRecycleWaterMark = autoRecycle;
        return this;
    }
}
