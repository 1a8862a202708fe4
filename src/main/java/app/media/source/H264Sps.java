/*
 * Parses an H.264 sequence parameter set NAL unit, given with its four-byte 00 00 00 01 start
 * code, into public fields during construction. The constructor strips emulation-prevention bytes
 * in place, then walks the bitstream in order with readBits, readUeV and readSeV, which all
 * advance the shared bitOffset cursor. Every syntax element must therefore be read even when its
 * value is thrown away. From the parsed fields it derives coded width and height, the display
 * aspect size and fps. Input that is too short, lacks the start code or is not NAL type 7 leaves
 * the fields at their defaults.
 */
package app.media.source;

import java.util.Arrays;

import org.renrerix.utils.LLog;

public final class H264Sps {
    /**
     * Indexed by aspect_ratio_idc 0 to 16 as {width, height}; entry 0 gives a zero width, which
     * fails the sarWidth > 0 test, so no display size is derived.
     */
    public static final int[][] SAR_TABLE = {
            {0, 1},    /* Unspecified. */
            {1, 1},    /* 1:1 (square). */
            {12, 11},  /* 12:11. */
            {10, 11},  /* 10:11. */
            {16, 11},  /* 16:11. */
            {40, 33},  /* 40:33. */
            {24, 11},  /* 24:11. */
            {20, 11},  /* 20:11. */
            {32, 11},  /* 32:11. */
            {80, 33},  /* 80:33. */
            {18, 11},  /* 18:11. */
            {15, 11},  /* 15:11. */
            {64, 33},  /* 64:33. */
            {160, 99}, /* 160:99. */
            {4, 3},    /* 4:3. */
            {3, 2},    /* 3:2. */
            {2, 1}     /* 2:1. */
    };
    /**
     * Set only once the NAL header shows type 7.
     */
    public boolean isSps;

    /**
     * The array the caller passed in, which the constructor edits in place.
     */
    public final byte[] spsData;
    public int nalUnitType;
    public int profileIdc;
    public int levelIdc;
    public int picOrderCntCycleCount;
    public int widthInMbsMinus1;
    public int frameCropLeftOffset;
    public int frameCropRightOffset;
    public int frameCropTopOffset;
    public int frameCropBottomOffset;
    public int sarWidth;
    public int sarHeight;
    public int width;
    public int height;
    public int darWidth;
    public int darHeight;
    public int numUnitsInTick;
    public int timeScale;
    public int fixedFrameRateFlag;
    // 获取视频fps
    public int fps;
    /**
     * Holds one present flag per scaling list; it stays null unless the profile is one of the high
     * profiles listed below.
     */
    public int[] scalingList;
    /**
     * Bit cursor into spsData shared by all readers; each read advances it.
     */
    public int bitOffset;

