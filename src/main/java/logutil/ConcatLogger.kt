package logutil

import logging.Logger

/**
 * Logs four parts joined with no separator under tag: ("postEvent ", "Body", "_", "save", tag)
 * logs "postEvent Body_save".
 */
object ConcatLogger {
    @JvmStatic
    fun log(first: String?, second: String?, third: String?, fourth: String?, tag: String?) {
        Logger.log(tag, first + second + third + fourth)
    }
}
