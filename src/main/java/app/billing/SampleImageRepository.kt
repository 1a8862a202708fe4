/*
 * Provides two fixed lists of bundled sample images: four portrait samples and two blurred enhance
 * samples. Every entry is flagged as a sample and marked as having a face detected.
 */
package app.billing

import com.zenvafen.filepicker.entity.ImageFile

class SampleImageRepository {
    val sampleImages: List<ImageFile>
    val blurSampleImages: List<ImageFile>

    init {
        // Both lists are built once per instance in init. listOf over a spread array gives
        // read-only lists.
        sampleImages = listOf(*
            arrayOf(
                ImageFile("woman_sample_01").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE),
                ImageFile("man_sample_01").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE),
                ImageFile("woman_sample_02").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE),
                ImageFile("man_sample_02").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE)
            )
        )
        blurSampleImages = listOf(*
            arrayOf(
                ImageFile("enhance_man_blur").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE),
                ImageFile("enhance_woman_blur").setSample(true).setFaceDetectResult(ImageFile.HAS_FACE)
            )
        )
    }

    companion object Companion {
        @Volatile
        var instance: SampleImageRepository? = null
    }
}
