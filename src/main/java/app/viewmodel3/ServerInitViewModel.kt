package app.viewmodel3

import androidx.lifecycle.ViewModel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.ExploreMoreInfoLoader

/**
 * Calls server initialization with the application context when created.
 */
class ServerInitViewModel : ViewModel() {

    init {
        // Runs for every new instance, so the loader's init can run more than once.
        ExploreMoreInfoLoader.getInstance(AppApplication.mContext)
    }
}
