package app.ui.edit;

import android.view.View;

import app.adapter.BaseListAdapter;

public final class PositionClickListener implements BaseListAdapter.ItemClickCallback {
   public final HairEditFragment owner;

   public PositionClickListener(HairEditFragment owner) {
      this.owner = owner;
   }

   /**
    * Only the position reaches the fragment; the adapter and view are not passed on.
    */
   @Override
   public final void onItemClick(BaseListAdapter adapter, View view, int position) {
      this.owner.handleItemClick(position);
   }
}
