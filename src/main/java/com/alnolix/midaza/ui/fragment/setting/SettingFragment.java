/*
 * Shows the settings screen as two lists of SettingItem rows, backed by a SettingViewModel that is
 * scoped to the host activity. onInit builds an adapter and layout manager for each list and
 * registers observers on listState1 and listState2. It then takes the view model's item data,
 * fills in per-row values such as the current language name and the app version, and hands the
 * lists back to the two list states. Row taps go through handleItemClick, which either passes an
 * action number to the view model or opens a dialog, the rate flow, a web page or a share sheet
 * itself.
 */
package com.alnolix.midaza.ui.fragment.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.p_2;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import extension.DebouncedOnItemClickListener;
import extension.ViewTextUtils;

import com.afollestad.materialdialogs.internal.button.DialogActionButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.databinding.FragmentSettingBinding;
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager;

import viewmodel.SettingViewModel;

import collections.EmptyLists;
import collections.Lists;

import java.util.ArrayList;
import java.util.List;

import report.DebugFlags;

import midaza.bodyeditor.faceapp.R;

import entity.LanguageOption;
import entity.SettingItem;

import kotlin.jvm.internal.Reflection;

import observer.ConsumerObserver;
import observer.ValueObserver;

import notch.NotchScreenManager;
import notch.NotchUtils;

import util.AppUtils;
import util.DensityUtils;

import base.BaseFragment;

import androidx.viewbinding.ViewBinding;

import locale.LocaleManager;

import language.Languages;

import prefs.PrefsUtils;

import statusbar.StatusBarUtils;

import dialog.DialogBuilder;

import buttons.DialogButtons;

import lifecycle.DialogLifecycle;

import rate.RateUtils;

import feedback.FeedbackSubmitListener;
import feedback.FeedbackTextWatcher;

