/*
 * Kotlin function whose type picks the fragment it acts on. Type 0 commits the skin edit of a
 * BodyRouteFragment unless a save is running or the fragment is kept open. Any other type flips a
 * GalleryFragment's navigation flag and sends the matching page code to its view model. The held
 * fragment must be the class its type expects, or the cast throws.
 */
package app.ui.edit;

import app.state.RxPreconditions;
import androidx.fragment.app.Fragment;

import gallery.GalleryFragment;
import app.viewmodel3.GalleryViewModel;

public final class FragmentActionHandler4 implements kotlin.jvm.functions.Function1 {
    /**
     * 0 selects the body route path; every other value selects the gallery path.
     */
    public final int type;
    public final Fragment fragment;

    public FragmentActionHandler4(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                BodyRouteFragment skinFragment = (BodyRouteFragment) this.fragment;
                // While saving, the event is dropped, not deferred.
                if (skinFragment.getEditViewModel().getSaving()) {
                    return kotlin.Unit.INSTANCE;
                }
                if (!skinFragment.getKeepOpen()) {
                    skinFragment.commitSkin(false);
                }
                return kotlin.Unit.INSTANCE;
            default:
                GalleryFragment galleryFragment = (GalleryFragment) this.fragment;
                // Selection toggles only when RxPreconditions.galleryReady is set and the gallery allows selection.
                if (RxPreconditions.galleryReady && galleryFragment.getViewModel().isFirstLoad()) {
                    // Example: shown false becomes true, showNavigation(true) runs and page code 0
                    // is sent; shown true becomes false and only page code 1 is sent.
                    boolean selecting = galleryFragment.getNavigationShown();
                    galleryFragment.setNavigationShown(!selecting);
                    GalleryViewModel galleryViewModel = galleryFragment.getViewModel();
                    boolean nowSelecting = galleryFragment.getNavigationShown();
                    if (nowSelecting) {
                        galleryFragment.showNavigation(true);
                    }
                    galleryViewModel.updatePageCode(nowSelecting ? 0 : 1);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
