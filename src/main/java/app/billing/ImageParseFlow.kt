/*
 * Turns the image file at the given path into a size-limited working copy in the editor cache and
 * reports progress as a flow of ResultData. The single suspend extension invoke emits START,
 * clears the previous editing cache, reads the MIME type from a bounds-only decode, and then loads
 * a Bitmap. GIF files are parsed block by block in memory and composited up to their second frame.
 * Every other format goes through ItemImageLoader with the configured maximum size. The bitmap is
 * then saved to a temp file, a blurred background is prepared from that file, and success or error
 * is emitted before a final COMPLETE.
 */
package app.billing

import app.editor.ImageWriter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import app.fentarel.EditorCacheDirs
import com.alnolix.midaza.utils.normal.ImageBufferHolder
import app.result.ResultData
import app.result.ResultStatus
import e9.ImageConfig
import app.background.ColorCacheHolder
import app.background.ImageColorExtractor
import kotlinx.coroutines.flow.FlowCollector
import app.image.FileUtils
import app.image.ImageUtils
import logging.Logger2 as LogUtils
import r9.ImageFormat
import app.model2.ItemImageLoader
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList

/**
 * 图片解析流程类
 *
 * 负责处理图片的加载、解析和预处理操作
 * 主要功能：
 * 1. 检测图片格式（JPG/PNG/WebP/GIF）
 * 2. 根据图片格式选择不同加载器
 * 3. 调整大尺寸图片到指定范围
 * 4. 发射进度状态
 *
 * @property repository 所属仓库，用于清理编辑缓存
 * @property context Android上下文
 * @property ysPicturePath 要解析的图片路径
 */
