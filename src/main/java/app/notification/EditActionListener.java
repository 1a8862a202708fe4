/*
 * Serves both as a click handler for the AI edit tools list and as a source that turns a JSON
 * string into a NotificationInfo for a single-value emitter. The one data field is cast
 * differently by each entry point. onClick needs it to be an AiEditToolsFragment, and
 * emitNotificationInfo needs a String or null.
 */
package app.notification;

import android.text.TextUtils;
import android.view.View;

import kotlin.Lazy;

import app.collections.ListUtils2;
import app.edit2.AiEditCatalog;
import app.model.NotificationInfo;
import app.viewmodel3.NavigationViewModel;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.data.factory.NavigationRequestFactory;
import com.alnolix.midaza.utils.normal.ToastHelper;
import com.google.gson.Gson;

import app.ui.AiCartoonListFragment;
import app.ui.AiEditToolsFragment;
import app.ui.FragmentNavigationUtils;

import analytics.EventLogger;

import app.types.EditMode;
import logging.Logger2;

import midaza.bodyeditor.faceapp.R;

import app.state.RxPreconditions;
import com.chad.library.adapter4.BaseQuickAdapter;

public final class EditActionListener implements BaseQuickAdapter.OnItemClickListener {
    public final Object data;

    public EditActionListener(Object data) {
        this.data = data;
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        AiEditToolsFragment fragment = (AiEditToolsFragment) this.data;
        Lazy notificationManager = fragment.editorViewModel;
        // Every shared RxPreconditions field is reset to its starting value before any branch
        // runs, so even a click that ends up doing nothing clears that state.
        RxPreconditions.mode = 1;
        RxPreconditions.label = "";
        RxPreconditions.startIndex = -1;
        RxPreconditions.endIndex = -1;
        RxPreconditions.count = 0;
        RxPreconditions.position = -1;
        RxPreconditions.offset = 0;
        RxPreconditions.flags = 0;
        // A position with no item, or an item without a feature, gives n = -1, which fails every
        // check below and returns without action.
        AiEditCatalog.AiEditItem aiEditItem = (AiEditCatalog.AiEditItem) ListUtils2.getOrNull(position, adapter.getItems());
        EditMode editMode = aiEditItem != null ? aiEditItem.feature : null;
        // The feature's ordinal is mapped through modeToIndex, and only indexes 1 to 4 lead
        // anywhere: 1 opens enhance, 2 shows a toast, 3 opens expand and 4 pushes the cartoon
        // list.
        int n = editMode == null ? -1 : AiEditToolsFragment.ModeSwitchMap.modeToIndex[editMode.ordinal()];
        String str = "Expand";
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        return;
                    }
                    // Index 4 pushes AiCartoonListFragment onto the host activity, with slide
                    // animations for enter, exit, pop enter and pop exit.
                    FragmentNavigationUtils.INSTANCE.showFragment(fragment.getHostActivity(), AiCartoonListFragment.class, R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out, null, false);
                    EventLogger.logSelectContent(AppApplication.appContext, "EditAIEdits", "Cartoon");
                    return;
                }
                ((NavigationViewModel) notificationManager.getValue()).navigate(new NavigationRequestFactory.NavigationRequestItem(1, true, EditMode.EXPAND, true, false, ""));
                EventLogger.logSelectContent(AppApplication.appContext, "EditAIEdits", str);
                return;
            }
            ToastHelper.showToast("AI Cutout is not ready.");
            return;
        }
        // For example, an item whose feature maps to 1 reaches here, navigates with
        // EditMode.ENHANCE and logs "Enhance". Index 3 instead keeps the initial "Expand" label.
        str = "Enhance";
        ((NavigationViewModel) notificationManager.getValue()).navigate(new NavigationRequestFactory.NavigationRequestItem(1, true, EditMode.ENHANCE, true, false, ""));
        EventLogger.logSelectContent(AppApplication.appContext, "EditAIEdits", str);
    }

    public void emitNotificationInfo(io.reactivex.SingleEmitter emitter) {
        String json = (String) this.data;
        // Null and empty strings both emit null at once, without calling Gson.
        boolean empty = TextUtils.isEmpty(json);
        NotificationInfo notificationInfo = null;
        if (!empty) {
            try {
                notificationInfo = new Gson().fromJson(json, NotificationInfo.class);
            } catch (Exception e) {
                Logger2.error("NotificationHelper", "Failed to parse notification config: " + json, e);
            }
            // A parse failure is only logged, so notificationInfo stays null and null is emitted.
            // Either way, onSuccess is called once.
            emitter.onSuccess(notificationInfo);
            return;
        }
        emitter.onSuccess(null);
    }
}
