/*
 * Plays two roles. As a view-type listener, it returns each FacePresetsManageItem's info.kind. As
 * a JSON reader, it builds FileContents from an object carrying a filename string and base64
 * contents. Unknown keys are skipped, and a repeated key keeps its last value. Both fields must be
 * present or reading fails.
 */
package app.editor.adapter

import android.util.Base64
import android.util.JsonReader
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.collage.FacePresetsManageItem
import json.JsonTransform
import report.FileContents
import java.io.IOException

class FileContentTypeAdapter : BaseMultiItemAdapter.OnItemViewTypeListener<Any>,
    JsonTransform.JsonReadable<FileContents> {
    @Throws(IOException::class)
    override fun read(reader: JsonReader): FileContents {
        var filename: String? = null
        var contents: ByteArray? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "filename" -> filename = reader.nextString()
                    ?: throw NullPointerException("Null filename")
                "contents" -> contents = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                    ?: throw NullPointerException("Null contents")
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        if (filename != null && contents != null) {
            return FileContents(filename, contents)
        }
        // Names every missing field. For example, {"filename":"a"} fails with "Missing required
        // properties: contents".
        val builder = StringBuilder()
        if (filename == null) {
            builder.append(" filename")
        }
        if (contents == null) {
            builder.append(" contents")
        }
        throw IllegalStateException("Missing required properties:$builder")
    }

    override fun onItemViewType(position: Int, items: List<Any>): Int {
        // Every item must be a FacePresetsManageItem, or the cast throws.
        return (items[position] as FacePresetsManageItem).info.kind
    }
}