class ImageParseFlow(
    private val repository: EditorConstants,
    private val context: Context,
    private val ysPicturePath: String
) {

    /**
     * 执行图片解析流程
     *
     * 流程步骤：
     * 1. 发射开始状态
     * 2. 清理之前的编辑缓存
     * 3. 验证图片尺寸是否可读取
     * 4. 检测图片格式
     * 5. 根据格式选择加载器（GIF 按帧解析，其他用 [ItemImageLoader]）
     * 6. 调整图片尺寸（确保输出宽度为偶数）
     * 7. 保存处理后的图片
     * 8. 处理保存后的图片
     * 9. 发射成功状态或错误，最后发射完成状态
     *
     * @receiver FlowCollector<ResultData<String>> 用于发射进度和结果
     */
    suspend fun FlowCollector<ResultData<String>>.invoke() {
        // START is emitted before any work is done; both the early exit below and the normal end
        // emit COMPLETE afterwards.
        emit(ResultData(ResultStatus.START, null))
        // This runs before the size check, so even an image that fails that check leaves the
        // previous editing cache cleared.
        EditorConstants.clearEditingCache(repository, context)
        // When ImageUtils reports no size, the flow emits ERROR and then still emits COMPLETE,
        // carrying the original path instead of a temp file path.
        if (ImageUtils.getImageSize(context, ysPicturePath) == null) {
            emit(ResultData(ResultStatus.ERROR, null, Throwable("Image size is null")))
            emit(ResultData(ResultStatus.COMPLETE, ysPicturePath, null))
            return
        }
        // A bounds-only decode makes BitmapFactory fill outMimeType without allocating pixels,
        // which is all that is needed to choose a format.
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(ysPicturePath, options)

        // A MIME type that is missing or not in this list becomes UnKnown, which falls into the
        // generic loader branch below; only GIF gets the byte-level parser.
        val imageFormat = when (options.outMimeType) {
            "image/jpeg" -> ImageFormat.JPG
            "image/gif" -> ImageFormat.GIF
            "image/png" -> ImageFormat.PNG
            "image/webp" -> ImageFormat.WEBP
            else -> ImageFormat.UnKnown
        }

        // The file name is used only later, to decide PNG output for formats other than PNG.
        val fileName = FileUtils.getFileName(ysPicturePath)
        val originBmp: Bitmap? = when (imageFormat) {
            ImageFormat.GIF -> {
                // The holder starts from a clean state. offset is the read cursor into the file
                // bytes, the two disposal fields track the current and previous frame, and layers
                // collects each composited frame in order.
                val bufferHolder = ImageBufferHolder()
                bufferHolder.disposalMethod = 0
                bufferHolder.lastDisposalMethod = 0
                bufferHolder.offset = 0
                val file = File(ysPicturePath)
                // The whole file is read into memory in 1 KB chunks, because the parser below
                // addresses blocks by absolute offset within a single byte array.
                val input = FileInputStream(file)
                bufferHolder.frameCount = 0
                bufferHolder.layers = ArrayList()
                val readBuffer = ByteArray(1024)
                val output = ByteArrayOutputStream()
                while (true) {
                    val read = input.read(readBuffer)
                    if (read == -1) {
                        break
                    }
                    output.write(readBuffer, 0, read)
                }
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                val file2Buffer = output.toByteArray()

                // 文件头与逻辑屏幕描述符，带全局颜色表时一并读取
                val headerStart = bufferHolder.offset
                val header = ImageBufferHolder.Header()
                checkRange(file2Buffer, headerStart, 13)
                // Byte 10 of the logical screen descriptor is the packed flags byte, and its low 3
                // bits encode the global colour table size as 2^(n+1) RGB entries.
                val screenFlags = file2Buffer[headerStart + 10].toInt()
                var colorTableBits = screenFlags and 7
                header.size = 13
                // Bit 7 stays set even though the signed byte becomes a negative Int. For example,
                // flags 0x87 gives n = 7, so 2^8 entries × 3 bytes + 13 = 781 header bytes.
                if ((screenFlags and 0x80) != 0) {
                    colorTableBits++
                    header.size = (Math.pow(2.0, colorTableBits.toDouble()) * 3.0 + 13).toInt()
                }
                val headerSize = header.size
                // This second check covers the colour table too, so a truncated file throws
                // IOException here rather than failing inside arraycopy.
                checkRange(file2Buffer, headerStart, headerSize)
                val headerBytes = ByteArray(headerSize)
                header.data = headerBytes
                System.arraycopy(file2Buffer, headerStart, headerBytes, 0, headerSize)
                bufferHolder.header = header
                bufferHolder.offset += header.size
                // Width and height are little-endian 16-bit values, and masking with 0xff stops
                // sign extension. For example, bytes 0x90, 0x01 give 144 + 256 = 400.
                bufferHolder.width = (headerBytes[6].toInt() and 0xff) + ((headerBytes[7].toInt() and 0xff) shl 8)
                bufferHolder.height = (headerBytes[8].toInt() and 0xff) + ((headerBytes[9].toInt() and 0xff) shl 8)
                // Only data whose first three bytes spell GIF enters the block loop. Otherwise
                // layers stays empty and frameCount stays 0.
                if (String(headerBytes, 0, 3) == "GIF") {
                    var decodedFrames = 0
                    while (true) {
                        // Each iteration handles one block starting at offset. Every branch
                        // advances offset by that block's full length, so the next iteration lands
                        // on the next block.
                        val blockStart = bufferHolder.offset
                        checkRange(file2Buffer, blockStart, 1)
                        val blockType = file2Buffer[blockStart].toInt()
                        // 0x3B：文件结束
                        if (blockType == 59) {
                            break
                        }
                        if (blockType != 44) {
                            // 0x21：扩展块，其余类型视为格式错误
                            if (blockType != 33) {
                                throw IOException()
                            }
                            checkRange(file2Buffer, blockStart, 2)
                            // Kotlin bytes are signed, so the extension labels are compared as
                            // negative values: -7, -1 and -2 are 0xF9, 0xFF and 0xFE.
                            val label = file2Buffer[blockStart + 1].toInt()
                            if (label == -7) {
                                // 图形控制扩展，记录帧的处置方式
                                val control = ImageBufferHolder.GraphicControl()
                                // The graphic control extension has a fixed 8 bytes: introducer,
                                // label, size, four data bytes and terminator. It is copied whole
                                // so it can be written again in front of the frame later.
                                val controlBytes = ByteArray(8)
                                control.data = controlBytes
                                checkRange(file2Buffer, blockStart, 8)
                                System.arraycopy(file2Buffer, blockStart, controlBytes, 0, 8)
                                bufferHolder.graphicControl = control
                                bufferHolder.offset += 8
                                // The disposal method sits in bits 2–4 of the packed byte. For
                                // example, 0x0D gives (0x0D and 0x1C) shr 2 = 3.
                                bufferHolder.disposalMethod = (controlBytes[3].toInt() and 0x1c) shr 2
                                if (bufferHolder.disposalMethod == 0) {
                                    bufferHolder.disposalMethod = 1
                                }
                            } else if (label == -1) {
                                // 应用扩展，跳过其数据子块
                                checkRange(file2Buffer, blockStart, 15)
                                // An application extension has 14 fixed bytes followed by
                                // sub-blocks, each prefixed by its size and ended by a zero byte.
                                // length counts up to and including that terminator. For example,
                                // one 3-byte sub-block gives 15 → 18 → 19.
                                var subBlockSize = file2Buffer[blockStart + 14].toInt() and 0xff
                                var length = 15
                                while (subBlockSize != 0) {
                                    val next = length + subBlockSize
                                    checkRange(file2Buffer, blockStart, next + 1)
                                    subBlockSize = file2Buffer[blockStart + next].toInt() and 0xff
                                    length = next + 1
                                }
                                System.arraycopy(file2Buffer, blockStart, ByteArray(length), 0, length)
                                bufferHolder.offset += length
                            } else if (label == -2) {
                                // 注释扩展，跳过其数据子块
                                checkRange(file2Buffer, blockStart, 3)
                                // In a comment extension the sub-blocks start right after the
                                // introducer and label, so the first size byte is at index 2.
                                var subBlockSize = file2Buffer[blockStart + 2].toInt() and 0xff
                                var length = 3
                                while (subBlockSize != 0) {
                                    val next = length + subBlockSize
                                    checkRange(file2Buffer, blockStart, next + 1)
                                    subBlockSize = file2Buffer[blockStart + next].toInt() and 0xff
                                    length = next + 1
                                }
                                System.arraycopy(file2Buffer, blockStart, ByteArray(length), 0, length)
                                bufferHolder.offset += length
                            } else {
                                // 纯文本扩展，跳过其数据子块
                                if (label != 1) {
                                    throw IOException()
                                }
                                checkRange(file2Buffer, blockStart, 16)
                                // A plain text extension has 15 fixed bytes before its sub-blocks,
                                // so the first size byte is at index 15.
                                var subBlockSize = file2Buffer[blockStart + 15].toInt() and 0xff
                                var length = 16
                                while (subBlockSize != 0) {
                                    val next = length + subBlockSize
                                    checkRange(file2Buffer, blockStart, next + 1)
                                    subBlockSize = file2Buffer[blockStart + next].toInt() and 0xff
                                    length = next + 1
                                }
                                System.arraycopy(file2Buffer, blockStart, ByteArray(length), 0, length)
                                bufferHolder.offset += length
                            }
                            // Extensions only advance the cursor; only an image descriptor
                            // produces a frame.
                            continue
                        }

                        // 0x2C：图像描述符及其图像数据
                        val block = ImageBufferHolder.ImageBlock()
                        checkRange(file2Buffer, blockStart, 10)
                        // Byte 9 of the 10-byte image descriptor holds the local colour table flag
                        // and size, laid out like the screen descriptor's flags.
                        val imageFlags = file2Buffer[blockStart + 9].toInt()
                        block.size = 10
                        if ((imageFlags and 0x80) != 0) {
                            block.size = (Math.pow(2.0, ((imageFlags and 7) + 1).toDouble()) * 3.0 + 10).toInt()
                        }
                        val descriptorSize = block.size
                        // descriptorSize + 2 covers the LZW minimum code size byte and the first
                        // sub-block size byte, which sits at descriptorSize + 1.
                        checkRange(file2Buffer, blockStart, descriptorSize + 2)
                        block.size = descriptorSize + 1
                        var dataBlockSize = file2Buffer[block.size + blockStart].toInt() and 0xff
                        block.size = descriptorSize + 2
                        // The image data sub-blocks are walked the same way as the extensions. For
                        // example, a 10-byte descriptor with one 5-byte sub-block gives 12 → 17 →
                        // 18.
                        while (dataBlockSize != 0) {
                            val next = block.size + dataBlockSize
                            block.size = next
                            checkRange(file2Buffer, blockStart, next + 1)
                            dataBlockSize = file2Buffer[blockStart + next].toInt() and 0xff
                            block.size = next + 1
                        }
                        val blockSize = block.size
                        block.data = ByteArray(blockSize)
                        System.arraycopy(file2Buffer, blockStart, block.data, 0, blockSize)
                        bufferHolder.imageBlock = block
                        bufferHolder.offset += block.size
                        bufferHolder.frameCount++

                        // 拼出只含当前帧的 GIF 数据后解码，并叠加到上一帧上
                        val frameStream = ByteArrayOutputStream()
                        val frameBitmap: Bitmap? = try {
                            frameStream.write(bufferHolder.header.data)
                            // graphicControl is not cleared after a frame, so a frame without its
                            // own control extension reuses the previous one.
                            val control = bufferHolder.graphicControl
                            if (control != null) {
                                val screenWidth = bufferHolder.width
                                val blockData = bufferHolder.imageBlock.data
                                // Descriptor bytes 5–8 are compared with the screen size. When
                                // they differ and the control's low bit is clear, markTransparent
                                // is called on the control before it is written.
                                if ((screenWidth != (blockData[5].toInt() and 0xff) + ((blockData[6].toInt() and 0xff) shl 8)
                                            || bufferHolder.height != (blockData[7].toInt() and 0xff) + ((blockData[8].toInt() and 0xff) shl 8))
                                    && (control.data[3].toInt() and 1) == 0
                                ) {
                                    control.markTransparent()
                                }
                                frameStream.write(control.data)
                            }
                            frameStream.write(bufferHolder.imageBlock.data)
                            frameStream.write(59)
                            frameStream.flush()
                            val frameOptions = BitmapFactory.Options()
                            frameOptions.inMutable = true
                            val config = Bitmap.Config.ARGB_8888
                            frameOptions.inPreferredConfig = config
                            val frameBytes = frameStream.toByteArray()
                            val frameInput = ByteArrayInputStream(frameBytes)
                            val decoded = BitmapFactory.decodeStream(BufferedInputStream(frameInput))
                            // A decoded frame is drawn over previousBitmap at 0,0 on a
                            // screen-sized canvas. The first frame is used as decoded, and a frame
                            // that fails to decode repeats previousBitmap.
                            if (decoded != null) {
                                val previous = bufferHolder.previousBitmap
                                if (previous == null) {
                                    decoded
                                } else {
                                    val merged = Bitmap.createBitmap(bufferHolder.width, bufferHolder.height, config)
                                    val canvas = Canvas(merged)
                                    canvas.drawBitmap(previous, 0.0f, 0.0f, null)
                                    canvas.drawBitmap(decoded, 0.0f, 0.0f, null)
                                    merged
                                }
                            } else {
                                bufferHolder.previousBitmap
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        } finally {
                            try {
                                frameStream.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                        bufferHolder.currentBitmap = frameBitmap
                        val lastDisposal = bufferHolder.lastDisposalMethod
                        if (lastDisposal > 0 && lastDisposal == 3) {
                            val count = bufferHolder.frameCount
                            if (count - 2 > 0) {
                                val index = count - 3
                                bufferHolder.previousBitmap = if (count <= 0) {
                                    null
                                } else {
                                    bufferHolder.layers[index % count].bitmap
                                }
                            } else {
                                bufferHolder.previousBitmap = null
                            }
                        }
                        // Each frame is appended as a Layer. Its disposal value becomes
                        // lastDisposalMethod, and disposalMethod goes back to 0 until the next
                        // control extension sets it.
                        decodedFrames++
                        val layers = bufferHolder.layers
                        val current = bufferHolder.currentBitmap
                        val layer = ImageBufferHolder.Layer()
                        layer.bitmap = current
                        layers.add(layer)
                        bufferHolder.lastDisposalMethod = bufferHolder.disposalMethod
                        bufferHolder.previousBitmap = bufferHolder.currentBitmap
                        bufferHolder.disposalMethod = 0
                        // 只需要前两帧
                        if (decodedFrames > 1) {
                            break
                        }
                    }
                }
                val frameCount = bufferHolder.frameCount
                // This picks layers[1 % frameCount]: the second frame when two were parsed, or the
                // only frame when there is one (1 % 1 = 0). With zero frames the result is null.
                var bitmap: Bitmap? = if (frameCount <= 0) {
                    null
                } else {
                    bufferHolder.layers[1 % frameCount].bitmap
                }
                // Only GIF bitmaps wider or taller than ImageConfig.maxSize are shrunk here; the
                // other formats get this limit from loadItemImage.
                if (bitmap!!.width > ImageConfig.maxSize || bitmap.height > ImageConfig.maxSize) {
                    val targetSize = ImageConfig.maxSize
                    var resized: Bitmap?
                    if (ImageUtils.isValid(bitmap)) {
                        val width = bitmap.width
                        val height = bitmap.height
                        LogUtils.d(
                            "ItemImageLoader",
                            " mOriginalImageWidth=$width, mOriginalImageHeight=$height"
                        )
                        if (width >= 0 && height >= 0) {
                            val sampleOptions = BitmapFactory.Options()
                            sampleOptions.outWidth = bitmap.width
                            sampleOptions.outHeight = bitmap.height
                            val max = Math.max(targetSize, targetSize)
                            // The sample size is computed for a square target of maxSize on each
                            // side.
                            sampleOptions.inSampleSize = ImageUtils.calculateInSampleSize(max, max, width, height)
                            sampleOptions.inJustDecodeBounds = false
                            val decodedBitmap: Bitmap? = try {
                                ItemImageLoader.decodeSampledBitmap(bitmap, sampleOptions, false)
                            } catch (e: OutOfMemoryError) {
                                LogUtils.d(
                                    "ItemImageLoader",
                                    "OutOfMemoryError in doFilter,  sampleSize=" + sampleOptions.inSampleSize
                                )
                                System.gc()
                                sampleOptions.inSampleSize *= 2
                                LogUtils.d(
                                    "ItemImageLoader",
                                    "OutOfMemoryError in doFilter, decrease sampleSize=" + sampleOptions.inSampleSize + ",then retry doFilter"
                                )
                                val retried = ItemImageLoader.decodeSampledBitmap(bitmap, sampleOptions, true)
                                LogUtils.d(
                                    "ItemImageLoader",
                                    "OutOfMemoryError in doFilter, after retry doFilter, bitmap is null?" + (retried == null)
                                )
                                retried
                            }
                            if (decodedBitmap != null) {
                                var sampled: Bitmap = decodedBitmap
                                val width1 = sampled.width
                                val height1 = sampled.height
                                LogUtils.d("ItemImageLoader", "create bitmap width $width1 height $height1")
                                val max1 = Math.max(targetSize, targetSize)
                                // If sampling still leaves the longest side above the limit,
                                // resizeToMax scales the bitmap down. The intermediate bitmap is
                                // recycled only when a different bitmap came back.
                                if (Math.max(height1, width1) > max) {
                                    val limited = ImageUtils.resizeToMax(sampled, max1)
                                    LogUtils.d(
                                        "ItemImageLoader",
                                        " resize create bitmap width " + limited.width + " height " + limited.height
                                    )
                                    if (limited !== sampled) {
                                        ImageUtils.recycleBitmap(sampled)
                                    }
                                    sampled = limited
                                }
                                // 输出宽度保持为偶数
                                var evenWidth = sampled.width
                                if (evenWidth % 2 != 0) {
                                    if (evenWidth > 2) {
                                        evenWidth--
                                    } else {
                                        evenWidth++
                                    }
                                    resized = Bitmap.createBitmap(evenWidth, sampled.height, sampled.config)
                                    Canvas(resized).drawBitmap(sampled, Matrix(), null)
                                    // The source is recycled only if the new bitmap is valid;
                                    // otherwise the odd-width source is kept.
                                    if (ImageUtils.isValid(resized)) {
                                        sampled.recycle()
                                    } else {
                                        resized = sampled
                                    }
                                } else {
                                    resized = sampled
                                }
                                LogUtils.d(
                                    "ItemImageLoader",
                                    "last bitmap width " + resized.width + " height " + resized.height
                                )
                            } else {
                                LogUtils.d("ItemImageLoader", "again create bitmap failed, bitmap == null")
                                resized = null
                            }
                        } else {
                            resized = null
                        }
                    } else {
                        resized = null
                    }
                    bitmap = resized
                }
                bitmap
            }

            else -> {
                // UnKnown also lands here, and it is loaded bounded to maxSize on both sides, with
                // orientation adjustment.
                val ss = ImageConfig.maxSize
                ItemImageLoader.loadItemImage(
                    maxWidth = ss,
                    maxHeight = ss,
                    context = context,
                    imageFilePath = ysPicturePath,
                    adjustOrientation = true
                ).bitmap
            }
        }

        // A PNG source is always saved as PNG. Other formats are saved as PNG only when the name
        // ends in .png or .webp, so b.webp is saved as PNG and a.gif is not.
        val saveAsPng = when (imageFormat) {
            ImageFormat.PNG -> true
            else -> fileName!!.endsWith(".png", ignoreCase = true) || fileName.endsWith(".webp", ignoreCase = true)
        }
        val filePath =
            EditorCacheDirs.createEditingFilePath(context, "temp", saveAsPng)

        ImageWriter.getInstance(context)
            .saveBitmap(bitmap = originBmp, filePath = filePath, saveAsPng = saveAsPng)

        // This receives the saved file's path, so it comes after saveBitmap, and the bitmap is
        // recycled only after both.
        ImageColorExtractor.prepareBlurredBackground(context, filePath!!)

        ImageUtils.recycleBitmap(originBmp)

        // Success is judged by ColorCacheHolder holding bitmaps, not by the save result. Either
        // way, COMPLETE then carries the temp file path.
        if (ColorCacheHolder.getInstance().hasBitmaps()) {
            emit(ResultData.success(filePath))
        } else {
            val error = Throwable(message = "Image parsing failure")
            emit(ResultData(ResultStatus.ERROR, null, error))
        }

        emit(ResultData(ResultStatus.COMPLETE, filePath, null))
    }

    /**
     * 确认 [start, start + length) 位于数据范围内，否则视为格式错误
     */
    private fun checkRange(buffer: ByteArray, start: Int, length: Int) {
        // Comparing against size - length avoids Int overflow from start + length. For example,
        // size 20, start 10 and length 13 gives 10 > 7, which throws.
        if (start < 0 || length < 0 || start > buffer.size - length) {
            throw IOException("Malformed image data")
        }
    }
}
