/*
 * Builds a sticker title and sends it, with newlines removed, to the sticker view model along with
 * two IDs chosen by priceSuffix.
 */
package app.ui.edit

import explore.config.RalriZaBean

/**
 * Passes the selected sticker's title (or its file name) to the sticker view model.
 */
class ResultMessageTask(
    private val owner: RalriZaFragment,
    private val resolver: RalriZaBean
) : Runnable {
    override fun run() {
        val owner = owner
        val adapter = owner.mStickerPackageAdapter
        val title = if (adapter != null) {
            val pack = adapter.pack
            val localized = if (pack != null) pack.getTextByLanguage(adapter.languageCode) else null
            // With an adapter but no pack or localized text, the title is empty; only a null
            // localized title falls back to fileName.
            var oldItem = if (localized != null) localized.title else ""
            if (oldItem == null) {
                oldItem = resolver.fileName
            }
            oldItem
        } else {
            resolver.fileName
        }
        val stickerVm = owner.stickerViewModel
        // Both IDs follow the same rule.
        val strId = if (owner.priceSuffix == "Appearance") 6004 else 6005
        val strId2 = if (owner.priceSuffix == "Appearance") 6004 else 6005
        val text = title.replace("\n", "")
        stickerVm.updateText(true, text, strId, strId2)
    }
}
