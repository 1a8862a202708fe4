package app.billing

import com.zenvafen.filepicker.entity.ImageFile

class SampleImageRepository {
    val sampleImages: List<ImageFile>
    val blurSampleImages: List<ImageFile>

    /**
     * Both lists are built once per instance. Every image is marked as a sample with a face detect
     * result of 0.
     */
    init {
        sampleImages = listOf(*
            arrayOf(
                ImageFile("woman_sample_01").setSample(true).setFaceDetectResult(0),
                ImageFile("man_sample_01").setSample(true).setFaceDetectResult(0),
                ImageFile("woman_sample_02").setSample(true).setFaceDetectResult(0),
                ImageFile("man_sample_02").setSample(true).setFaceDetectResult(0)
            )
        )
        blurSampleImages = listOf(*
            arrayOf(
                ImageFile("enhance_man_blur").setSample(true).setFaceDetectResult(0),
                ImageFile("enhance_woman_blur").setSample(true).setFaceDetectResult(0)
            )
        )
    }

    companion object Companion {
        @Volatile
        var instance: SampleImageRepository? = null
    }
}
