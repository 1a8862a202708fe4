/*
 * Runnable whose work depends on kind. Kind 0 rechecks a FaceAdjustFragment2's state and may open
 * its edit panel. Any other kind refreshes the view of an EffectViewModel's effect manager. The
 * target must be the class that the kind expects, or run throws ClassCastException.
 */
package app.ui.edit;

import fd.FaceAdjustFragment2;
import app.collections.ListUtils2;

import app.edit.viewmodel.EffectViewModel;

import app.menu.BaseMenuItem;

import kotlin.text.StringsKt;

import java.util.List;

public final class DeferredCheckRunnable implements Runnable {
   public final int kind;

   public final Object target;

   public DeferredCheckRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            FaceAdjustFragment2 fragment = (FaceAdjustFragment2)this.target;
            // The sub-list ready flag is cleared on every kind-0 run before the state checks, so
            // it is cleared even when the fragment is detached, saving or exiting.
            fragment.setSubListReady(false);
            if (fragment.isAdded() && !fragment.getFaceDataViewModel().getSaving() && !fragment.getFaceViewModel().isExiting()) {
               List<String> presetCodes = fragment.getActivityPresetCodes();
               Integer latestCode = null;
               // Only the last preset code counts, and a null list leaves finalCode null.
               String finalCode = presetCodes != null
                  ? ListUtils2.lastOrNull(presetCodes)
                  : null;
               // A trailing 3001 code means no code is taken from the list
               if (finalCode != null && Integer.valueOf(3001).equals(StringsKt.toIntOrNull(finalCode))) {
                  finalCode = null;
               }

               // A code that is not numeric also gives null here. For example, "abc" gives null
               // and "3008" gives 3008.
               if (finalCode != null) {
                  latestCode = StringsKt.toIntOrNull(finalCode);
               } else {
                  latestCode = null;
               }

               // For code 3008, the edit panel opens only if the minor adapter's selected item
               // also has a min width of 3008. Otherwise the method returns without doing
               // anything.
               if (latestCode != null && latestCode.intValue() == 3008) {
                  BaseMenuItem selectedItem = fragment.getMinorAdapter().getSelectedItem();
                  if (selectedItem == null || selectedItem.getMinWidth() != 3008) {
                     return;
                  }

                  fragment.showEditPanel();
               }
            }
            break;
         default:
            ((EffectViewModel)this.target).getEffectManager().refreshView();
      }
   }
}
