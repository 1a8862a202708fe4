/*
 * Inflates the back-operation layout as a plain fragment. Each of its three clicks first removes
 * the fragment from its parent manager and then reports to the listener: discard as onConfirm, the
 * other two as onCancel.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alnolix.midaza.databinding.DialogBackOperationBinding

/** Asks before leaving the editor: discard confirms, start over or a tap outside cancels; either closes it. */
class DiscardConfirmFragment : Fragment() {
    interface Listener {
        fun onCancel()
        fun onConfirm()
    }

    /**
     * Nullable: with no listener set, the clicks still close the fragment.
     */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogBackOperationBinding.inflate(inflater, container, false)
        binding.btnDiscard.setOnClickListener { close(); listener?.onConfirm() }
        binding.btnStartover.setOnClickListener { close(); listener?.onCancel() }
        binding.root.setOnClickListener { close(); listener?.onCancel() }
        return binding.root
    }

    private fun close() {
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
