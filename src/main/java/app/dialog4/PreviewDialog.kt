/*
 * Full-screen, non-cancelable dialog that lists by name the resources behind a set of layers: the
 * ones assigned before it opens, or else the locked items from LayerItemUtil. An argument picks
 * one of three description texts. The listener receives clicks on the pro button and, from the
 * hide button, the layer list, after which the dialog closes; both buttons are throttled to one
 * click per 450 ms. A showing flag makes show ignore a second call or one after state is saved.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.throttleClicks
import app.editor3.LayerItemUtil
import app.edit2.CloudFileRegistry
import app.edit2.ResourceRegistry
import app.model2.SpacerItem
import app.model2.StickerItem
import app.settings2.ProOrDismissClickListener
import app.sticker.item.MaskStickerItem
import com.alnolix.midaza.utils.normal.TextStyleUtils
import app.editor.adapter.LayerPreviewAdapter
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import graphics.item.BaseItem
import lookup.property.LookupProperty
import midaza.bodyeditor.faceapp.R

class PreviewDialog : BaseDialog() {

    var listener: PreviewListener? = null
    private val previewAdapter = LayerPreviewAdapter()
    private val selectedNames = ArrayList<String>()
    var layers: ArrayList<BaseItem>? = null

    var showing = false
    private var mergeType = 0

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.dialog_layer_preview, container, false)

        // The dialog already exists by the time the content is built, so back presses and outside
        // taps are turned off here.
        dialog?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }

        arguments?.let {
            // A missing key reads as 0, so without a value the merge text is shown; 1 gives the
            // save text, 2 the finish text.
            mergeType = it.getInt("mergeType")
            root.findViewById<TextView>(R.id.text_preview_content_desc).setText(
                when (mergeType) {
                    1 -> R.string.preview_content_save_desc
                    2 -> R.string.preview_content_finish_desc
                    else -> R.string.preview_content_merge_desc
                }
            )
        }

        TextStyleUtils.applyBoldStyle(root.findViewById<TextView>(R.id.text_preview))
        TextStyleUtils.applyBoldStyle(root.findViewById<TextView>(R.id.text_preview_content))
        TextStyleUtils.applyBoldStyle(root.findViewById<TextView>(R.id.text_hide))

        root.findViewById<RecyclerView>(R.id.unavailable_layer_list).run {
            layoutManager = CenterLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            adapter = previewAdapter
        }

        // Layers set by the caller take precedence; the locked items are used only when none were
        // given, and the result is kept for the hide button.
        layers = layers ?: LayerItemUtil.getLockedItems()
        layers?.let {
            // Cleared first so a recreated view doesn't add names twice.
            selectedNames.clear()
            // Items without a resolvable name are dropped, and distinct keeps one entry per name,
            // so two stickers from the same resource show once.
            selectedNames += it.mapNotNull { item ->
                when (item) {
                    is MaskStickerItem -> LayerItemUtil.findStickerByPath(item.path).second?.thumbnail

                    is StickerItem ->
                        ResourceRegistry.getInstance().findByResource(item.resourceFeature)?.itemName

                    is SpacerItem ->
                        (item.effect as? LookupProperty)?.let { l ->
                            CloudFileRegistry.getInstance().findFileByName(l.feature)?.itemName
                        }

                    else -> null
                }
            }.distinct()
            previewAdapter.items = selectedNames
        }

        root.findViewById<View>(R.id.close).setOnClickListener(ProOrDismissClickListener(this, 1))
        throttleClicks(450L, root.findViewById(R.id.btn_midaza_pro)).subscribe {
            listener?.onPreviewClick()
        }
        throttleClicks(450L, root.findViewById(R.id.btn_hide)).subscribe {
            // Passes the previewed layers to the listener, then closes.
            listener?.onItemsSelected(layers ?: ArrayList())
            dismiss()
        }
        return root
    }

    override fun applyWindowStyle() {
        // Replaces the base style without calling super: no gravity or navigation bar colour is
        // set, and the window fills the screen through the overrides below.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.apply {
                decorView.setPadding(0, 0, 0, 0)
                setBackgroundDrawableResource(R.color.transparent)    // Set the background transparent
                val layoutParams = attributes
                layoutParams.width = getWindowWidth()
                layoutParams.height = getWindowHeight()
                attributes = layoutParams
            }
        }
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun dismiss() {
        dismissAllowingStateLoss()
        showing = false
    }

    /**
     * Open the dialog box
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Showing after the manager has saved its state would fail the fragment commit, so such
        // calls are dropped along with repeats.
        if (showing || manager.isStateSaved) {
            return
        }
        super.show(manager, tag)
        showing = true
    }

    interface PreviewListener {

        fun onPreviewClick()

        fun onItemsSelected(list: ArrayList<BaseItem>)
    }
}
