/*
 * Callback that, when given true, stores the chosen FilterChoice as the owner fragment's pending
 * item and then shows its menu. False does nothing.
 */
package app.ui.edit;

import callback.ResultCallback;

import app.curve.BottomItemData.FilterChoice;

public final class BooleanSetterConsumer implements ResultCallback {
   public final CutoutMenuFragment owner;
   public final FilterChoice choice;

   public BooleanSetterConsumer(CutoutMenuFragment owner, FilterChoice choice) {
      this.owner = owner;
      this.choice = choice;
   }

   @Override
   public final void accept(Object p1) {
      // The argument must be a non-null Boolean, or the cast or unboxing throws.
      if ((Boolean)p1) {
         CutoutMenuFragment fragment = this.owner;
         fragment.setPendingItem(this.choice);
         fragment.showMenu();
      }
   }
}
