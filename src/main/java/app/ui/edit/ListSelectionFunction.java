/*
 * Selection callback that, depending on kind, restores a face preset screen's current preset or
 * applies a clicked eye material through a mole view model. The preset path opens the coordinate
 * page for PresetFragment, unhides the panel, applies the adapter's selected preset again and
 * marks the fragment finished. The material path passes the item's material resource to the view
 * model. Every call returns Unit.
 */
package app.ui.edit;

import app.adjust.AdjustType;

import app.collage.PresetItem;

import app.collections.ListUtils2;

import app.coordinator.PresetFragment;

import app.edit.viewmodel.BaseEditViewModel2;

import app.edit.viewmodel.MakeupMarkViewModel;

import app.editor.adapter.ResTextFrameAdapter;

import app.viewmodel3.CoordinatorViewModel2;

import app.viewmodel3.EditStateViewModel;

import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Kind 0 expects a FacePresetFragment and a DefaultNodeItem. Any other kind expects a
 * SubFragment and an EyeMaterialItem.
 */
public final class ListSelectionFunction implements Function1 {
   public final BaseFragment target;

   public final int kind;

   public ListSelectionFunction(BaseFragment target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (this.kind) {
         case 0: {
            BaseEditViewModel2.DefaultNodeItem defaultNodeItem = (BaseEditViewModel2.DefaultNodeItem)p1;
            FacePresetFragment presetFragment = (FacePresetFragment)this.target;
            // Nothing happens while the fragment is detached or saving, and finished is left
            // unchanged in that case.
            if (presetFragment.isAdded() && !presetFragment.getPresetViewModel().getSaving()) {
               PresetItem prev;
               CoordinatorViewModel2.Companion.launchShowCoordinatePage(presetFragment.getEditViewModel(), PresetFragment.class);
               presetFragment.getFaceViewModel().isPanelHidden().setValue(Boolean.FALSE);
               ResTextFrameAdapter presetAdapter = presetFragment.presetAdapter;
               int selectedPosition = presetAdapter.selectedPosition;
               // A negative selectedPosition, such as -1, skips the lookup and leaves prev null.
               if (selectedPosition >= 0 && selectedPosition <= presetAdapter.getItemCount()) {
                  prev = ListUtils2.getOrNull(presetAdapter.selectedPosition, presetAdapter.getItems());
               } else {
                  prev = null;
               }

               if (prev != null) {
                  // The preset is applied again with the third argument false. It is then
                  // published with postValue, so observers receive it later on the main thread,
                  // and its locked state is shown.
                  presetFragment.applyPreset(prev, selectedPosition, false);
                  presetFragment.getBottomViewModel().getCurrentItemLive().postValue(prev);
                  presetFragment.showPresetLocked(prev);
               }

               // Finished is set even when no preset was selected.
               presetFragment.finished = true;
            }

            p1 = Unit.INSTANCE;
            break;
         }
         default: {
            EyeMaterialItem item = (EyeMaterialItem)p1;
            SubFragment moleFragment = (SubFragment)(Object)this.target;
            // A null item, or a fragment that is not ready, is ignored.
            if (moleFragment.isReady() && item != null) {
               MakeupMarkViewModel moleViewModel = moleFragment.getMoleViewModel();
               String materialRes = item.getMaterialRes();
               AdjustType mode = AdjustType.SET;
               moleViewModel.performEyeMaterialItemClick(materialRes);
            }
            p1 = Unit.INSTANCE;
         }
      }
      return p1;
   }
}
