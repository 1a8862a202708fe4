/*
 * Keeps area masks as headerless ALPHA_8 files, one byte per pixel, whose names carry the prefix
 * and dimensions, inside a per-store session directory. withSession hands a caller-supplied writer
 * a hidden temporary directory, renames it to its final name once the writer returns, and wraps
 * the written names in an AreaMaskResult of mode-1 sources. composeMasks later turns such a result
 * back into bitmaps, deriving the backdrop from the subject or filling it in. The closed flag is
 * shared by the instance methods that call ensureOpen; after flushAndRelease they throw and the
 * session files are gone.
 */
package app.selective

import android.content.Context
import android.graphics.Bitmap
import app.image.ImageUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import java.util.regex.Pattern

class AreaMaskStore(context: Context, clearStale: Boolean) {
    /**
     * Named by a fresh random UUID so each store gets its own folder under the shared
     * area_mask_sessions root; it is only created on the first withSession call, and
     * noBackupFilesDir keeps it out of Android backups.
     */
    val sessionDir = File(File(context.applicationContext.noBackupFilesDir, "area_mask_sessions"), UUID.randomUUID().toString())
    /**
     * Set once by flushAndRelease and never reset; ensureOpen throws while it is true.
     */
    var closed = false

    /**
     * Names of files written inside the directory handed to withSession's block; a null name means
     * that mask was not produced.
     */
    data class MaskFileNames(val subject: String?, val skin: String?, val clothes: String?)
    /**
     * A validated mask file with the width and height parsed from its name; its length equals
     * width times height.
     */
    data class RawMaskFile(val file: File, val width: Int, val height: Int)

    init {
        //clearStale 为 true 时清理旧的会话目录
        if (clearStale) {
            // Deletes every subdirectory under the shared root but leaves plain files; this
            // store's own sessionDir has not been created yet, so it is unaffected.
            File(context.applicationContext.noBackupFilesDir, "area_mask_sessions").listFiles()?.forEach { file ->
                if (file.isDirectory) file.deleteRecursively()
            }
        }
    }

