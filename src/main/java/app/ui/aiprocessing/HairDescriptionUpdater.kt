/*
 * Keeps the hair processing screen's description matched to fragment.hairEditType by reposting
 * itself on the fragment's mainHandler.
 */
package app.ui.aiprocessing

import midaza.bodyeditor.faceapp.R
import kotlin.random.Random

/**
 * Shows the text for fragment.hairEditType, then reposts itself after 4 to
 * 7 seconds. It repeats until selfRemoved is set.
 */
class HairDescriptionUpdater(private val fragment: AiHairProcessingFragment) : Runnable {
    override fun run() {
        // This check is the only exit; once it returns, nothing posts this runnable again.
        if (fragment.selfRemoved) {
            return
        }
        // Several types share one text, such as the blonde text for three keys, and any unlisted
        // type falls back to the fishtail text.
        val textRes = when (fragment.hairEditType) {
            "jinzong" -> R.string.ai_hair_process_blonde
            "tiaoran" -> R.string.ai_hair_process_ribbon_highlight
            "hairstyle-straight" -> R.string.ai_hair_process_straight
            "hairline" -> R.string.ai_hairline
            "mihui" -> R.string.ai_hair_process_blonde
            "haircurly" -> R.string.ai_hair_process_wave
            "hairstyle-bob" -> R.string.ai_hair_process_bob
            "chunjin" -> R.string.ai_hair_process_blonde
            "chunyin" -> R.string.ai_hair_process_bleach
            "hairvoluminous" -> R.string.ai_hair_thickness
            "hairsmooth" -> R.string.ai_hair_smoothness
            else -> R.string.ai_hair_process_fishtail
        }

        // Each run maps the same field, so the shown text only changes if hairEditType changes
        // between runs.
        fragment.binding.processDescription.setText(textRes)

        val delay = Random.nextInt(4, 8) * 1000
        fragment.mainHandler.postDelayed(this, delay.toLong())
    }
}
