/*
 * Adapter item click listener that passes only the clicked position to the owning
 * HairEditFragment's handleItemClick. The adapter and view arguments are ignored.
 */
package app.ui.edit;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

public final class PositionClickListener implements BaseQuickAdapter.OnItemClickListener {
   public final HairEditFragment owner;

   public PositionClickListener(HairEditFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(BaseQuickAdapter adapter, View view, int position) {
      this.owner.handleItemClick(position);
   }
}
