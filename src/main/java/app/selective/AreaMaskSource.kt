/*
 * Rejects at construction any mode other than 1, 2 or 3, and an empty path for modes 1 and 2.
 */
package app.selective

//模式 1、2 必须带路径,模式 3 不能带路径
class AreaMaskSource(val path: String?, val mode: Int) {
    init{
        val invaild = when (mode) {
                3 -> path != null
                1, 2 ->  path == null || path.isEmpty()
                else -> true
            }
            require(!invaild ) { "Invalid Area Mask source" }
    }
}
