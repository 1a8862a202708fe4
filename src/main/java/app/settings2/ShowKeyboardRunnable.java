/*
 * Deferred task that raises the soft keyboard for the redeem code field. It acts only if that
 * field still belongs to the about screen's current redeem dialog and no redeem is running.
 */
package app.settings2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alnolix.midaza.databinding.LayoutDialogRedeemCodeBinding;

public final class ShowKeyboardRunnable implements Runnable {

    public final EditText redeemInput;
    public final AboutFragment owner;

    public ShowKeyboardRunnable(AboutFragment owner, EditText redeemInput) {
        this.owner = owner;
        this.redeemInput = redeemInput;
    }

    @Override
    public final void run() {
        AboutFragment about = owner;
        LayoutDialogRedeemCodeBinding redeemBinding = about.getRedeemBinding();
        // A cleared binding yields null, which does not match a non-null field, so a closed or
        // replaced dialog makes the task a no-op.
        boolean ok = (redeemBinding != null ? redeemBinding.etRedeemCode : null) == redeemInput;
        if (!ok || about.getRedeeming()) return;
        Object systemService = redeemInput.getContext().getSystemService("input_method");
        if (!(systemService instanceof InputMethodManager)) systemService = null;
        InputMethodManager imm = (InputMethodManager) systemService;
        if (imm != null) {
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            imm.showSoftInput(redeemInput, 1);
        }
    }
}
