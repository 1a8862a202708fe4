/*
 * Contract for a provider that reports window insets through InsetsObserver, plus the callback and
 * inset values handed to callers.
 */
package ui.insets

import androidx.appcompat.app.AppCompatActivity

interface WindowInsetsProvider {
    /**
     * InsetsObserver casts whatever it receives to InsetsInfo, so implementations must pass
     * InsetsInfo instances.
     */
    fun requestInsets(activity: AppCompatActivity, observer: InsetsObserver)

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface InsetsCallback {
        fun onInsets(insets: InsetsInfo)
    }

    /**
     * Gson maps the JSON names left, top, right and bottom onto these fields, all zero by default.
     */
    class InsetsInfo {
        @com.google.gson.annotations.SerializedName("left")
        @JvmField var left: Int = 0

        /**
         * Unlike the other three sides, top has no JvmField, so Java code reaches it only through
         * getTop and setTop.
         */
        @com.google.gson.annotations.SerializedName("top")
        private var top: Int = 0

        @com.google.gson.annotations.SerializedName("right")
        @JvmField var right: Int = 0

        @com.google.gson.annotations.SerializedName("bottom")
        @JvmField var bottom: Int = 0

        /**
         * An all-zero info counts as empty yet still passes isValid.
         */
        fun isEmpty(): Boolean =
            left == 0 && top == 0 && right == 0 && bottom == 0

        fun getLeft(): Int {
            return left
        }

        fun setLeft(left: Int) {
            this.left = left
        }

        fun getTop(): Int {
            return top
        }

        fun setTop(top: Int) {
            this.top = top
        }

        fun getRight(): Int {
            return right
        }

        fun setRight(right: Int) {
            this.right = right
        }

        fun getBottom(): Int {
            return bottom
        }

        fun setBottom(bottom: Int) {
            this.bottom = bottom
        }

        /**
         * Any negative side fails. With left = -1 the observer skips these insets and falls back
         * to the stored last ones.
         */
        fun isValid(): Boolean =
            left >= 0 && top >= 0 && right >= 0 && bottom >= 0

        override fun toString(): String {
            return "InsetsInfo(left=$left, top=$top, right=$right, bottom=$bottom)"
        }
    }
}
