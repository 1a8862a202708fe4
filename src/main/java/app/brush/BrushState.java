/*
 * Holds four control points in fixed slots 0 to 3, the index of the selected slot and a parent
 * touch type. Copies duplicate each point field by field, so changing a copy never changes the
 * original, while parent is shared by reference.
 */
package app.brush;

import app.base.CopyableBase;
import touch.AiTouchType;

public final class BrushState extends CopyableBase {
   public int selected;
   public ControlPoint slot0;
   public ControlPoint slot1;
   public ControlPoint slot2;
   public ControlPoint slot3;
   public AiTouchType parent;

   public BrushState() {
      selected = -1;
      slot0 = new ControlPoint(0);
      slot1 = new ControlPoint(1);
      slot2 = new ControlPoint(2);
      slot3 = new ControlPoint(3);
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      return this.copy();
   }

   @Override
   public final BrushState copy() throws CloneNotSupportedException {
      // Fresh points are assigned after super.copy() so the copy owns its own ControlPoint
      // objects; copyFrom also carries kind, so each slot keeps its number.
      BrushState state = (BrushState)super.copy();
      state.slot0 = new ControlPoint();
      state.slot1 = new ControlPoint();
      state.slot2 = new ControlPoint();
      state.slot3 = new ControlPoint();
      state.selected = this.selected;
      state.parent = this.parent;
      state.slot0.copyFrom(this.slot0);
      state.slot1.copyFrom(this.slot1);
      state.slot2.copyFrom(this.slot2);
      state.slot3.copyFrom(this.slot3);
      return state;
   }

   /**
    * Returns null for any index outside 0 to 3, including the initial selected value of -1.
    */
   public final ControlPoint getSlot(int index) {
      if (index != 0) {
         if (index != 1) {
            if (index != 2) {
               return index != 3 ? null : this.slot3;
            } else {
               return this.slot2;
            }
         } else {
            return this.slot1;
         }
      } else {
         return this.slot0;
      }
   }
}