    public H264Sps(byte[] spsData) {
        // Starts past the 32 bits of the 00 00 00 01 start code, so parsing begins at the NAL
        // header byte.
        this.bitOffset = 32;
        this.spsData = spsData;
        // Fewer than 11 bytes, or a missing start code, returns with every field at its default.
        if (spsData.length < 11 ||
                !(spsData[0] == 0 && spsData[1] == 0 && spsData[2] == 0 && spsData[3] == 1)
        ) {
            LLog.w("%s null sps info.", "AVH264SPS");
            return;
        }
        int byteLength = spsData.length;
        // 需要删除SPS中的竞争字节 00 00 03
        for (int i = 0; i < byteLength - 2; i += 1) {
            // A 00 00 03 triple marks an escape byte: 00 00 03 01 becomes 00 00 01 after the
            // shift.
            if (spsData[i] == 0 && spsData[i + 1] == 0 && spsData[i + 2] == 3) {
                // Shifts every later byte one place left, overwriting the 03.
                for (int k = i + 2; k < byteLength - 1; k++) {
                    spsData[k] = spsData[k + 1];
                }
                byteLength -= 1;
                // Resume after the kept 00 00 so they do not start another match.
                i += 1;
            }
        }

        // forbidden_zero_bit
        readBits(1, -1, spsData);
        // nal_uint_ref_idc
        readBits(2, -1, spsData);
        // nal_uint_type
        this.nalUnitType = readBits(5, -1, spsData);
        // 如果不是sps则不支持,直接返回
        if (this.nalUnitType != 7) {
            return;
        }
        this.isSps = true;

        this.profileIdc = readBits(8, -1, spsData);
        boolean constrainSet0Flag = readBits(1, -1, spsData) != 0;
        boolean constrainSet1Flag = readBits(1, -1, spsData) != 0;
        boolean constrainSet2Flag = readBits(1, -1, spsData) != 0;
        boolean constrainSet3Flag = readBits(1, -1, spsData) != 0;
        // The constraint flags and reserved bits are read only to move the cursor to level_idc.
        int reserved = readBits(4, -1, spsData);
        this.levelIdc = readBits(8, -1, spsData);
        int seqParameterSetId = readUeV(spsData);

        boolean separateColourPlaneFlag = false;
        boolean seq_scaling_matrix_present_flag = false;

        // High profiles carry chroma format and scaling matrix info
        if (profileIdc == 100 ||
                profileIdc == 110 ||
                profileIdc == 122 ||
                profileIdc == 244 ||
                profileIdc == 44 ||
                profileIdc == 118 ||
                profileIdc == 128 ||
                profileIdc == 83 ||
                profileIdc == 86 ||
                profileIdc == 138 ||
                profileIdc == 139 ||
                profileIdc == 134 ||
                profileIdc == 135 ||
                profileIdc == 144
        ) {
            // chroma_format_idc of 3 (4:4:4) is the only case that carries
            // separate_colour_plane_flag.
            int chroma_format_idc = readUeV(spsData);
            if (chroma_format_idc == 3) {
                separateColourPlaneFlag = readBits(1, -1, spsData) != 0;
            }
            int bit_depth_luma_minus8 = readUeV(spsData);
            int bit_depth_chroma_minus8 = readUeV(spsData);
            boolean qpprimeYZeroTransformBypassFlag = readBits(1, -1, spsData) != 0;
            seq_scaling_matrix_present_flag = readBits(1, -1, spsData) != 0;
            // 4:4:4 (chroma_format_idc 3) carries 12 lists, the other formats 8
            this.scalingList = new int[chroma_format_idc != 3 ? 8 : 12];
            if (seq_scaling_matrix_present_flag) {
                for (int i = 0; i < this.scalingList.length; i++) {
                    // Stores each list's present flag; only a set flag is followed by coded list
                    // data.
                    this.scalingList[i] = readBits(1, -1, spsData);
                    if (this.scalingList[i] != 0) {
                        // Lists 0 to 5 hold 16 coefficients (4x4) and the later ones hold 64
                        // (8x8).
                        skipScalingList(i < 6 ? 16 : 64, spsData);
                    }
                }
            }

        }

        int log2MaxFrameNumMinus4 = readUeV(spsData);
        // POC type 0 adds one field, type 1 adds an offset cycle, and type 2 adds nothing.
        int POC_TYPE = readUeV(spsData);

        if (POC_TYPE == 0) {
            int log2MaxPicOrderCntLsbMinus4 = readUeV(spsData);
        } else if (POC_TYPE == 1) {
            boolean deltaPicOrderAlwaysZeroFlag = readBits(1, -1, spsData) != 0;
            int offsetForNonRefPic = readSeV(spsData);
            int offsetForTopToBottomField = readSeV(spsData);
            this.picOrderCntCycleCount = readUeV(spsData);
            // every offset_for_ref_frame takes at least one bit of the remaining data
            if (picOrderCntCycleCount < 0 || picOrderCntCycleCount > spsData.length * 8 - bitOffset) {
                LLog.w("%s invalid sps info.", "AVH264SPS");
                // Stops before width and height are parsed, so they stay 0.
                return;
            }
            int[] offsetForRefFrames = new int[picOrderCntCycleCount];
            for (int i = 0; i < picOrderCntCycleCount; i++) {
                offsetForRefFrames[i] = readSeV(spsData);
            }
        }

        int numRefFrames = readUeV(spsData);
        boolean gapsInFrameNumValueAllowedFlag = readBits(1, -1, spsData) != 0;
        this.widthInMbsMinus1 = readUeV(spsData);
        int heightInMapUnitsMinus1 = readUeV(spsData);

        // 宏块为单位
        this.width = (widthInMbsMinus1 + 1) * 16;
        // Macroblocks are 16 pixels wide, so widthInMbsMinus1 = 119 gives 1920 and a height value
        // of 67 gives 1088.
        this.height = (heightInMapUnitsMinus1 + 1) * 16;

        boolean frameMbsOnlyFlag = readBits(1, -1, spsData) != 0;
        if (frameMbsOnlyFlag == false) {
            // 隔行扫描
            this.height *= 2;
            // Consumes the following one-bit flag so that the later fields stay aligned.
            frameMbsOnlyFlag = readBits(1, -1, spsData) != 0;
        }
        boolean direct8x8InferenceFlag = readBits(1, -1, spsData) != 0;
        boolean frame_cropping_flag = readBits(1, -1, spsData) != 0;
        if (frame_cropping_flag) {
            // Raw offsets as coded; the display-size step below multiplies each one by 2.
            this.frameCropLeftOffset = readUeV(spsData);
            this.frameCropRightOffset = readUeV(spsData);
            this.frameCropTopOffset = readUeV(spsData);
            this.frameCropBottomOffset = readUeV(spsData);
        }
        // 下面是一些可选参数
        boolean vui_parameters_present_flag = readBits(1, -1, spsData) != 0;
        if (vui_parameters_present_flag) {
            boolean aspect_ratio_info_present_flag = readBits(1, -1, spsData) != 0;
            if (aspect_ratio_info_present_flag) {
                int aspect_ratio_idc = readBits(8, -1, spsData);
                // 255 codes the SAR explicitly as two 16-bit values, while values 17 to 254 leave
                // the SAR at 0 and so skip the display-size step.
                if (aspect_ratio_idc == 255) {//Extended_SAR
                    this.sarWidth = readBits(16, -1, spsData);
                    this.sarHeight = readBits(16, -1, spsData);
                } else if (aspect_ratio_idc < 17) {
                    this.sarWidth = SAR_TABLE[aspect_ratio_idc][0];
                    this.sarHeight = SAR_TABLE[aspect_ratio_idc][1];
                }
                if (sarWidth > 0 && sarHeight > 0 && width > 0 && height > 0)
                {
                    int cropFullWidth = this.width - this.frameCropLeftOffset * 2 - this.frameCropRightOffset * 2;
                    int cropFullHeight = this.height - this.frameCropTopOffset * 2 - this.frameCropBottomOffset * 2;
                    // The longer crop side is kept and the other is scaled by the SAR: 1440x1080
                    // with SAR 4:3 (idc 14) gives darWidth 1440 and darHeight 1080*3/4 = 810.
                    if (cropFullWidth > cropFullHeight)
                    {
                        this.darWidth = cropFullWidth;
                        this.darHeight = (cropFullHeight * sarHeight) / sarWidth;
                    }
                    else
                    {
                        this.darWidth = (cropFullWidth * sarWidth) / sarHeight;
                        this.darHeight = cropFullHeight;
                    }
                }
            }

            // The overscan, signal type and chroma location fields are read only to reach the
            // timing info.
            boolean overscan_info_present_flag = readBits(1, -1, spsData) != 0;
            if (overscan_info_present_flag) {
                boolean overscan_appropriate_flagu = readBits(1, -1, spsData) != 0;
            }

            boolean video_signal_type_present_flag = readBits(1, -1, spsData) != 0;
            if (video_signal_type_present_flag) {
                int video_format = readBits(3, -1, spsData);
                boolean video_full_range_flag = readBits(1, -1, spsData) != 0;
                boolean colour_description_present_flag = readBits(1, -1, spsData) != 0;
                if (colour_description_present_flag) {
                    int colour_primaries = readBits(8, -1, spsData);
                    int transfer_characteristics = readBits(8, -1, spsData);
                    int matrix_coefficients = readBits(8, -1, spsData);
                }
            }

            boolean chroma_loc_info_present_flag = readBits(1, -1, spsData) != 0;
            if (chroma_loc_info_present_flag) {
                int chroma_sample_loc_type_top_field = readUeV(spsData);
                int chroma_sample_loc_type_bottom_field = readUeV(spsData);
            }

            boolean timing_info_present_flag = readBits(1, -1, spsData) != 0;
            if (timing_info_present_flag) {
                // A 32-bit read fills the whole int, so values with the top bit set come out
                // negative and fail the > 0 test below.
                this.numUnitsInTick = readBits(32, -1, spsData);
                this.timeScale = readBits(32, -1, spsData);
                // 仅timescale 和 numUnitsInTick 都有值时才设置fps
                if (numUnitsInTick > 0 && timeScale > 0)
                {
                    // Integer division. For example 60000 / 1001 gives 59, which becomes 29 after
                    // halving.
                    fps = timeScale / numUnitsInTick;
                }
                this.fixedFrameRateFlag = readBits(1, -1, spsData);
                // 帧率=(time_scale/num_units_in_tick)/2
                fps /= 2;
            }
        }
    }

