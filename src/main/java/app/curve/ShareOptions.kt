/*
 * Lists the share and follow-up actions as items that pair a numeric id with an icon and a label.
 */
package app.curve

import app.model.OperationItem
import midaza.bodyeditor.faceapp.R

object ShareOptions {
    /**
     * List order differs from id order: facebook has id 3 but comes fifth.
     */
    val shareItems = arrayListOf(
        OperationItem(1, R.drawable.icon_new_edit, R.string.item_new),
        OperationItem(2, R.drawable.icon_share, R.string.item_share),
        OperationItem(4, R.drawable.icon_instagram, R.string.item_instagram),
        OperationItem(5, R.drawable.icon_messenger, R.string.item_Messenger),
        OperationItem(3, R.drawable.icon_facebook, R.string.item_facebook),
        OperationItem(6, R.drawable.icon_x, R.string.item_x),
        OperationItem(7, R.drawable.icon_whatsapp, R.string.item_whatsapp),
    )
}
