/*
 * Serves two roles, one for multi-type lists and one for JSON input. As an item-type listener, it
 * maps each EyeResourceData to view type 0 when fullSpan is set and to 1 otherwise. As a
 * JsonReadable, it reads one JSON object into a BuildIdInfo, taking libraryName, arch and buildId
 * and skipping every other key. The companion's newChecked runs ResultFactory.verify on its
 * argument and returns a fresh CheckResult.
 */
package app.editor.adapter

import android.util.JsonReader
import com.chad.library.adapter4.BaseMultiItemAdapter.OnItemViewTypeListener
import app.collage.EyeResourceData
import app.json.JsonParsers.JsonReadable
import app.report.BuildIdInfo
import app.result.CheckResult
import app.result.ResultFactory
import java.io.IOException

class BuildIdJsonAdapter : OnItemViewTypeListener<Any>, JsonReadable {

    override fun onItemViewType(position: Int, data: List<Any>): Int {
        // The cast throws ClassCastException if the list holds anything other than
        // EyeResourceData.
        val item = data[position] as EyeResourceData
        return if (item.fullSpan) 0 else 1
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): Any {
        // A null reader fails here with NullPointerException before any parsing starts.
        reader!!.beginObject()
        var templateFile: String? = null
        var pkg: String? = null
        var arch: String? = null
        // Repeated keys are accepted; the last value read for a name wins.
        while (reader.hasNext()) {
            val name = reader.nextName()
            if ("libraryName" == name) {
                pkg = reader.nextString()
                if (pkg == null) {
                    throw NullPointerException("Null libraryName")
                }
            } else if ("arch" == name) {
                arch = reader.nextString()
                if (arch == null) {
                    throw NullPointerException("Null arch")
                }
            } else if ("buildId" == name) {
                templateFile = reader.nextString()
                if (templateFile == null) {
                    throw NullPointerException("Null buildId")
                }
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        // Collects every missing name before throwing, in the order arch, libraryName, buildId.
        // Example: an object with only arch gives "Missing required properties: libraryName
        // buildId".
        if (arch == null || pkg == null || templateFile == null) {
            val missing = StringBuilder()
            if (arch == null) {
                missing.append(" arch")
            }
            if (pkg == null) {
                missing.append(" libraryName")
            }
            if (templateFile == null) {
                missing.append(" buildId")
            }
            throw IllegalStateException("Missing required properties:$missing")
        }

        // BuildIdInfo receives arch first, then libraryName, then buildId.
        return BuildIdInfo(arch, pkg, templateFile)
    }

    companion object {
        @JvmStatic
        fun newChecked(any: Any?): CheckResult {
            ResultFactory.verify(any)
            return CheckResult()
        }
    }

}