    companion object {
        /**
         * Returns null for a null name, so absent masks stay absent; the path is absolute and lies
         * under directory.
         */
        fun sourceOf(directory: File, fileName: String?): AreaMaskSource? {
            //模式 1:直接读取的 Mask 文件
            return fileName?.let { AreaMaskSource(File(directory, it).absolutePath, 1) }
        }

        //原始 ALPHA_8 Mask 的文件名
        fun maskFileName(width: Int, height: Int, prefix: String): String {
            // For width 640, height 480 and prefix Subject this gives Subject_640x480.a8;
            // parseRawMaskFile parses the same pattern back.
            return "${prefix}_${width}x${height}.a8"
        }

        //创建AreaMaskResult,有 Subject 时 Backdrop 由其反相得到(模式 2),否则为整张 Backdrop(模式 3)
        fun createResult(subject: AreaMaskSource?, skin: AreaMaskSource?, clothes: AreaMaskSource?): AreaMaskResult {
            // The mode-2 backdrop reuses the subject's file path; requireNotNull throws if the
            // subject source has no path, as a mode-3 source would.
            return AreaMaskResult(subject, subject?.let { AreaMaskSource(requireNotNull(it.path), 2) } ?: AreaMaskSource(null, 3), skin, clothes)
        }

        //解析文件
        @Throws(IOException::class)
        fun parseRawMaskFile(source: AreaMaskSource, prefix: String, expectedDimensions: Pair<Int, Int>?): RawMaskFile {
            // Only mode-1 sources are parsed here; modes 2 and 3 are rejected with IOException.
            if (source.mode != 1) throw IOException("Invalid direct Area Mask mode")

            val file = File(source.path ?: throw IOException("Area Mask path is missing"))
            // Quoting the prefix makes any regex characters in it literal, and matchEntire
            // requires the whole name to match, so Skin_3x2.a8 passes for prefix Skin but
            // Subject_3x2.a8 or Skin_3x2.a8.bak do not.
            val maskFileNameMatched = Regex(Pattern.quote(prefix) + "_(\\d+)x(\\d+)\\.a8").matchEntire(file.name)
                ?: throw IOException("Invalid Area Mask file name: ${file.name}")

            // toIntOrNull yields null for digit runs too large for an Int, which the check below
            // rejects just like zero sizes.
            val width = maskFileNameMatched.groupValues[1].toIntOrNull()
            val height = maskFileNameMatched.groupValues[2].toIntOrNull()

            if (width == null || height == null || width <= 0 || height <= 0) {
                throw IOException("Invalid Area Mask dimensions: ${file.name}")
            }

            // Null skips this check, as copyRawMask and maskDimensions pass.
            if (expectedDimensions != null && (width != expectedDimensions.first || height != expectedDimensions.second)) {
                throw IOException("Area Mask dimensions do not match current image")
            }

            val rawMask = RawMaskFile(file = file, width = width, height = height)
            // Long arithmetic avoids Int overflow; for Skin_3x2.a8 the file must be exactly 6
            // bytes, so a shorter or longer file, or a directory, fails.
            val byteCount = width.toLong() * height.toLong()
            if (!file.isFile || file.length() != byteCount) {
                throw IOException("Area Mask file is missing or truncated")
            }
            return rawMask
        }
        //读取 ALPHA_8 的 mask bitmap
        @Throws(IOException::class)
        fun readMaskBitmap(source: AreaMaskSource, prefix: String, width: Int, height: Int): Bitmap {
            val rawMask = parseRawMaskFile(source, prefix, Pair(width, height))
            // Created before reading so a failure anywhere below can be handled by the catch,
            // which owns this bitmap until it is returned.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
            try {
                val bytes = ByteArray(width)
                val pixels = IntArray(width)
                BufferedInputStream(FileInputStream(rawMask.file)).use { input ->
                    for (y in 0 until height) {
                        var total = 0
                        // read may return fewer bytes than asked, so the loop keeps filling the
                        // row buffer; -1 before the row is full means the stream ended early.
                        while (total < width) {
                            val count = input.read(bytes, total, width - total)
                            if (count < 0) throw IOException("Unexpected end of Area Mask file")
                            total += count
                        }
                        for (index in 0 until width) {
                            // Each byte becomes the alpha in the top 8 bits of an ARGB int with
                            // zero colour; the ALPHA_8 bitmap keeps that alpha, e.g. byte 0x80
                            // gives alpha 128.
                            pixels[index] = (bytes[index].toInt() and 0xff) shl 24
                        }
                        bitmap.setPixels(pixels, 0, width, 0, y, width, 1)
                    }
                }
            } catch (throwable: Throwable) {
                // The partly filled bitmap is handed to recycleBitmap so the caller never receives
                // it, and the original error is rethrown.
                ImageUtils.recycleBitmap(bitmap)
                throw throwable
            }
            return bitmap
        }

        fun writeMaskBitmap(directory: File, prefix: String, bitmap: Bitmap): String {
            // An invalid bitmap throws IllegalArgumentException before any file is opened.
            require(ImageUtils.isValid(bitmap)) { "Invalid Area Mask bitmap" }
            val width = bitmap.width
            val height = bitmap.height
            val fileName = maskFileName(width, height, prefix)
            // An existing file of the same name is truncated and overwritten by FileOutputStream.
            val file = File(directory, fileName)
            BufferedOutputStream(FileOutputStream(file)).use { output ->
                if (bitmap.config == Bitmap.Config.ALPHA_8) {
                    // copyPixelsToBuffer copies whole rows including any padding, so each row
                    // starts at y * rowBytes and only its first width bytes are written; e.g.
                    // width 3 with rowBytes 4 writes bytes 0–2, then 4–6, and so on.
                    val rawPixels = ByteBuffer.allocate(bitmap.byteCount).also { bitmap.copyPixelsToBuffer(it) }.array()
                    for (y in 0 until bitmap.height) {
                        output.write(rawPixels, y * bitmap.rowBytes, bitmap.width)
                    }
                } else {
                    val rowWidth = bitmap.width
                    val pixels = IntArray(rowWidth)
                    val bytes = ByteArray(rowWidth)
                    for (y in 0 until bitmap.height) {
                        bitmap.getPixels(pixels, 0, rowWidth, 0, y, rowWidth, 1)
                        for (x in pixels.indices) {
                            // Other configs keep only the alpha of each pixel, the top byte of the
                            // ARGB int, so colour is discarded.
                            bytes[x] = (pixels[x] ushr 24).toByte()
                        }
                        output.write(bytes)
                    }
                }
            }
            // Checked after use has closed and flushed the stream; on a mismatch the IOException
            // is thrown while the file stays on disk.
            if (file.length() != width.toLong() * height.toLong()) {
                throw IOException("Unexpected raw ALPHA_8 length: ${file.length()}")
            }
            return fileName
        }
    }

