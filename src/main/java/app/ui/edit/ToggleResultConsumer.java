/*
 * Unboxes the received value without using it, so every call, true or false, makes the RalriZa
 * view model check and save. A null value throws on unboxing.
 */
package app.ui.edit;

import app.edit.viewmodel.RalriZaViewModel;

public final class ToggleResultConsumer implements androidx.core.util.Consumer {
    public final RalriZaFragment host;
    public ToggleResultConsumer(RalriZaFragment host) { this.host = host; }
    @Override public void accept(Object value) {
        Boolean isToggle = (Boolean) value;
        isToggle.booleanValue();
        RalriZaViewModel viewModel = this.host.getEditViewModel();
        viewModel.checkAndSave();
    }
}
