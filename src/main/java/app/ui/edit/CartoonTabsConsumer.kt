/*
 * Receives a list of tab entries for the cartoon editor. It finds which group in the cartoon state
 * holds the selected item, resets the tab selection listener and inflates one title view per entry
 * asynchronously. Each inflate callback gets the entry list, its index and the selected group
 * index.
 */
package app.ui.edit

import android.text.TextUtils
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.alnolix.midaza.databinding.FragmentAiCartoonEditLayoutBinding
import explore.config.CartoonInfo
import midaza.bodyeditor.faceapp.R

class CartoonTabsConsumer(
    private val owner : AiCartoonEditFragment
): androidx.core.util.Consumer<Any?> {

    override fun accept(obj: Any?) {
        val myFragment = owner
        // The cast throws if obj is not a List. The tab count comes from this list, while the
        // selected index is searched in the state's groups.
        val value = obj as List<*>
        val loarExploreState = myFragment.getCartoonViewModel().cartoonState
        val selectedBean = loarExploreState.selectedItem
        val groups = loarExploreState.groups
        var selectIndex: Int
        // An empty group list gives -1. Otherwise the value is 0 unless a group holding the
        // selected item is found.
        if (groups.isEmpty()) {
            selectIndex = -1
        } else {
            // Falls back to the first group when the selected item is not found
            selectIndex = 0
            if (selectedBean != null) {
                // The labeled break stops at the first group with a matching id. TextUtils.equals
                // also returns true when both ids are null.
                search@ for (index in groups.indices) {
                    val cartoonInfo = groups[index] as CartoonInfo
                    for (cartoonBean in cartoonInfo.cartoonList) {
                        if (TextUtils.equals(cartoonBean.id, selectedBean.id)) {
                            selectIndex = index
                            break@search
                        }
                    }
                }
            }
        }
        (myFragment.binding!! as FragmentAiCartoonEditLayoutBinding).cartoonTitleList.apply {
            // Clearing first keeps repeated accepts from stacking several TabSelectionListeners on
            // the same tab layout.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(
                TabSelectionListener(myFragment)
            )
        }
        // 异步初始化部分 Tab 选项内容
        repeat(value.size) { index ->
            AsyncLayoutInflater(myFragment.requireContext()).inflate(
                R.layout.item_filter_title,
                (myFragment.binding!! as FragmentAiCartoonEditLayoutBinding).cartoonTitleList,
                ClothesRecognizeLambda(myFragment, value, index, selectIndex)
            )
        }
    }
}
