package upload

import uploader.UploadTask

class AiTaskUploadFactory() {

    companion object {

    }

    class Builder {

        /**
         * Keyed by mode, so adding a mode again replaces its task.
         */
        private val entries = mutableMapOf<UploadMode, UploadTask>()

        private val items = mutableListOf<UploadMode>()

    }
}
