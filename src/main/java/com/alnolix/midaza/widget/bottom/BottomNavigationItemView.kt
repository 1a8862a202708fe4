/*
 * Shows one bottom-navigation entry as an icon and a name with separately chosen colours, plus a
 * new-feature dot. The dot is shown when any stored key is still new to NewFeatureManager. That
 * check runs again whenever the key list is replaced, or when the manager reports a dismissal
 * while the view is attached.
 */
package com.alnolix.midaza.widget.bottom

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.a1_2
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding
import com.alnolix.midaza.utils.NewFeatureManager
import app.ui.view.hide
import app.ui.view.show

class BottomNavigationItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0), NewFeatureManager.FeatureListener {

    private val newFeatureKeys = ArrayList<String>()
    val binding = ItemEditBottomResTextBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun bind(iconResId: Int, nameColor: Int, iconColor: Int, name: String?) {
        binding.apply {
            tvBottomItemName.run {
                setTextColor(nameColor)
                text = name
            }
            ivBottomItemIcon.run {
                setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                setImageResource(iconResId)
                setColorFilter(iconColor)
            }
        }
    }

    /**
     * Checks every key without stopping early; an empty list leaves visibility false and hides the
     * dot.
     */
    fun updateNewFeaturePoint() {
        var visibility = false
        newFeatureKeys.forEach {
            if (NewFeatureManager.isNewFeature(it)) {
                visibility = true
            }
        }
        a1_2.b("setupNewFeaturePoint visibility = ", 4, "BottomNavigationItemView", visibility)
        binding.apply {
            if (visibility) {
                newFeaturePoint.show()
            } else {
                newFeaturePoint.hide()
            }
        }
    }


    override fun onFeatureDismissed(showKey: String) {
        updateNewFeaturePoint()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listens only while attached; onDetachedFromWindow removes the listener.
        NewFeatureManager.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NewFeatureManager.getInstance().listeners.remove(this)
    }

    /**
     * Copies the keys, so later changes to the caller's list do not affect the dot until this is
     * called again.
     */
    fun setNewFeatureKeyList(keyList: List<String>?) {
        newFeatureKeys.clear()
        if (keyList != null && keyList.isNotEmpty()) {
            newFeatureKeys.addAll(keyList)
        }
        updateNewFeaturePoint()
    }
}