    /**
     * Reads one scaling list's signed deltas without keeping them. Once nextScale hits 0, no more
     * deltas are read: from lastScale 8, a delta of -8 gives (8 - 8 + 256) % 256 = 0, and the
     * remaining entries consume no bits.
     */
    private void skipScalingList(int size, byte[] data) {
        int lastScale = 8;
        int nextScale = 8;
        for (int j = 0; j < size; j++) {
            if (nextScale != 0) {
                int deltaScale = readSeV(data);
                nextScale = (lastScale + deltaScale + 256) % 256;
            }
            lastScale = (nextScale == 0) ? lastScale : nextScale;
        }
    }

    /**
     * Display width over height, for example 1920/1080 ≈ 1.78, or 0 when no display size was
     * derived.
     */
    public final float getAspectRatio()
    {
        if (this.darWidth > 0 && this.darHeight > 0) {
            return darWidth / (float)darHeight;
        }
        return 0.0f;
    }

    /**
     * Maps an unsigned Exp-Golomb code k to a signed value by sign (-1)^(k+1) and size ceil(k/2):
     * 1 gives 1, 2 gives -1, 3 gives 2, and 0 gives 0.
     */
    public final int readSeV(byte[] data) {
        int k = readUeV(data);
        double i = Math.pow(-1, k + 1);
        double j = Math.ceil((double) k / 2);
        return (int) (i * j);
    }

