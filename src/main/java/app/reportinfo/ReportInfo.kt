package app.reportinfo

/** What a report carries besides its module: when it happened. */
class ReportInfo(val timeMillis: Long) {
    override fun toString(): String = "ReportInfo(time=$timeMillis)"

    companion object {
        /** A report of now. */
        fun current(): ReportInfo = ReportInfo(System.currentTimeMillis())
    }
}
