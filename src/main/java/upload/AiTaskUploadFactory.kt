/*
 * Gives a builder a mutable mode-to-task map and an ordered mode priority list.
 */
package upload

import contracts.UploadTask

class AiTaskUploadFactory() {

    companion object {

    }

    class Builder {

        val modes = mutableMapOf<UploadMode, UploadTask>()

        val priorities = arrayListOf<UploadMode>()

    }
}
