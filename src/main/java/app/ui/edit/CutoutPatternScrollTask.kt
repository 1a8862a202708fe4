/*
 * Runnable for two fragments. Type 0 passes value to BeautyFilterFragment.checkPretreatment.
 * Otherwise the pattern list scrolls to itemCount plus value, so 12 items and value -1 reach
 * position 11.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding

class CutoutPatternScrollTask// 构造函数，传入其他类的实例和要传递的值
    (val other: BaseFragment<*>, val value: Int, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> (other as BeautyFilterFragment).checkPretreatment(value)
            else -> {
                val fragment = other as CutoutPatternFragment
                fragment.binding!!.list
                    .smoothScrollToPosition(fragment.patternAdapter.itemCount + value)
            }
        }
    }
}
