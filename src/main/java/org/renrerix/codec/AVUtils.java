/*
 * Static helpers for audio timing, unit conversion, sample-buffer allocation and codec lookup.
 * Audio timestamps come from frame index times samples per frame over sample rate. Codec lookups
 * scan MediaCodecList in order and take the first codec whose supported types match a MIME string.
 * The print and test helpers log what such a codec reports.
 */
package org.renrerix.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

import app.media.source.EncodedSample;

import org.renrerix.utils.LLog;

@Keep
public class AVUtils {

    public static long calAudioTimeNs(long frameIndex, long samplesPerFrame, int sampleRate) {
        // Derived from the microsecond result, so it is always a whole number of microseconds.
        return calAudioTimeUs(frameIndex, samplesPerFrame, sampleRate) * 1000;
    }

    public static long calAudioTimeUs(long frameIndex, long samplesPerFrame, int sampleRate) {
        return calAudioTimeUs(frameIndex, samplesPerFrame, sampleRate, 1.0f);
    }

    /**
     * The product frameIndex × samplesPerFrame × 1e6 is taken in long and divided by sampleRate as
     * integers. It is then divided by the float rate and truncated. For example, frame 3 of 1024
     * samples at 48000 Hz gives 3072000000 / 48000 = 64000 µs, and a rate of 2 halves that.
     */
    public static long calAudioTimeUs(long frameIndex, long samplesPerFrame, int sampleRate, float rate) {
        //unit is us
        return (long) (frameIndex * samplesPerFrame * 1000 * 1000 / sampleRate / rate);
    }

    /**
     * Allocates a heap ByteBuffer for one frame of the format, e.g. 2048 bytes for mono 16-bit
     * 1024-sample frames. Its BufferInfo already reports the full length as the size.
     */
    public static EncodedSample allocateSampleBuffer(AVMediaAudioFormat inputFormat)
    {
        int bufferSize = inputFormat.getBufferSize();

        EncodedSample sample  = new EncodedSample(inputFormat);

        sample.info = new MediaCodec.BufferInfo();
        sample.info.size = bufferSize;
        sample.data = ByteBuffer.allocate(inputFormat.getBufferSize());
        return sample;
    }

    /**
     * Matching ignores case. When encoder is false, both encoders and decoders qualify, so the
     * first match may still be an encoder. Returns null when no codec lists the type.
     */
    public static MediaCodecInfo getCodecInfo(String mimeTypes, boolean encoder) {

        MediaCodecInfo codecInfoRet = null;
        int count = MediaCodecList.getCodecCount();

        for(int i = 0; i < count; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if(encoder && !codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for(int j = 0; j < types.length; j++) {
                if(types[j].equalsIgnoreCase(mimeTypes)) {
                    codecInfoRet = codecInfo;
                    return codecInfoRet;
                }
            }
        }

        return codecInfoRet;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static  MediaCodecInfo.VideoCapabilities getVideoCapabilites(String mimeTypes, boolean encoder) {
        // Rescans the found codec's types to get capabilities for the matching one. Returns null
        // when no codec matches or the type reports no video capabilities, as audio types do.
        MediaCodecInfo codecInfo = getCodecInfo(mimeTypes, encoder);
        if(codecInfo == null)
            return null;
        String[] types = codecInfo.getSupportedTypes();
        for(int i = 0; i < types.length; i++) {
            if(!types[i].equalsIgnoreCase(mimeTypes)) {
                continue;
            }
            MediaCodecInfo.CodecCapabilities cc = codecInfo.getCapabilitiesForType (types[i]);
            MediaCodecInfo.VideoCapabilities vc  = cc.getVideoCapabilities();
            if(vc != null) {
                return vc;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void printMediaCodecInfo(MediaCodecInfo codecInfo) {

        LLog.e("=================================== "+codecInfo.getName()+" ===================================");
        LLog.e("isEncoder = "+codecInfo.isEncoder());

        String [] types = codecInfo.getSupportedTypes();
        for(String type : types) {
            LLog.e("codecInfo.getSupportedTypes = "+type);

            MediaCodecInfo.CodecCapabilities cc = codecInfo.getCapabilitiesForType (type);
            LLog.e("default format = "+cc.getDefaultFormat().toString());
            LLog.e("video capabilities :");
            LLog.e("MaxSupportedInstances = "+cc.getMaxSupportedInstances());
            MediaCodecInfo.VideoCapabilities vc = cc.getVideoCapabilities();
            if(vc != null) {
                LLog.e("BitrateRange = "+vc.getBitrateRange());
                LLog.e("SupportedHeights = "+vc.getSupportedHeights());
                LLog.e("SupportedWidths = "+vc.getSupportedWidths());
                LLog.e("HeightAlignment = "+vc.getHeightAlignment());
                LLog.e("Width Alignment = "+vc.getWidthAlignment());
                boolean isSupported = vc.getSupportedHeights().contains(1080);
                LLog.e("check if the given media type support certain heights, such 1080lx, isSupported = "+isSupported);
            }
        }
        LLog.e("===================================================================================================");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void testMediaCodecInfo(String mimeType, boolean encoder) {
        printMediaCodecInfo(getCodecInfo(mimeType, encoder));
    }

    //unit is s
    public static float us2s(long us) {
        return (float)us/(float)1000000;
    }

    //unit is s
    public static float ns2s(long ns) {
        return (float)ns/(float)(1000 * 1000 * 1000);
    }

    //unit is us
    public static long s2us(float s) {
        // The product is computed in float, so results above 2^24 µs (about 16.8 s) are rounded to
        // float precision.
        return (long)(s * 1000000.0f);
    }

    //unit is us
    public static long ms2us(long ms) {
        // The multiply happens in float, so values above 2^24 µs (about 16.8 s of input) lose
        // exact precision.
        return (long)(ms * 1000.0f);
    }

    //unit is ms
    public static long ns2ms(long ns) {
        // Divides in float and truncates, so large nanosecond counts are rounded before the cast.
        return (long)(ns/(1000.0f * 1000.0f));
    }


    public static long ns2us(long ns) {
        // Integer division truncates, e.g. 1999 ns gives 1 µs.
        return ns / 1000;
    }

    //unit is ns
    public static long us2ns(long us) {
        return us * 1000;
    }

    //unit is ns
    public static long s2ns(float s) {
        return (long)(s * 1000000000.0f);
    }


    //unit is ns
    public static long ms2ns(long ms) {
        // The multiply is in float, so results above 2^24 ns (about 16.8 ms of input) are rounded.
        return (long)(ms * 1000000.0f);
    }
}
