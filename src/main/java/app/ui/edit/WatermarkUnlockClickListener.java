/*
 * Click handler on the cartoon edit screen that opens the AiHairProcessingFragment dialog with an
 * unlock id. It does nothing while that dialog is already found.
 */
package app.ui.edit;

import android.os.Bundle;
import android.view.View;

import explore.config.CartoonBean;
import app.navigation.FragmentNavigator;
import app.dialog4.AiHairProcessingFragment;

public final class WatermarkUnlockClickListener implements View.OnClickListener {
    public final AiCartoonEditFragment owner;

    public WatermarkUnlockClickListener(AiCartoonEditFragment aiCartoonEditFragment) {
        this.owner = aiCartoonEditFragment;
    }

    @Override
    public final void onClick(View view) {
        AiCartoonEditFragment aiCartoonEditFragment = this.owner;
        if (FragmentNavigator.findDialog(aiCartoonEditFragment.getHostActivity(), AiHairProcessingFragment.class) != null) {
            return;
        }
        Bundle bundle = new Bundle();
        CartoonBean cartoonBean = aiCartoonEditFragment.getGetExpandViewModel().getAiCartoonHelper().getCartoonBean();
        // With a cartoon bean, unlockId is "watermark_" plus the bean's identifier; for example,
        // identifier abc gives watermark_abc. Without a bean, the dialog gets an empty bundle.
        if (cartoonBean != null) {
            bundle.putString("unlockId", "watermark_" + cartoonBean.getIdentifier());
        }
        FragmentNavigator.openDialog(aiCartoonEditFragment.getHostActivity(), AiHairProcessingFragment.class, bundle, false);
    }
}
