/*
 * Shows a vertical list of cartoon categories. Each row has a title in the chosen language and a
 * nested grid of that category's entries. The span count and language code are fixed once in init,
 * from the device type and the selected locale. Each bind reuses or creates the inner
 * CartoonInfoAdapter, gives it the category's items, and attaches a debounced click listener that
 * also gets this outer adapter.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCartoonListBinding
import com.alnolix.midaza.utils.CommonUtils2
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import app.image.DeviceUtils
import app.image.LanguageUtils
import app.locale2.LanguageManager
import app.ui.AiCartoonListFragment
import explore.config.CartoonInfo
import com.chad.library.adapter4.BaseQuickAdapter
class CartoonListAdapter : BaseQuickAdapter<CartoonInfo, RecyclerView.ViewHolder>() {
  private var spanCount = 2
  /**
   * Key passed to findText. It is set only in init, so a language change needs a new adapter.
   */
  var languageCode: String
    private set
  var listFragment: AiCartoonListFragment? = null

  override fun onBindViewHolder(holder: ViewHolder, position: Int, item: CartoonInfo?) {
    val viewHolder = holder as CartoonViewHolder
    val cartoonInfo = item ?: return
    val binding = viewHolder.binding
    // Falls back to an empty title when no text matches languageCode.
    binding.tvCartoonType.text = cartoonInfo.findText(languageCode)?.title ?: ""
    val list = binding.cartoonInfoList
    // A recycled row that already holds a CartoonInfoAdapter reuses it. Only a new inner adapter
    // gets a GridLayoutManager, so the span count is applied once per list view.
    val infoAdapter = list.adapter as? CartoonInfoAdapter ?: CartoonInfoAdapter().also {
      list.layoutManager =
        GridLayoutManager(binding.root.context, spanCount, RecyclerView.VERTICAL, false)
    }
    infoAdapter.items = cartoonInfo.items
    list.adapter = infoAdapter
    val clickListener = CartoonItemClickListener(infoAdapter, this)
    // The click listener is replaced on every bind and wrapped in a debounce with 500 as its
    // interval.
    infoAdapter.setOnItemClickListener(DebouncedClickListener(500, clickListener))
  }

  override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemCartoonListBinding.inflate(
      LayoutInflater.from(context), parent, false
    )
    val viewHolder = CartoonViewHolder(binding.root)
    viewHolder.binding = binding
    return viewHolder
  }

  init {
    // Tablets get three grid columns, other devices two.
    spanCount = if (DeviceUtils.isTablet(AppApplication.mContext)) 3 else 2
    languageCode = LanguageManager.getSelectLanguageLocale(AppApplication.mContext).language
    val locale = CommonUtils2.getLocale(AppApplication.mContext)
    // Chinese with country TW switches the key to zh-Hant. Every other locale keeps its bare
    // language code, such as "zh" or "en".
    if (LanguageUtils.isChinese(languageCode) && "TW" == locale.country) {
      languageCode = "zh-Hant"
    }
  }

  class CartoonViewHolder(view: View) : ViewHolder(view) {
    lateinit var binding: ItemCartoonListBinding
  }
}
