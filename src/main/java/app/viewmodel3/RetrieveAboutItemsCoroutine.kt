/*
 * Builds the about list for ImageListViewModel. The legal items come first. An ad personalization
 * entry follows when the consent status equals 3, and a redeem code entry follows when the user is
 * not pro.
 */
package app.viewmodel3

import app.ads.ConsentManager
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication
import app.model.SettingItem
import app.curve.SettingItemLists
import midaza.bodyeditor.faceapp.R

class RetrieveAboutItemsCoroutine(private val viewModel: ImageListViewModel) {
    suspend operator fun invoke() {
        val list = mutableListOf<SettingItem>()
        list.addAll(SettingItemLists.legalItems)
        if (ConsentManager.instance.consentInformation.consentStatus == 3) {
            list.add(SettingItem(7003, -1, R.string.ad_personalization, true))
        }
        if (!SubscriptionManager.getInstance(AppApplication.appContext).isPro()) {
            list.add(SettingItem(7004, -1, R.string.about_item_redeem_code, true))
        }
        // postValue allows this to be called from a background coroutine.
        viewModel.items.postValue(list)
    }
}
