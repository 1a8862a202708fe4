/*
 * Shows the language picker: a list of languages with the current one marked, under a title bar
 * with a back button. Two ViewModels are resolved lazily, an ActivityViewModel from the host
 * activity and a LanguageViewModel scoped to this fragment through the Language producer classes.
 * initView sets up the adapter and wrapped clicks, observes languagesLiveData, and then builds the
 * list itself: it clones each entry of LanguageList.languages, marks the entry at the current
 * language's index as selected and sets the list on the LiveData. The adapter records the selected
 * row's index whenever it receives new data.
 */
package com.alnolix.midaza.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import bg.j0_2;

import callback.BackClickCallback;
import callback.ListObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.databinding.FragmentLanguageBinding;
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager;

import data.LanguageList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import locale.LocaleManager;

import model.LanguageItem;

import midaza.bodyeditor.faceapp.R;

import repository.LocaleRepository;

import tf.u_2;

import com.alnolix.midaza.utils.normal.ClickUtils;
import util.DebouncedClickListener;
import util.ViewUtils;

import viewmodel.ActivityViewModel;
import viewmodel.LanguageViewModel;

public final class LanguageFragment extends BaseFragment {
    public final ViewModelLazy activityViewModel;
    public final ViewModelLazy languageViewModel;
    public LanguageItemAdapter adapter;
    public static final int defaultIndex = 0;

