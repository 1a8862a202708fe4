package app.ui.edit


/** kind 0: a body sticker package download starts (true) or ends (false): the page's loading state follows it. */
class DownloadStateObserver(private val target: Any, private val kind: Int) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        when (kind) {
            0 -> {
                val fragment = target as RalriZaFragment
                val downloading = value == true
                fragment.isDownloading = downloading
                fragment.setLoading(downloading)
            }
        }
    }
}
