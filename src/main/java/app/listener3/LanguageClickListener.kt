/*
 * Applies a tapped language row. It saves the locale code in the AppData preferences, rebuilds the
 * application context for the new locale and moves the selection mark in the adapter. When the
 * selection indices differ, it restarts the settings screen.
 */
package app.listener3

import android.content.Intent
import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.SettingActivity
import event.LanguageChangedEvent
import app.events.EventBus
import app.locale2.LanguageManager
import locale.LocaleHelper
import app.model.LocaleEntry
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import app.storage.prefs.PreferencesFactory
import app.settings2.LanguageFragment
import com.chad.library.adapter4.BaseQuickAdapter

class LanguageClickListener(
    val owner: Any,
    ): BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val fragment = owner as LanguageFragment
        val item = adapter.items.getOrNull(position) as LocaleEntry?
        if (item != null) {
            // Initialises the language view model before the language changes
            fragment.languageViewModel

            val context = AppApplication.mContext
            val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            editor.putString("Select_Language", item.code)
            LocaleHelper.onLanguageChanged(context)
            // AppApplication.mContext is replaced with the localized context, so later readers of
            // that field see the new language.
            AppApplication.mContext = LanguageManager.applyLocale(AppApplication.mContext)

            val adapter = fragment.adapter
            if (adapter != null) {
                item.selected = true
                adapter.notifyItemChanged(position)
                val itemCount = adapter.items.size
                val pre = adapter.previousIndex
                // The old row is cleared only when previousIndex is a valid index other than the
                // tapped one; -1 or an out-of-range value skips it.
                if (pre >= 0 && pre < itemCount && pre != position) {
                    adapter.items[pre]?.selected = false
                    adapter.notifyItemChanged(adapter.previousIndex)
                }
                adapter.previousIndex = position
            }
        }
        val adapter1 = fragment.adapter
        // This check runs even when no item was found. Because previousIndex now equals the tapped
        // position, the restart happens when selectedIndex differs from it, e.g. selectedIndex 0
        // and a tap on row 3.
        if (adapter1 != null && (adapter1.selectedIndex != adapter1.previousIndex)) {
            FragmentNavigator.replace(fragment.hostActivity, LanguageFragment::class.java)
            EventBus.getInstance()
            EventBus.post(LanguageChangedEvent())
            fragment.startActivity(Intent(fragment.appContext, SettingActivity::class.java))
            fragment.hostActivity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
            fragment.hostActivity.finish()
        }
    }
}
