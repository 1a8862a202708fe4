/*
 * Handles a tap on the feature recommendation bubble. It takes the key that was shown and works
 * out which bottom-menu page it belongs to. It logs a Rec_Bubble_Click event and removes the
 * bubble. Then it finds that page's fragment by the tag "f" plus the page index and triggers the
 * menu entry whose key matches. Page 0 is the portrait menu, 1 the tools menu and 2 the adjust
 * menu. Any path that does not reach a menu action ends in a failure log.
 */
package app.activity.callbacks;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.collage.NavigationNode;

import app.editor.adapter.BottomNavAdapter;

import app.collections.ListUtils2;

import analytics.EventLogger;

import editbottom.AdjustMenuFragment;
import app.ui.edit.PendingApplyConsumer;
import app.ui.edit.PortraitMenuFragment;
import app.ui.edit.SelectItemConsumer;
import app.ui.edit.ToolsMenuFragment;

import logging.Logger2;


public final class SyvoLinClickListener implements View.OnClickListener {
    public final ImageEditActivity activity;

    public SyvoLinClickListener(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }

    @Override
    public final void onClick(View view) {
        ImageEditActivity imageEditActivity = this.activity;
        String recommendationShownKey = imageEditActivity.recommendationShownKey;
        // With no shown key, the tap does nothing, and the bubble stays.
        if (recommendationShownKey != null) {
            Integer pageIndexValue = imageEditActivity.recommendationBubbleIndex;
            // The stored bubble index wins. The key-to-type lookup is the fallback, and if both
            // are null the method returns before logging the event or removing the bubble.
            if (pageIndexValue == null) {
                pageIndexValue = ImageEditActivity.getFeatureTypeIndex(recommendationShownKey);
                if (pageIndexValue == null) {
                    return;
                }
            }
            int pageIndex = pageIndexValue;
            // For a key "K", the event value is "K_BubbleBody", logged after trimming and only
            // when the result is not empty.
            String bubbleKey = recommendationShownKey.concat("_BubbleBody");
            NavigationNode navigationNode = null;
            if (bubbleKey != null) {
                String eventValue = kotlin.text.StringsKt.trim((CharSequence) bubbleKey).toString();
                if (eventValue != null) {
                    if (eventValue.length() <= 0) {
                        eventValue = null;
                    }
                    if (eventValue != null) {
                        EventLogger.logSelectContent(imageEditActivity, "Rec_Bubble_Click", eventValue);
                    }
                }
            }
            // The bubble is removed before navigation, so it disappears even when entering the
            // feature fails.
            imageEditActivity.removeRecommendationBubble();
            // Any index other than 0, 1 or 2 skips all branches and reaches the failure log.
            if (pageIndex != 0) {
                if (pageIndex != 1) {
                    if (pageIndex == 2) {
                        // For pageIndex 2 the tag is "f2". If no fragment has that tag, or it is
                        // not an AdjustMenuFragment, the failure log runs.
                        Fragment fragment = imageEditActivity.getSupportFragmentManager().findFragmentByTag("f" + pageIndex);
                        AdjustMenuFragment adjustMenuFragment;
                        if (fragment instanceof AdjustMenuFragment) {
                            adjustMenuFragment = (AdjustMenuFragment) fragment;
                        } else {
                            adjustMenuFragment = null;
                        }
                        if (adjustMenuFragment != null) {
                            int position = adjustMenuFragment.getMenuAdapter().indexOfKey(recommendationShownKey);
                            // Unlike the other two pages, the adjust page also has to be visible
                            // to the user. The entry is clicked by position, with false as the
                            // second argument.
                            if (position >= 0 && adjustMenuFragment.isVisibleToUser()) {
                                adjustMenuFragment.onMenuItemClicked(position, false);
                                return;
                            }
                        }
                    }
                } else {
                    Fragment fragment = imageEditActivity.getSupportFragmentManager().findFragmentByTag("f" + pageIndex);
                    ToolsMenuFragment toolsMenuFragment;
                    if (fragment instanceof ToolsMenuFragment) {
                        toolsMenuFragment = (ToolsMenuFragment) fragment;
                    } else {
                        toolsMenuFragment = null;
                    }
                    if (toolsMenuFragment != null) {
                        BottomNavAdapter bottomNavAdapter = toolsMenuFragment.getMenuAdapter();
                        int indexOfKey = bottomNavAdapter.indexOfKey(recommendationShownKey);
                        if (indexOfKey >= 0) {
                            // getOrNull protects against an index past the end of the item list. A
                            // missing item, or one that is not a NavigationNode, leaves
                            // navigationNode null.
                            Object item = ListUtils2.getOrNull(indexOfKey, bottomNavAdapter.getItems());
                            if (item instanceof NavigationNode) {
                                navigationNode = (NavigationNode) item;
                            }
                            if (navigationNode != null) {
                                // The consumer keeps the fragment, the node and its index, so the
                                // selection can be applied later.
                                toolsMenuFragment.onMenuItemSelected(navigationNode, new PendingApplyConsumer(toolsMenuFragment, navigationNode, indexOfKey));
                                return;
                            }
                        }
                    }
                }
            } else {
                Fragment fragment = imageEditActivity.getSupportFragmentManager().findFragmentByTag("f" + pageIndex);
                PortraitMenuFragment portraitMenuFragment;
                if (fragment instanceof PortraitMenuFragment) {
                    portraitMenuFragment = (PortraitMenuFragment) fragment;
                } else {
                    portraitMenuFragment = null;
                }
                if (portraitMenuFragment != null) {
                    BottomNavAdapter bottomNavAdapter = portraitMenuFragment.getAdapter();
                    int indexOfKey = bottomNavAdapter.indexOfKey(recommendationShownKey);
                    if (indexOfKey >= 0) {
                        // Same lookup as on the tools page: an out-of-range index or a non-node
                        // item falls through to the failure log.
                        Object item = ListUtils2.getOrNull(indexOfKey, bottomNavAdapter.getItems());
                        if (item instanceof NavigationNode) {
                            navigationNode = (NavigationNode) item;
                        }
                        if (navigationNode != null) {
                            portraitMenuFragment.handleMenuClick(navigationNode, new SelectItemConsumer(portraitMenuFragment, navigationNode, indexOfKey));
                            return;
                        }
                    }
                }
            }
            // Reached by every path that found a page index but did not trigger a menu entry. The
            // log records the key and the page.
            Logger2.write(imageEditActivity.logTag, "Failed to enter feature recommendation target, key=" + recommendationShownKey + " page=" + pageIndex);
        }
    }
}