    /**
     * Decodes an unsigned Exp-Golomb value starting at bitOffset and moves bitOffset past it.
     */
    public final int readUeV(byte[] data) {
        int i = bitOffset;
        int zeroNum = -1;
        int bit = 0;
        int limit = data.length * 8;
        // count leading zero bits up to and including the terminating 1 bit
        while (bit != 1) {
            // Running off the end of the data sets the cursor to the limit and yields 0.
            if (i >= limit) {
                bitOffset = i;
                return 0;
            }
            bit = readBits(1, i, data);
            zeroNum++;
            i++;
        }
        // Leading zeros n followed by n info bits give 2^n - 1 + info; the bits 00111 have n = 2
        // and info 3, giving 6.
        int result = (int) (Math.pow(2, zeroNum) - 1 + readBits(zeroNum, i, data));
        bitOffset = i + zeroNum;
        return result;
    }

    /**
     * Reads n bits MSB-first from bit position p, or from bitOffset when p is -1, and returns them
     * as an int.
     */
    public final int readBits(int n, int p, byte[] data) {
        int r = 0;
        int byteIndex;
        int offSet = p;
        if (p == -1) {
            offSet = bitOffset;
        }
        for (int i = 0; i < n; i++) {
            r = r << 1;
            byteIndex = offSet / 8;
            int offBit = (offSet) % 8;
            // Bits beyond the array read as 0, so overrunning the data yields zeros instead of an
            // exception.
            if (byteIndex >= 0 && byteIndex < data.length
                    && (data[byteIndex] & (0x80 >> (offBit))) != 0) {
                r = r + 1;
            }
            offSet = offSet + 1;
        }
        // The cursor moves even when p is given explicitly, so every call leaves bitOffset just
        // after the bits it read.
        bitOffset = offSet;
        return r;
    }

    @Override
    public final String toString() {
        return "AVH264SPS{" + " \n" +
                "isSps: " + isSps + ", \n" +
                "nal_unit_type: " + nalUnitType + ", \n" +
                "profile_idc: " + profileIdc + ", \n" +
                "level_idc: " + levelIdc + ", \n" +
                "width: " + width + ", \n" +
                "height: " + height + ", \n" +
                "sar_width: " + sarWidth + ", \n" +
                "sar_height: " + sarHeight + ", \n" +
                "dar_width: " + darWidth + ", \n" +
                "dar_height: " + darHeight + ", \n" +
                "frame_crop_left_offset: " + frameCropLeftOffset+ ", \n" +
                "frame_crop_right_offset: " + frameCropRightOffset + ", \n" +
                "frame_crop_top_offset: " + frameCropTopOffset + ", \n" +
                "frame_crop_bottom_offset: " + frameCropBottomOffset + ", \n" +
                "num_units_in_tick: " + numUnitsInTick + ", \n" +
                "time_scale: " + timeScale + ", \n" +
                "fps: " + fps + ", \n" +
                "fixed_frame_rate_flag: " + fixedFrameRateFlag + ", \n" +
                "sps: " + Arrays.toString(spsData) + ", \n" +
                "}";
    }
}
