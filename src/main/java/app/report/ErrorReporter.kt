package app.report

import app.reportinfo.ReportInfo
import logging.Logger2

/** Reports an edit a module could not do (e.g. "BgBlur" with a style whose asset is missing) to the log. */
object ErrorReporter {
    fun report(module: String, info: ReportInfo) {
        Logger2.log("ErrorReporter", "$module: $info")
    }
}