    //复制原始 Mask 文件
    fun copyRawMask(directory: File, prefix: String, source: AreaMaskSource): String {
        // Null expected dimensions accept any size, but the name, the mode and the exact byte
        // length are still verified.
        val rawMask = parseRawMaskFile(source, prefix, null)
        // The destination name is rebuilt from the parsed size and prefix, so it matches the
        // source name and later parses the same way.
        val fileName = maskFileName(rawMask.width, rawMask.height, prefix)
        val file = File(directory, fileName)
        BufferedInputStream(FileInputStream(rawMask.file)).use { input ->
            BufferedOutputStream(FileOutputStream(file)).use { output -> input.copyTo(output) }
        }
        val byteCount = rawMask.width.toLong() * rawMask.height.toLong()
        // Catches a copy that ended short; the partial file remains in directory when this throws.
        if (file.length() != byteCount) throw IOException("Unexpected copied raw ALPHA_8 length: ${file.length()}")
        return fileName
    }

    fun withSession(block: (File) -> MaskFileNames): AreaMaskResult {
        ensureOpen()
        // The same UUID names the temporary and the final directory: .X.tmp becomes X.
        val identifier = UUID.randomUUID().toString()

        //创建目录
        if (!sessionDir.isDirectory && !sessionDir.mkdirs()) {
            // sessionDir is created lazily; isDirectory is tested first because mkdirs returns
            // false for a directory that already exists from an earlier session.
            throw IOException("Unable to create Area Mask directory: $sessionDir")
        }

        //创建临时目录
        val temporaryDirectory = File(sessionDir, ".$identifier.tmp")
        // mkdir fails if the name already exists or sessionDir is gone, so each session starts
        // from a fresh empty directory.
        if (!temporaryDirectory.mkdir()) {
            throw IOException("Unable to create Area Mask temp directory: $temporaryDirectory")
        }

        val finalDirectory = File(sessionDir, identifier)
        try {
            //由lambda创建文件
            val fileNames = block(temporaryDirectory)
            // Rechecked after the block so a store closed while the block ran commits nothing; the
            // IllegalStateException reaches the catch, which deletes the temporary directory.
            ensureOpen()
            //重命名
            if (!temporaryDirectory.renameTo(finalDirectory)) {
                // Only a finished set of files is moved to the final name, in a single rename;
                // until then they sit in the dot-prefixed temporary directory.
                throw IOException("Unable to commit Area Mask directory: $finalDirectory")
            }

            // Each returned source is mode 1 with an absolute path under finalDirectory; with
            // fileNames (Subject_640x480.a8, null, null) the subject and a mode-2 backdrop share
            // that path while skin and clothes are null.
            return createResult(
                subject = sourceOf(finalDirectory, fileNames.subject),
                skin = sourceOf(finalDirectory, fileNames.skin),
                clothes = sourceOf(finalDirectory, fileNames.clothes)
            )
        } catch (throwable: Throwable) {
            //出错了删除这个临时目录
            temporaryDirectory.deleteRecursively()
            // Rethrown unchanged after cleanup, so a failure before the rename leaves no directory
            // of this session behind.
            throw throwable
        }
    }

    /** Closes the store (later writes fail) and deletes its session directory with its masks. */
    fun flushAndRelease() {
        closed = true
        // Any AreaMaskResult returned earlier by this store points into this directory, so its
        // files are gone afterwards.
        sessionDir.deleteRecursively()
    }

    fun ensureOpen() {
        // check throws IllegalStateException, not IOException, so callers catching only
        // IOException do not handle it.
        check(!closed) { "Area Mask file store is closed" }
    }

