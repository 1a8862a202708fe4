/*
 * Click callback for a MaterialDialog button whose invoke does nothing.
 */
package app.model

import com.afollestad.materialdialogs.MaterialDialog

public class DialogDismissAction:(MaterialDialog)->Unit{
    override fun invoke(builder:MaterialDialog ){
    }
}
