/*
 * Runnable that smooth-scrolls an AreaAdjustFragment's menu list to a fixed position.
 */
package app.ui.edit

class MenuScrollRunnable3(val owner: AreaAdjustFragment, val position: Int) : Runnable {

    override fun run() {
        owner.binding!!.rvMenuList?.smoothScrollToPosition(position)
    }
}
