package app.insetsprovider

import androidx.appcompat.app.AppCompatActivity
import ui.insets.InsetsObserver
import ui.insets.WindowInsetsProvider

/**
 * Below API 35 the window fits the system bars itself, so the content has no insets to pad.
 */
class WindowInsetsProviderLegacy : WindowInsetsProvider {
    override fun requestInsets(activity: AppCompatActivity, observer: InsetsObserver) {
        observer.accept(WindowInsetsProvider.InsetsInfo())
    }
}
