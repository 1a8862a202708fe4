/*
 * Function that reacts to two kinds of input, chosen by type. Type 0 mirrors a
 * BottomFaceFragment's save state into its loading UI, and when saving ends it also posts a
 * ResetEvent with 0. Any other type takes a navigation request for ImageEditActivity and removes
 * the search bubble when the request is new and names a target class.
 */
package app.ui.edit;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.events.EventBus;
import app.events.model.ResetEvent;
import app.viewmodel3.PageNavigationViewModel;
import app.edit.viewmodel.BaseEditViewModel2;

public final class ResultHandler2 implements kotlin.jvm.functions.Function1 {
    /**
     * 0 expects a BottomFaceFragment target with a SaveUIState; any other value expects an
     * ImageEditActivity with a NavigationRequest.
     */
    public final int type;
    public final Object target;

    public ResultHandler2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                BottomFaceFragment bottomFaceFragment = (BottomFaceFragment) target;
                BaseEditViewModel2.SaveUIState saveUIState = (BaseEditViewModel2.SaveUIState) obj;
                // A fragment that is not added ignores the state.
                if (!bottomFaceFragment.isAdded()) {
                    return kotlin.Unit.INSTANCE;
                }
                if (saveUIState.getSaving()) {
                    // While saving, setLoading(true) needs showDialog but postLoadingState(true)
                    // runs either way; e.g. saving with showDialog false only posts the loading
                    // state.
                    if (saveUIState.getShowDialog()) {
                        bottomFaceFragment.setLoading(true);
                    }
                    bottomFaceFragment.postLoadingState(true);
                } else {
                    // Both loading calls are cleared before the reset event is posted.
                    bottomFaceFragment.setLoading(false);
                    bottomFaceFragment.postLoadingState(false);
                    EventBus eventBus = EventBus.getInstance();
                    eventBus.post(new ResetEvent(0));
                }
                return kotlin.Unit.INSTANCE;
            default:
                ImageEditActivity imageEditActivity = (ImageEditActivity) target;
                PageNavigationViewModel.NavigationRequest navigationRequest = (PageNavigationViewModel.NavigationRequest) obj;
                int defaultCode = ImageEditActivity.defaultCode;
                if (navigationRequest.isNew() && navigationRequest.getTargetClass() != null) {
                    imageEditActivity.removeSearchBubble();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
