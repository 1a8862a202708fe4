/*
 * Renders SimpleMenuItem entries as icon-and-title cells with an optional unlock badge. A full
 * bind (bindItem) tints icon and title by whether the row equals selectedPosition, then runs
 * updateUnlockLogo. A partial bind carrying the payload "unlock" reruns only updateUnlockLogo, so
 * callers can refresh badges without rebinding images and text. The badge depends on the item's
 * getAdAwareValue result and on the optional unlockChecker, which hides it for any item it
 * matches.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder
import app.collage.SimpleMenuItem
import app.ui.edit.FragmentCallbacks
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import midaza.bodyeditor.faceapp.R

class BottomResTextAdapter2 : BaseQuickAdapter<SimpleMenuItem, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * Read once at construction. It chooses which of two dimension resources updateUnlockLogo uses
     * as the badge's horizontal offset.
     */
    val rtlFlag = ContainerHelper.isDefaultState()

    val selectedColor =
        ColorCacheHolder.getInstance().dominantColor
    val normalColor =
        ColorCacheHolder.getInstance().colorWhite
    val primaryTextColor =
        AppApplication.appContext!!.getColor(R.color.text_primary)
    var selectedPosition: Int = -1

    class BottomResTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomResTextBinding
    }

    /**
     * Optional. When it is null, every item whose state is 2 shows the badge, because the safe
     * call yields null and the comparison with true fails.
     */
    var unlockChecker: FragmentCallbacks? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomResTextBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = BottomResTextHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SimpleMenuItem?) {
        val resTextHolder = (holder as BottomResTextHolder)
        // Unlike the payload overload, this passes a null item straight through; bindItem then
        // returns without touching the views.
        bindItem(resTextHolder, position, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SimpleMenuItem?,

        payloads: List<Any>) {
        val resTextHolder = (holder as BottomResTextHolder)
        val data = item ?: return
        // Payloads other than "unlock" match neither branch, so the row is left as it was.
        if (payloads.isEmpty()) {
            bindItem(resTextHolder, position, data)
        } else if (payloads.contains("unlock")) {
            updateUnlockLogo(resTextHolder, data.getAdAwareValue(), data)
        }
    }

    fun bindItem(holder: BottomResTextHolder, position: Int, item: SimpleMenuItem?) {
        val binding = holder.binding
        val data = item ?: return

        // rawColor and showSelect evaluate the same test, so the icon and the title always switch
        // color together.
        val rawColor = selectedPosition >= 0 && position >= 0 && selectedPosition == position
        val normalColor = if (rawColor) selectedColor else this.normalColor
        val showSelect = selectedPosition >= 0 && position >= 0 && selectedPosition == position
        val primaryTextColor = if (showSelect) selectedColor else this.primaryTextColor

        // Restores full opacity on every bind, so a recycled container always starts at 1.
        binding.bottomItemContainer.alpha = 1f
        binding.ivBottomItemIcon.setImageResource(data.getIconRes())
        binding.ivBottomItemIcon.setColorFilter(normalColor, PorterDuff.Mode.SRC_IN)
        binding.tvBottomItemName.text = context.getString(data.getTitleRes())
        binding.tvBottomItemName.setTextColor(primaryTextColor)
        binding.ivBottomItemIcon.setColorFilter(normalColor)
        // The badge is refreshed on every full bind, keeping it in step with the item just bound.
        updateUnlockLogo(holder, data.getAdAwareValue(), data)
    }

    fun updateUnlockLogo(viewHolder: BottomResTextHolder, state: Int, menuItem: SimpleMenuItem?) {
        val binding = viewHolder.binding
        // Only state 2 can show the badge. In that case it is hidden if unlockChecker matches the
        // item; otherwise it is offset by the dimension chosen by rtlFlag and shown. Any other
        // state hides it. Example: state 2 with no checker shows the badge, while state 1 hides it
        // whatever the checker says.
        if (state == 2) {
            // A null menuItem is replaced by a fresh Any, so matches always receives a non-null
            // argument.
            if (unlockChecker?.matches(menuItem ?: Any()) == true) {
                ViewVisibilityUtils.hide(binding.unlockLogo)
            } else {
                val newTranslationX: Float
                if (rtlFlag) {
                    newTranslationX = context.resources.getDimension(R.dimen.dp_m_2)
                    binding.unlockLogo.translationX = newTranslationX
                } else {
                    newTranslationX = context.resources.getDimension(R.dimen.dp_2)
                    binding.unlockLogo.translationX = newTranslationX
                }
                ViewVisibilityUtils.show(binding.unlockLogo)
            }
        } else {
            ViewVisibilityUtils.hide(binding.unlockLogo)
        }
    }
}
