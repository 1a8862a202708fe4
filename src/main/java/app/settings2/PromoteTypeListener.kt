/*
 * Stores the chosen radio button as the "prompt_type" string in the "AppData" preferences each
 * time the checked button changes. Each branch gets its own preferences instance from
 * PreferencesFactory with the app-wide context; the listener holds no state.
 */
package app.settings2

import android.widget.RadioGroup
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R
import app.storage.prefs.PreferencesFactory

class PromoteTypeListener : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(
        group: RadioGroup,
        checkedId: Int,
    ) {
        // Button ids 0, 1 and 2 write prompt_0, prompt_1 and prompt_2. Id 3 writes prompt_5 and id
        // 4 writes prompt_6. The normal button writes an empty string, and any other id writes
        // nothing.
        when (checkedId) {
            R.id.promote_type_0 ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "prompt_0")

            R.id.promote_type_1 ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "prompt_1")

            R.id.promote_type_2 ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "prompt_2")

            R.id.promote_type_3 ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "prompt_5")

            R.id.promote_type_4 ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "prompt_6")

            R.id.promote_type_normal ->
                PreferencesFactory.getInstance(
                    AppApplication.mContext,
                    "AppData",
                ).putString("prompt_type", "")
        }
    }
}
