/*
 * Kotlin one-argument callback shared by three fragments. The mode fixes both the target's type
 * and the argument's type. Mode 0 hands a ListResult a PickCallback for a
 * BodyManualAdjustFragment. Mode 1 forwards an EyeMaterialItem click to an EyeLightListFragment's
 * view model. Any other mode treats the argument as an Integer index for a BlushFragment, and
 * every path returns Unit.INSTANCE.
 */
package app.ui.edit;

import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem;

import app.adjust.AdjustType;
import app.model.ProcessFaceInfo;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.result.ListResult;

public final class MultiActionCallback implements Function1 {
    public final int mode;
    public final BaseFragment target;

    public MultiActionCallback(BaseFragment fragment, int i) {
        mode = i;
        target = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                BodyManualAdjustFragment fragment = (BodyManualAdjustFragment) target;
                ((ListResult) obj).submit(new PickCallback(fragment));
                return Unit.INSTANCE;
            }
            case 1: {
                EyeLightListFragment eyeFrag = (EyeLightListFragment) target;
                EyeMaterialItem eyeItem = (EyeMaterialItem) obj;
                // Clicks are ignored before the UI is ready or when no item is given.
                if (eyeFrag.isUiReady() && eyeItem != null) {
                    eyeFrag.getEyeEditViewModel().performEyeMaterialItemClick(eyeItem.getMaterialRes(), AdjustType.EYE_LIGHT);
                }
                return Unit.INSTANCE;
            }
            default: {
                BlushFragment instance = (BlushFragment) target;
                Unit result;
                // A negative index such as -1 does nothing. An index of 0 or more re-handles the
                // current face region, but only when a face is set and hasAllFeatures is true; the
                // index itself is not passed on.
                if (((Integer) obj).intValue() < 0) {
                    result = Unit.INSTANCE;
                } else {
                    ProcessFaceInfo currentInfo = instance.faceState.currentFace;
                    if (currentInfo != null && currentInfo.hasAllFeatures()) {
                        instance.handleFaceRegionEvent(currentInfo);
                    }
                    result = Unit.INSTANCE;
                }
                return result;
            }
        }
    }
}