    public LanguageFragment() {
        this.activityViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, u_2.a(ActivityViewModel.class), new LanguageActivityViewModelStore(this), new LanguageActivityViewModelFactory(this));
        LanguageFragmentOwnerProducer ownerProducer3 = new LanguageFragmentOwnerProducer(this);
        // LanguageFragmentOwnerProducer hands this fragment to both producers, so
        // LanguageViewModel lives in the fragment's own store and is rebuilt for a new fragment
        // instance.
        this.languageViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, u_2.a(LanguageViewModel.class), new LanguageViewModelStoreOwnerProducer(ownerProducer3), new LanguageViewModelFactoryProducer(ownerProducer3, this));
    }

    @Override
    public final void onNotchScreenInfo(final ee.b_2.b_3 notchScreenInfo) {
        j0_2.m(notchScreenInfo, "notchScreenInfo");
        e2.a_2 viewBinding1 = this.binding;
        j0_2.j(viewBinding1);
        ee.a_2.a(((FragmentLanguageBinding) viewBinding1).layoutTitle.getRoot(), notchScreenInfo);
    }

    @Override
    public final void initView(final Bundle savedInstanceState) {
        // Created first so the null check before attaching the click handler below always passes.
        this.adapter = new LanguageItemAdapter();
        final e2.a_2 viewBinding2 = this.binding;
        j0_2.j(viewBinding2);
        final RecyclerView languageItemList = ((FragmentLanguageBinding) viewBinding2).languageItemList;
        languageItemList.setLayoutManager(new CenterLayoutManager(this.getHostContext(), 1, false));
        languageItemList.setAdapter(this.adapter);
        ClickUtils.lastClickTime = 0L;
        final e2.a_2 viewBinding3 = this.binding;
        j0_2.j(viewBinding3);
        ((FragmentLanguageBinding) viewBinding3).layoutTitle.btnBack.setOnClickListener(new BackClickCallback(this, 5));
        final LanguageItemAdapter adapter = this.adapter;
        if (adapter != null) {
            com.applovin.exoplayer2.a.u_2 onItemClickListener = new com.applovin.exoplayer2.a.u_2(this);
            adapter.setOnItemClickListener(new DebouncedClickListener(1000L, onItemClickListener));
        }
        LiveData languagesResult = this.getLanguageViewModel().languagesLiveData;
        LanguageDataObserver observer = new LanguageDataObserver(this);
        // Bound to the fragment's lifecycle, not its view lifecycle, so LiveData removes the
        // observer only once the fragment is destroyed.
        languagesResult.observe(this, new ListObserver(observer, 14));
        final e2.a_2 viewBinding4 = this.binding;
        j0_2.j(viewBinding4);
        ((FragmentLanguageBinding) viewBinding4).layoutTitle.tvTitle.setText(this.getResources().getText(R.string.setting_item_language));
        LanguageViewModel model = this.getLanguageViewModel();
        androidx.lifecycle.MutableLiveData outputLiveData = model.languagesLiveData;
        LanguageList object = LanguageList.instance;
        LocaleRepository preferenceRepo = model.localeRepository;
        // Throws NullPointerException if the view model has no localeRepository, before any list
        // is built.
        Objects.requireNonNull(preferenceRepo);
        Iterable languages = LanguageList.languages;
        ArrayList<LanguageItem> list = new ArrayList<LanguageItem>();
        for (Iterator<LanguageItem> iterator = languages.iterator(); iterator.hasNext();) {
            // Each entry is replaced by the result of its clone(), and the selected flag below is
            // set on these clones rather than on the entries held by LanguageList.languages.
            list.add((LanguageItem) iterator.next().clone());
        }
        ArrayList<LanguageItem> result = list;
        LocaleManager instance = LocaleManager.instance;
        Locale locale = LocaleManager.getLocale(preferenceRepo.getCurrentLanguage());
        // The current language is read twice: once to resolve a Locale, then again together with
        // that Locale to find its position in the list.
        int index = LocaleManager.getLanguageIndex(preferenceRepo.getCurrentLanguage(), locale);
        // Only an index within the list marks a row; with 10 languages, an index of 10 passes no
        // check and the list is set with no row selected.
        if (index <= result.size() - 1) {
            result.get(index).selected = true;
        }
        // setValue must run on the main thread, where initView is called; the observer registered
        // above receives this list once the fragment is at least started.
        outputLiveData.setValue(result);
    }

    @Override
    public final e2.a_2 createBinding(final LayoutInflater inflater) {
        j0_2.m(inflater, "inflater");
        // Inflated with no parent and not attached; the caller decides where the root goes.
        FragmentLanguageBinding binding3 = FragmentLanguageBinding.inflate(inflater, null, false);
        j0_2.l(binding3, "inflate(...)");
        return binding3;
    }

    public final LanguageViewModel getLanguageViewModel() {
        // The first call creates or fetches the ViewModel through the producers; later calls
        // return the instance cached by ViewModelLazy.
        return (LanguageViewModel) this.languageViewModel.getValue();
    }

    public final ActivityViewModel getActivityViewModel() {
        return (ActivityViewModel) this.activityViewModel.getValue();
    }

    public final class LanguageItemAdapter extends BaseQuickAdapter<LanguageItem, BaseViewHolder> {
        /**
         * Both indexes start at -1, meaning no row, and are set together in setNewData from the
         * row marked selected.
         */
        public int selectedIndex;
        public int checkedIndex;

        public LanguageItemAdapter() {
            super(R.layout.item_language, if_.p_2.c);
            this.selectedIndex = -1;
            this.checkedIndex = -1;
        }

        @Override
        public final void convert(final BaseViewHolder helper, final LanguageItem item) {
            j0_2.m(helper, "helper");
            j0_2.m(item, "item");
            final View view = helper.getView(R.id.tv_language_name);
            j0_2.l(view, "getView(...)");
            final TextView languageName = (TextView) view;
            ViewUtils.setStyledText(languageName, item.name);
            // When nameRes is zero or negative, this call leaves tv_language_interpret untouched.
            if (item.nameRes > 0) {
                helper.setText(R.id.tv_language_interpret, LanguageFragment.this.getHostActivity().getString(item.nameRes));
            }
            // The check mark shows only on rows whose item has selected set, as done for the
            // current language in initView.
            helper.setVisible(R.id.iv_select_logo, item.selected);
            final List<LanguageItem> languageList = this.getData();
            j0_2.l(languageList, "getData(...)");
            helper.setVisible(R.id.divide_line, !j0_2.g(item, if_.n_2.Y(languageList)));
        }

        @Override
        public final void setNewData(List<LanguageItem> list) {
            super.setNewData(list);
            if (list != null) {
                for (LanguageItem item : list) {
                    if (item.selected) {
                        // When several items are selected the last one wins, and indexOf gives the
                        // first equal element; a null list or one with no selected item leaves
                        // both indexes at their previous values.
                        this.selectedIndex = this.checkedIndex = list.indexOf(item);
                    }
                }
            }
        }
    }
}
