/*
 * Shows the About settings screen: a title bar, a version line and a list of about entries whose
 * taps open web pages or a consent form. Two ViewModels are resolved lazily, an ActivityViewModel
 * from the host activity's store and an AboutViewModel scoped to this fragment through the
 * producer classes in this package. initView wires the adapter, the back button and the wrapped
 * item-click handler, observes the view model's infoLiveData with an AboutDataObserver, and then
 * hands an AboutLoadAction for that view model to a launcher call. handleItemClick turns a tapped
 * position into a navigation or a consent form request.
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

import callback.FunctionObserver;

import com.applovin.exoplayer2.a.v_2;
import com.applovin.exoplayer2.i0_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.databinding.FragmentAboutBinding;
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager;
import com.google.android.gms.internal.consent_sdk.zzd;

import consent.ConsentManager;

import java.util.Objects;

import listener.BackClickListener;

import model.AboutItem;

import app.navigation.FragmentNavigator;

import midaza.bodyeditor.faceapp.R;

import text.TextBuilder;

import tf.u_2;

import com.alnolix.midaza.utils.normal.ClickUtils;
import util.DebouncedClickListener;
import util.ViewUtils;

import version.AppVersion;

import viewmodel.AboutLoadAction;
import viewmodel.AboutViewModel;
import viewmodel.ActivityViewModel;

import web.WebPageFragment;

public final class AboutFragment extends BaseFragment {
    /**
     * Uses the activity's ViewModelStore and default factory, so this resolves the same
     * ActivityViewModel instance as other fragments that ask the host activity for it.
     */
    public final ViewModelLazy activityViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, u_2.a(ActivityViewModel.class), new ActivityViewModelStore(this), new ActivityViewModelFactory(this));
    public final ViewModelLazy aboutViewModel;
    /**
     * Assigned in initView and null before then, so code that reads it copies it into a local and
     * checks for null.
     */
    public AboutItemAdapter adapter;
    public static final int defaultIndex = 0;

    public AboutFragment() {
        FragmentOwnerProducer ownerProducer3 = new FragmentOwnerProducer(this);
        // FragmentOwnerProducer returns this fragment to both the store producer and the factory
        // producer, so the AboutViewModel lives in the fragment's own store rather than the
        // activity's.
        this.aboutViewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, u_2.a(AboutViewModel.class), new ViewModelStoreOwnerProducer(ownerProducer3), new ViewModelFactoryProducer(ownerProducer3, this));
    }

    @Override
    public final void onNotchScreenInfo(final ee.b_2.b_3 notchScreenInfo) {
        j0_2.m(notchScreenInfo, "notchScreenInfo");
        e2.a_2 viewBinding3 = this.binding;
        j0_2.j(viewBinding3);
        ee.a_2.a(((FragmentAboutBinding) viewBinding3).layoutTitle.getRoot(), notchScreenInfo);
    }

    @Override
    public final void initView(final Bundle savedInstanceState) {
        final e2.a_2 viewBinding4 = this.binding;
        j0_2.j(viewBinding4);
        ((FragmentAboutBinding) viewBinding4).layoutTitle.tvTitle.setText(this.getResources().getText(R.string.setting_item_about));
        final e2.a_2 viewBinding5 = this.binding;
        j0_2.j(viewBinding5);
        ((FragmentAboutBinding) viewBinding5).tvVersionInfo.setText(TextBuilder.start("Version Midaza ").append(AppVersion.getVersionName(this.getHostActivity())).toString());
        final e2.a_2 viewBinding6 = this.binding;
        j0_2.j(viewBinding6);
        final TextView tvVersionInfo = ((FragmentAboutBinding) viewBinding6).tvVersionInfo;
        j0_2.l(tvVersionInfo, "tvVersionInfo");
        ViewUtils.applyStyle(tvVersionInfo);
        this.adapter = new AboutItemAdapter();
        final e2.a_2 viewBinding7 = this.binding;
        j0_2.j(viewBinding7);
        final RecyclerView aboutItemList = ((FragmentAboutBinding) viewBinding7).aboutItemList;
        aboutItemList.setLayoutManager(new CenterLayoutManager(this.getHostActivity(), 1, false));
        aboutItemList.setAdapter(this.adapter);
        final e2.a_2 viewBinding8 = this.binding;
        j0_2.j(viewBinding8);
        ((FragmentAboutBinding) viewBinding8).layoutTitle.btnBack.setOnClickListener(new BackClickListener(this, 6));
        ClickUtils.lastClickTime = 0L;
        final AboutItemAdapter adapter = this.adapter;
        // The field was assigned a few lines above, so this check passes whenever initView reaches
        // it.
        if (adapter != null) {
            v_2 onItemClickListener = new v_2(this, 4);
            // The click handler is wrapped in a DebouncedClickListener with a 1000 ms interval
            // before it is given to the adapter.
            adapter.setOnItemClickListener(new DebouncedClickListener(1000L, onItemClickListener));
        }
        LiveData aboutResult = ((AboutViewModel) this.aboutViewModel.getValue()).infoLiveData;
        AboutDataObserver observer = new AboutDataObserver(this);
        // Observation is bound to the fragment's own lifecycle rather than its view lifecycle, so
        // LiveData drops this observer only when the fragment is destroyed.
        aboutResult.observe(this, new FunctionObserver(observer, 14));
        AboutViewModel viewModel = ((AboutViewModel) this.aboutViewModel.getValue());
        AboutLoadAction action = new AboutLoadAction(viewModel, null);
        // Loading starts every time initView runs; its result reaches the screen only through
        // infoLiveData and the observer registered above.
        bg.f_2.o(a7.c_2.u(viewModel), null, action, 3);
    }

    @Override
    public final e2.a_2 createBinding(final LayoutInflater inflater) {
        j0_2.m(inflater, "inflater");
        // Inflated with no parent and not attached, leaving attachment of the returned root to the
        // caller.
        FragmentAboutBinding binding6 = FragmentAboutBinding.inflate(inflater, null, false);

        j0_2.l(binding6, "inflate(...)");
        return binding6;
    }

    // 0: privacy policy, 1: terms of use, 3: consent settings
    public final void handleItemClick(final int position) {
        // Any position other than 0, 1 and 3 passes through every check and the method returns
        // without an action.
        if (position != 0) {
            if (position != 1) {
                if (position == 3) {
                    final ConsentManager instance = ConsentManager.instance;
                    final g.d_2 hostActivity = this.getHostActivity();
                    // Throws NullPointerException when ConsentManager.instance is not set, before
                    // any consent form load is attempted.
                    Objects.requireNonNull(instance);
                    com.applovin.exoplayer2.a.j0_2 onSuccessListener = new com.applovin.exoplayer2.a.j0_2(instance, hostActivity, 2);
                    i0_2 onConsentFormLoadFailureListener1 = i0_2.i;
                    // The success listener is built from the consent manager and the host
                    // activity, while the failure listener is a shared static instance, and the
                    // consent loader is obtained from the host activity.
                    zzd.zza(hostActivity).zzc().zza(onSuccessListener, onConsentFormLoadFailureListener1);
                }
            }
            else {
                Bundle bundle = new Bundle();
                bundle.putInt("pageCode", 1);
                bundle.putString("pageTitle", getResources().getString(R.string.about_item_terms_of_use));
                final e2.a_2 viewBinding2 = this.binding;
                j0_2.j(viewBinding2);
                // pageCode 1 and the localized title travel in the bundle to WebPageFragment,
                // which goes into the navigationFragment container with the slide-right in and out
                // pair passed twice.
                FragmentNavigator.navigate(this, WebPageFragment.class, ((FragmentAboutBinding) viewBinding2).navigationFragment.getId(), R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out, bundle, true, true);
            }
        }
        else {
            // Same navigation as the terms branch, differing only in pageCode 0 and the
            // privacy-policy title.
            Bundle bundle = new Bundle();
            bundle.putInt("pageCode", 0);
            bundle.putString("pageTitle", getResources().getString(R.string.about_item_privacy_policy));
            final e2.a_2 viewBinding3 = this.binding;
            j0_2.j(viewBinding3);
            FragmentNavigator.navigate(this, WebPageFragment.class, ((FragmentAboutBinding) viewBinding3).navigationFragment.getId(), R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out, bundle, true, true);
        }
    }

    /**
     * Binds each AboutItem to the item_about row layout, filling only its category text view.
     */
    public final class AboutItemAdapter extends BaseQuickAdapter<AboutItem, BaseViewHolder> {
        public AboutItemAdapter() {
            super(R.layout.item_about, if_.p_2.c);
        }

        @Override
        public final void convert(final BaseViewHolder helper, final AboutItem item) {
            j0_2.m(helper, "helper");
            j0_2.m(item, "item");
            final View view = helper.getView(R.id.tv_about_category);
            j0_2.l(view, "getView(...)");
            final TextView textView = (TextView) view;
            // titleRes is a string resource id resolved through the outer fragment, whose
            // getString needs the fragment to be attached when rows are bound.
            final String string = AboutFragment.this.getString(item.titleRes);
            j0_2.l(string, "getString(...)");
            ViewUtils.setStyledText(textView, string);
        }
    }
}