    //返回文件的 Subject、Skin、Clothes Mask 的共同尺寸
    @Throws(IOException::class)
    fun commonDimensions(result: AreaMaskResult): Pair<Int, Int>? {
        ensureOpen()
        // Backdrop is left out because it either shares the subject's file or has no file; each
        // maskDimensions call also verifies the file's name and length.
        val dimensions = listOfNotNull(
            result.getMask("Subject")?.let { maskDimensions("Subject", it) },
            result.getMask("Skin")?.let { maskDimensions("Skin", it) },
            result.getMask("Clothes")?.let { maskDimensions("Clothes", it) }
        )
        // With none of the three present there is nothing to compare and null is returned.
        val first = dimensions.firstOrNull() ?: return null
        // E.g. Subject 640x480 with Skin 320x240 throws; masks that all read 640x480 return (640,
        // 480).
        if (dimensions.any { it != first }) throw IOException("Area Mask sources do not share the same dimensions")
        return first
    }


    //读取返回 Subject、Backdrop、Skin、Clothes 的 bitmap
    @Throws(IOException::class)
    fun composeMasks(subjectMask: AreaMaskResult, width: Int, height: Int): MaskBundle {
        ensureOpen()
        val subjectSource = subjectMask.getMask("Subject")
        // Results from createResult always carry a backdrop; a result built without one fails here
        // with IllegalArgumentException.
        val backdropSource = requireNotNull(subjectMask.getMask("Backdrop"))
        val skinSource = subjectMask.getMask("Skin")
        val clothesSource = subjectMask.getMask("Clothes")

        var subject: Bitmap? = null
        var backdrop: Bitmap? = null
        var skin: Bitmap? = null
        var clothes: Bitmap? = null
        try {
            // Each present mask must be exactly width by height, since readMaskBitmap receives
            // them as the expected size.
            subject = subjectSource?.let { readMaskBitmap(it, "Subject", width, height) }
            skin = skinSource?.let { readMaskBitmap(it, "Skin", width, height) }
            clothes = clothesSource?.let { readMaskBitmap(it, "Clothes", width, height) }

            when (backdropSource.mode) {
                //模式 2:由 Subject 反相得到
                2 -> {
                    // Mode 2 depends on the subject read above; this covers a result whose subject
                    // source is absent.
                    val fixedSubject = subject ?: throw IOException("Subject Mask is missing for Backdrop")
                    val bitmapWidth = fixedSubject.width
                    val bitmapHeight = fixedSubject.height
                    backdrop = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8).apply {
                        try {
                            val pixels = IntArray(bitmapWidth)
                            for (y in 0 until bitmapHeight) {
                                fixedSubject.getPixels(pixels, 0, bitmapWidth, 0, y, bitmapWidth, 1)
                                for (x in 0 until bitmapWidth) {
                                    // Inverts alpha per pixel: subject alpha 200 gives backdrop
                                    // alpha 55, so the two masks sum to 255 everywhere.
                                    val inverseAlpha = 255 - (pixels[x] ushr 24)
                                    pixels[x] = inverseAlpha shl 24
                                }
                                setPixels(pixels, 0, bitmapWidth, 0, y, bitmapWidth, 1)
                            }
                        } catch (throwable: Throwable) {
                            // backdrop is not yet assigned while apply runs, so the outer catch
                            // could not release this bitmap; it is released here instead.
                            ImageUtils.recycleBitmap(this)
                            throw throwable
                        }
                    }
                }

                //模式 3:整张都是 Backdrop
                3 -> {
                    backdrop = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
                        // Opaque black gives every pixel alpha 255, so with no subject the
                        // backdrop covers the whole width by height image.
                        eraseColor(0xff000000.toInt())
                    }
                }

                else -> throw IOException("Invalid Backdrop Mask source")
            }
        } catch (throwable: Throwable) {
            // Releases whichever bitmaps were already created, nulls included, so a failure
            // returns none of them.
            ImageUtils.recycleAll(subject, backdrop, skin, clothes)
            throw throwable
        }
        // The bitmaps now belong to the returned MaskBundle; subject, skin and clothes may be
        // null.
        return MaskBundle(subject, backdrop, skin, clothes)
    }

    //读取单个 Mask 文件的尺寸
    @Throws(IOException::class)
    fun maskDimensions(prefix: String, source: AreaMaskSource): Pair<Int, Int> {
        // prefix must match the file name's prefix; unlike commonDimensions, this performs no
        // ensureOpen check.
        val rawMask = parseRawMaskFile(source, prefix, null)
        return Pair(rawMask.width, rawMask.height)
    }
}
