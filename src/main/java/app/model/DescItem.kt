package app.model

public class DescItem
(
        val titleResId: Int = -1,
        public val label: String? = null,
        val orderIndex: Int = -1
) : Cloneable {

    // Shallow copy; on CloneNotSupportedException it rebuilds from the three constructor values.
    public override fun clone(): DescItem {
        return try {
            super.clone() as DescItem
        } catch (ignore: CloneNotSupportedException) {
            DescItem(titleResId, label, orderIndex)
        }
    }

}
