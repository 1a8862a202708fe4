/*
 * Two-button confirmation dialog on BaseDialog's default window style: the positive button gets a
 * DebouncedDismissClickListener and the negative one a ConfirmClickListener with code 1, both
 * given this dialog.
 */
package app.dialog4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.ui.ChildDialogCallback
import gallery.ConfirmClickListener
import midaza.bodyeditor.faceapp.R

class ConfirmDialog : BaseDialog() {
    /**
     * Set only in onCreateContentView, so it is unset until the view is created.
     */
    private lateinit var rootView: View
    var listener: ChildDialogCallback? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(R.layout.dialog_ask, container, false)
        rootView.findViewById<CardView>(R.id.btn_positive).setOnClickListener(
            DebouncedDismissClickListener(
                this
            )
        )
        rootView.findViewById<CardView>(R.id.btn_negative).setOnClickListener(ConfirmClickListener(this, 1))
        return rootView
    }
}
