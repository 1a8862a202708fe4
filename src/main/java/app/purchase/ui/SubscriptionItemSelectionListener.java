/*
 * Keeps only one help category expanded at a time by tracking which category adapter was last
 * clicked.
 */
package app.purchase.ui;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;
import app.editor.adapter.HelpCategoryItemAdapter;

public final class SubscriptionItemSelectionListener implements BaseQuickAdapter.OnItemClickListener {
   public final HelpFragment fragment;

   public SubscriptionItemSelectionListener(HelpFragment helpFragment) {
      this.fragment = helpFragment;
   }

   @Override
   public final void onClick(BaseQuickAdapter holder, View v, int position) {
      HelpFragment fragment = this.fragment;
      HelpCategoryItemAdapter helpCategoryItemAdapter = fragment.getCategoryItemAdapter();
      // A click coming from another adapter collapses the previously recorded one. Clicks inside
      // the same adapter leave it open.
      if (helpCategoryItemAdapter != null && !helpCategoryItemAdapter.equals(holder)) {
         HelpCategoryItemAdapter expandedAdapter = fragment.getCategoryItemAdapter();
         if (expandedAdapter != null) {
            expandedAdapter.collapseExpandedItem();
         }
      }
      // Only a `HelpCategoryItemAdapter` becomes the new record. A click from another adapter type
      // collapses the old one but keeps it recorded.
      if (holder instanceof HelpCategoryItemAdapter) {
         fragment.setCategoryItemAdapter((HelpCategoryItemAdapter) holder);
      }
   }
}