public final class SettingFragment extends BaseFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Adapters for the upper and lower lists; they are only assigned in onInit, so they are null
     * before it runs.
     */
    public SettingItemAdapter listAdapter1;
    public SettingItemAdapter listAdapter2;

    /**
     * Uses the activity's ViewModelStore and default factory rather than the fragment's, so the
     * SettingViewModel is tied to the host activity's lifetime; it is only created on the first
     * getValue call.
     */
    public final ViewModelLazy viewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SettingViewModel.class),
            new ViewModelStoreGetter(this), new ViewModelFactoryGetter(this));

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater) {
        // Inflated with no parent and attachToParent false, so no container layout params are
        // applied at this point.
        FragmentSettingBinding inflate = FragmentSettingBinding.inflate(inflater, null, false);
        return inflate;
    }

    @Override
    public final void onInit(Bundle bundle) {
        listAdapter1 = new SettingItemAdapter();
        listAdapter2 = new SettingItemAdapter();

        RecyclerView settingList1 = ((FragmentSettingBinding)binding).settingList1;
        settingList1.setLayoutManager(new CenterLayoutManager(getHostContext(), 1, false));
        settingList1.setAdapter(listAdapter1);

        RecyclerView settingList2 = ((FragmentSettingBinding)binding).settingList2;
        settingList2.setLayoutManager(new CenterLayoutManager(getHostContext(), 1, false));
        settingList2.setAdapter(listAdapter2);

        ((FragmentSettingBinding)binding).btnBack.setOnClickListener(v -> getParentFragmentManager().popBackStack());

        SettingItemAdapter settingItemAdapter1 = listAdapter1;
        if (settingItemAdapter1 != null) {
            // The tapped row is looked up by its adapter position and passed to handleItemClick;
            // the listener wrapper is given a 300 ms interval.
            settingItemAdapter1.setOnItemClickListener(new DebouncedOnItemClickListener(300L, (adapter, view, position) -> handleItemClick((SettingItem) adapter.getItem(position))));
        }

        SettingItemAdapter settingItemAdapter2 = listAdapter2;
        if (settingItemAdapter2 != null) {
            settingItemAdapter2.setOnItemClickListener(new DebouncedOnItemClickListener(300L, (adapter, view, position) -> handleItemClick((SettingItem) adapter.getItem(position))));
        }

        // Both observers use this fragment as lifecycle owner, so their callbacks follow the
        // fragment's lifecycle.
        getViewModel().listState1.observe(this, new ConsumerObserver(new FirstListObserver(this), 11));
        getViewModel().listState2.observe(this, new ValueObserver(new SecondListObserver(this), 15));

        SettingViewModel viewModel = getViewModel();
        // The loop casts this list to ArrayList, which requires toMutableList to return one;
        // setting valueText changes the SettingItem objects themselves.
        List firstItems = Lists.toMutableList(viewModel.settingData.firstItems);
        for (SettingItem item : (ArrayList<SettingItem>) firstItems) {
            if (item.type == 1) {
                // Show the currently selected language as the item's value
                Context context = viewModel.contextProvider.getContext();
                // Any index below 0 or at or past the size of LANGUAGES falls back to
                // DEFAULT_LANGUAGE instead of throwing; with five languages, index 2 shows the
                // third entry's displayName.
                int index = LocaleManager.getLanguageIndex(context, LocaleManager.getCurrentLanguage(context));
                LanguageOption language;
                if (index < 0 || index >= Languages.LANGUAGES.size()) {
                    language = Languages.DEFAULT_LANGUAGE;
                } else {
                    language = (LanguageOption) Languages.LANGUAGES.get(index);
                }
                item.valueText = language.displayName;
            }
        }
        viewModel.listState1.k(firstItems);

        List secondItems = Lists.toMutableList(viewModel.settingData.secondItems);
        for (SettingItem item : (ArrayList<SettingItem>) secondItems) {
            // Type 7 rows show the installed app's version name as their value.
            if (item.type == 7) {
                String versionName = AppUtils.getAppVersionName(AppApplication.instance);
                item.valueText = versionName;
            }
        }
        // Only when DebugFlags.isRelease is false is a type 8 test row appended to the second
        // list; handleItemClick maps it to action 10, and the adapter labels it Test.
        if (!DebugFlags.isRelease) {
            ((ArrayList) secondItems).add(new SettingItem(8, R.drawable.icon_setting_test, -1, null, true));
        }
        viewModel.listState2.k(secondItems);
    }

    @Override
    public final void onNotchScreenInfoChanged(NotchScreenManager.NotchInfo notchScreenInfo) {
        NotchUtils.applyNotchInfo(((FragmentSettingBinding)binding).layoutSettingTitle, notchScreenInfo);
    }

    /**
     * Dispatches on item.type: types 1, 2, 7 and 8 become view model actions 1, 2, 3 and 10, types
     * 3 to 6 are handled here, and any other type does nothing.
     */
    public final void handleItemClick(SettingItem item) {

        switch (item.type) {
            case 1:
                getViewModel().onAction(1);
                break;
            case 2:
                getViewModel().onAction(2);
                break;
            case 3:
                DialogBuilder dialogBuilder = new DialogBuilder(getDialogContext());
                Window window = dialogBuilder.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.TOP);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // With top gravity, the offset is half of what remains after the status bar
                    // height and 200 dp are taken from the screen height; for a 2000 px screen, an
                    // 80 px status bar and 200 dp at 600 px, y is (2000 - 80 - 600) / 2 = 660.
                    attributes.y = (DensityUtils.getScreenHeight(getActivity()) - StatusBarUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 200f)) / 2;
                    window.setAttributes(attributes);
                }
                DialogBuilder.setCornerRadius(dialogBuilder, R.dimen.dp_26);
                DialogBuilder.setTitle$default(dialogBuilder, R.string.feedback);
                p_2.j(dialogBuilder, R.layout.layout_dialog_feedback);

                // The submit button starts disabled and not clickable; FeedbackTextWatcher, added
                // after show(), receives this dialog builder, which is the only shown path for
                // changing that state as text is typed.
                DialogActionButton positiveButton = DialogButtons.getActionButton(dialogBuilder, 1);
                positiveButton.setClickable(false);
                positiveButton.setEnabled(false);
                positiveButton.updateTextColor(Color.parseColor("#232326"));

                DialogBuilder.setNegativeButton$default(dialogBuilder, R.string.feedback_not_now, null, 6);
                DialogBuilder.setPositiveButton$default(dialogBuilder, R.string.feedback_submit, new FeedbackSubmitListener(this), 2);
                DialogActionButton negativeButton = DialogButtons.getActionButton(dialogBuilder, 2);
                negativeButton.b(Color.parseColor("#999999"));

                // Not cancelable, so back presses and taps outside the dialog do not close it,
                // leaving the buttons as the way out.
                dialogBuilder.cancelable(false);
                DialogLifecycle.attach$default(dialogBuilder, this);
                dialogBuilder.show();
                // The custom view is fetched after show(), and the feedback field takes focus so
                // typing can start at once.
                View customView = p_2.l(dialogBuilder);

                View findViewById = customView.findViewById(R.id.feedback_et);
                EditText feedbackEt = (EditText) findViewById;
                feedbackEt.setFocusable(true);
                feedbackEt.setFocusableInTouchMode(true);
                feedbackEt.requestFocus();
                feedbackEt.addTextChangedListener(new FeedbackTextWatcher(dialogBuilder));
                break;
            case 4:
                getDialogContext();
                // The Has_Rated_Us flag is written to the AppData preferences before the rate flow
                // opens, so it is set even if the user leaves without rating.
                SharedPreferences.Editor editor = PrefsUtils.getEditor(AppApplication.instance, "AppData");
                editor.putBoolean("Has_Rated_Us", true);
                editor.apply();
                RateUtils.rateApp(getDialogContext());
                break;
            case 5:
                String url = "https://www.instagram.com/sample.profile/";
                // The try/catch means a device with no handler for this ACTION_VIEW intent only
                // prints the stack trace instead of crashing the screen.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                // Plain-text share through a system chooser, with share_content as the body and
                // share_subject as the chooser title.
                Intent share = new Intent("android.intent.action.SEND");
                share.setType("text/plain");
                share.putExtra("android.intent.extra.TEXT", getString(R.string.share_content));
                startActivity(Intent.createChooser(share, getString(R.string.share_subject)));
                break;
            case 7:
                getViewModel().onAction(3);
                break;
            case 8:
                getViewModel().onAction(10);
                break;
            default:
                break;
        }
    }

    public final SettingViewModel getViewModel() {
        return (SettingViewModel) viewModelLazy.getValue();
    }

    /**
     * Inner class, so convert can call the fragment's getString; each adapter starts with the
     * empty list from EmptyLists.EMPTY.
     */
    public final class SettingItemAdapter extends BaseQuickAdapter<SettingItem, BaseViewHolder> {
        public SettingItemAdapter() {
            super(R.layout.item_setting, EmptyLists.EMPTY);
        }

        @Override
        public final void convert(BaseViewHolder helper, SettingItem item) {
            helper.setBackgroundRes(R.id.iv_setting_category, item.iconRes);
            // Type 8 rows get a fixed Test label; every other type looks up its title through
            // titleRes.
            if (item.type == 8) {
                View view = helper.getView(R.id.tv_setting_category);
                ViewTextUtils.setText((TextView) view, "Test");
            } else {
                View view1 = helper.getView(R.id.tv_setting_category);
                TextView titleTv = (TextView) view1;
                String string = getString(item.titleRes);
                ViewTextUtils.setText(titleTv, string);
            }

            String valueText = item.valueText;
            // Both branches set visibility because rows are recycled: a row reused for an item
            // whose valueText is null or empty would otherwise keep showing the previous item's
            // value.
            boolean isEmpty = valueText == null || valueText.length() == 0;
            if (isEmpty) {
                helper.setVisible(R.id.tv_category_value, false);
            } else {
                helper.setVisible(R.id.tv_category_value, true);
                helper.setText(R.id.tv_category_value, item.valueText);
            }

            helper.setVisible(R.id.btn_setting_arrow, item.showArrow);
        }
    }
}
