/*
 * Callback that, whatever Boolean it receives, closes the cutout edit coordinate page through the
 * eraser view model. It then sets the edit state of the brush view model's result holder to false.
 */
package app.ui.edit;

import callback.ResultCallback;

import app.coordinator.CoordinatorCutoutEditFragment;

import app.viewmodel3.BooleanStateViewModel;

public final class ResultConsumer implements ResultCallback {
   public final CutoutEffectFragment host;

   public ResultConsumer(CutoutEffectFragment host) {
      this.host = host;
   }

   @Override
   public final void accept(Object p1) {
      ((Boolean)p1).booleanValue();
      CutoutEffectFragment fragment = this.host;
      fragment.getEraserViewModel().hideCoordinatePage(CoordinatorCutoutEditFragment.class);
      fragment.getBrushViewModel().getResultHolder().getEditState().setValue(Boolean.FALSE);
   }
}
