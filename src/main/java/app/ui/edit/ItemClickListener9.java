/*
 * Item click listener and bundle handler built around one holder object. Clicks are treated as
 * tool picks in a FilterEditFragment, while saved state is forwarded to an AnalyticsConnector's
 * listener. The holder must be the type that each method casts it to.
 */
package app.ui.edit;

import android.os.Bundle;

import android.view.View;

import analytics.bridge.AnalyticsConnector;

import com.chad.library.adapter4.BaseQuickAdapter;

import app.bundle.BundleHandler;

import app.collections.ListUtils2;

import app.edit.viewmodel.BaseEditViewModel2;

import app.editor.adapter.BottomResTextAdapter;

import app.edit2.MakeupToolCatalog;

public final class ItemClickListener9 implements BaseQuickAdapter.OnItemClickListener, BundleHandler {
   public final Object holder;

   public ItemClickListener9(Object holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(BaseQuickAdapter adapter, View view, int position) {
      FilterEditFragment host = (FilterEditFragment)this.holder;
      BaseEditViewModel2 editViewModel2 = host.getViewModel();
      BottomResTextAdapter resTextAdapter = host.adapter;
      // While the view model is saving, clicks are ignored entirely, so neither the tool nor the
      // highlighted position changes.
      if (!editViewModel2.saving) {
         MakeupToolCatalog.MakeupTool makeupTool = (MakeupToolCatalog.MakeupTool)ListUtils2.getOrNull(position, resTextAdapter.items);
         // When no tool is found at the position, the selected tool stays as it was, but the
         // position is still marked selected.
         if (makeupTool != null) {
            host.getViewModel().selectTool(makeupTool.tool);
         }

         resTextAdapter.setSelectedPosition(position);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle data) {
      ((AnalyticsConnector)this.holder).listener.onEvent(data);
   }
}
