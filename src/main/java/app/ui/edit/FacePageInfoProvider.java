/*
 * Function0 that returns the FacePageInfoRepository companion's getInstance() result each time it
 * is invoked.
 */
package app.ui.edit;

import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository;

public final class FacePageInfoProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return FacePageInfoRepository.Companion.getInstance();
    }
}
