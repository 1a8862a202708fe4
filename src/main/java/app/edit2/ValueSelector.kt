/*
 * Function object that maps an AiTouchModelItem to its cloudResId.
 */
package app.edit2

class ValueSelector : (AiTouchModelItem) -> Any?{
    override fun invoke(p1: AiTouchModelItem): Any{
 return p1.cloudResId
    }
}
