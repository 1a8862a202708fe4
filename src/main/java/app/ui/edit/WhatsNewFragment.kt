/*
 * Shows a swipeable pager of tool cards built from ToolItem.createDefaultItems and tracks which
 * card is on screen and whether the user has already acted. The page-change listener keeps
 * selectedIndex in step with the pager, and getItems and getSelectedIndex expose both to outside
 * code. The close button and back each record CLOSE and pop the page, guarded by getEnabled, so
 * only the first action counts.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.edit2.ToolItem
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import com.alnolix.midaza.databinding.FragmentWhatNewsLayoutBinding
import com.alnolix.midaza.databinding.ItemWhatnewsCardLayoutBinding
import com.bumptech.glide.Glide

/**
 * What's new page shown once by the home screen: one card a new tool, "Try now" opens the tool of
 * the card on screen (TryNowClickListener), close just leaves.
 */
class WhatsNewFragment : BaseFragment<FragmentWhatNewsLayoutBinding>() {

    enum class Action { NONE, CLOSE, TRY_NOW }

    private var items: List<ToolItem> = emptyList()
    /**
     * Starts at 0 to match the pager's first page; only onPageSelected changes it, so it stays 0
     * if the user never swipes.
     */
    private var selectedIndex = 0
    private var selectedAction = Action.NONE

    /** False once an action was taken, so a second tap does nothing. */
    fun getEnabled(): Boolean = selectedAction == Action.NONE && isAdded

    fun setSelectedAction(action: Action) {
        selectedAction = action
    }

    fun getItems(): List<ToolItem> = items

    fun getSelectedIndex(): Int = selectedIndex

    override fun createBinding(inflater: LayoutInflater): FragmentWhatNewsLayoutBinding {
        return FragmentWhatNewsLayoutBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // Must be filled before the adapter is attached, because CardAdapter reads items for its
        // count and cards.
        items = ToolItem.createDefaultItems(hostActivity)
        binding.ultraViewpager.adapter = CardAdapter()
        binding.ultraViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
        val tryNow = TryNowClickListener(this)
        binding.tryNowBtn.setOnClickListener { tryNow.invoke(it) }
        binding.btnClose.setOnClickListener {
            if (getEnabled()) {
                setSelectedAction(Action.CLOSE)
                // CLOSE is set before popping, so a second tap while the pop is under way fails
                // getEnabled.
                FragmentNavigator.popFragment(hostActivity, WhatsNewFragment::class.java)
            }
        }
    }

    override fun onBackPressed(): Boolean {
        if (getEnabled()) {
            setSelectedAction(Action.CLOSE)
            FragmentNavigator.popFragment(hostActivity, WhatsNewFragment::class.java)
        }
        // Back is consumed even after an action was taken, so it never reaches the host while the
        // page is leaving.
        return true
    }

    /** One card a tool: preview image, icon and title. */
    inner class CardAdapter : PagerAdapter() {
        override fun getCount(): Int = items.size

        /**
         * The page key is the card's root view, since instantiateItem returns that same view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            // Not attached on inflate; the root is added by hand below, and destroyItem removes
            // that same view.
            val card = ItemWhatnewsCardLayoutBinding.inflate(LayoutInflater.from(container.context), container, false)
            card.description.text = item.title
            card.icon.setImageURI(item.iconUri)
            Glide.with(this@WhatsNewFragment).load(item.whatsNewUri).into(card.imageCover)
            container.addView(card.root)
            return card.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}
