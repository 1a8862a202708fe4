package app.data2

class ResourcePaths(val basePath: String?, var resultPath: String?) {
    /**
     * Starts empty rather than null and is not a constructor argument.
     */
    var tempPath: String = ""

    /** Body part (tab) this muscle result belongs to. */
    var humanPart: String = ""
}
