package app.download.error

/** Download failed: the output folder could not be created. */
class CreateOutputDirException : Exception("the output folder could not be created")
