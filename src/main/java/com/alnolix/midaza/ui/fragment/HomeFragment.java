/*
 * Drives the home screen. In onCreate, before any view exists, it builds the filtered navigation
 * item list into HomeViewModel and runs the ad consent check. Once the view is ready, it reads
 * cached GPU details or probes them through a GL view, then sizes the icons and labels from the
 * screen width, wires the card clicks and subscribes to both view models. HomeViewModel is scoped
 * to this fragment and SharedViewModel to the host activity; the producer lambdas build each one
 * lazily on its first getValue.
 */
package com.alnolix.midaza.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import ads.AdSettings;

import base.BindingFragment;

import androidx.viewbinding.ViewBinding;

import callback.ValueConsumer;

import kotlin.jvm.internal.Intrinsics;

import clicks.ViewClickAction;
import clicks.ViewClickHandler;

import com.applovin.exoplayer2.a.d0_2;
import com.applovin.exoplayer2.a.i0_2;
import com.applovin.exoplayer2.a0_2;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.databinding.FragmentHomeBinding;
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder;

import compat.CompatActivity;

import consent.AdConsentManager;

import consentsdk.ConsentRequest;

import dispatch.CallbackObserver;
import dispatch.ClickDispatcher;
import dispatch.ObserverDispatcher;

import gl.GlSupport;

import logging.Logger;

import model.NavigationItem;

import navigation.NavigationRepository;

import nodes.NavigationNodeBase;

import observers.HomeStateObserver;

import prefs.SharedPrefs;

import render.GpuInfoRenderer;

import result.Resource;
import result.Status;

import kotlin.jvm.internal.Reflection;

import screen.ScreenUtils;

import text.StringBuilders;

import util.DeviceGpuInfo;
import util.Messages;
import util.TextViews;

import viewmodel.HomeViewModel;
import viewmodel.SharedViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import midaza.bodyeditor.faceapp.R;

public final class HomeFragment extends BindingFragment {
    public static final int INITIAL_STATE = 0;

    /**
     * Built in the constructor, but the HomeViewModel itself is only created on the first getValue
     * in onCreate and is then kept in this fragment's own store.
     */
    public final ViewModelLazy homeViewModelLazy;

    /**
     * Resolved through the activity's store, so fragments that request SharedViewModel from that
     * store receive the same instance; read through getSharedViewModel.
     */
    public final ViewModelLazy sharedViewModelLazy;

    /**
     * Fraction of the screen width used as each home icon's side in pixels: a 1080 px wide screen
     * gives (int)(1080 x 0.064) = 69 px.
     */
    public final float iconSizeRatio;

    /**
     * Fraction of the screen width used for the label text, in pixels, before onViewReady converts
     * it to sp.
     */
    public final float textSizeRatio;

    /**
     * Reset to false in onResume.
     */
    public boolean isImageParsing;

    /**
     * Set in onViewReady when a non-empty cached GPU renderer string is found in preferences.
     */
    public boolean hasGpuInfo;

    /**
     * Binds NavigationItem rows into item_edit_bottom: each row shows the item's icon as the icon
     * view's background and its name, resolved from a string resource id.
     */
    public final class BottomAdapter extends BaseQuickAdapter<Object, XBaseViewHolder> {

        public final List<NavigationItem> items;

        public BottomAdapter(List list) {
            super(R.layout.item_edit_bottom, list);
            Intrinsics.checkNotNullParameter(list, "list");
            this.items = list;
        }

        @Override
        public final void convert(XBaseViewHolder holder, Object item) {
            // These casts throw ClassCastException if the adapter data holds anything other than
            // NavigationItem, because the list is only typed as Object.
            XBaseViewHolder viewHolder = (XBaseViewHolder) holder;
            NavigationItem navigationItem = (NavigationItem) item;
            Intrinsics.checkNotNullParameter(viewHolder, "helper");
            Intrinsics.checkNotNullParameter(navigationItem, "item");
            viewHolder.setBackgroundResource(R.id.iv_navigation_icon, navigationItem.iconRes);
            // nameRes must be a valid string resource, otherwise getString throws
            // Resources.NotFoundException.
            viewHolder.setText(R.id.tv_navigation_name, mContext.getString(navigationItem.nameRes));
        }
    }

    public HomeFragment() {
        // A single producer that returns this fragment feeds both the store lambda and the factory
        // lambda, which scopes HomeViewModel to this fragment.
        HomeFragment$fragmentProducer fragmentProducer = new HomeFragment$fragmentProducer(this);
        this.homeViewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeViewModel.class), new HomeFragment$viewModelStoreProducer(fragmentProducer), new HomeFragment$viewModelFactoryProducer(fragmentProducer, this));
        // These lambdas capture the fragment but call requireActivity only when the view model is
        // first read, so constructing the fragment before attachment is fine.
        this.sharedViewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SharedViewModel.class), new HomeFragment$activityViewModelStore(this), new HomeFragment$activityViewModelFactory(this));
        this.iconSizeRatio = 0.064f;
        this.textSizeRatio = 0.043f;
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with no parent and not attached, so the root view is returned unparented.
        FragmentHomeBinding inflate = FragmentHomeBinding.inflate(layoutInflater, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log(4, " HomeFragment ", " onCreate ");
        // The first getValue creates the fragment-scoped HomeViewModel through the producer
        // lambdas, which needs the fragment attached.
        HomeViewModel homeViewModel = (HomeViewModel) this.homeViewModelLazy.getValue();
        Objects.requireNonNull(homeViewModel);
        ArrayList arrayList = new ArrayList<>();
        NavigationRepository repository = NavigationRepository.INSTANCE;
        // Iterates the repository's static list and copies the accepted entries into a new list,
        // leaving the shared list unchanged.
        Iterator iterator = NavigationRepository.items.iterator();
        while (iterator.hasNext()) {
            NavigationNodeBase node = (NavigationItem) iterator.next();
            // Type 3 items are only listed when DeviceGpuInfo allows them.
            if (node.type == 3) {
                if (DeviceGpuInfo.extraItemsEnabled) {
                    arrayList.add(node);
                }
            } else {
                arrayList.add(node);
            }
        }
        // setValue publishes synchronously and must run on the main thread, which lifecycle
        // callbacks such as onCreate do.
        homeViewModel.items.setValue(new Resource<>(Status.SUCCESS, arrayList, -1));
        AdConsentManager consentManager = AdConsentManager.INSTANCE;
        CompatActivity hostActivity = getHostActivity();
        // The callback is stored here and invoked right below with true whenever the consent
        // status is anything but 3. An exception it throws is rethrown as RuntimeException, which
        // aborts onCreate.
        consentManager.consentCallback = com.applovin.exoplayer2.a.k0_2.n;
        StringBuilder message = StringBuilders.of(" consentInformation.getConsentStatus() ");
        message.append(consentManager.consentInformation.getConsentStatus());
        Log.e("GDPRAdUserInfoManager", message.toString());
        boolean notObtained = consentManager.consentInformation.getConsentStatus() != 3;
        ValueConsumer<Boolean> consentCallback = consentManager.consentCallback;
        if (consentCallback != null) {
            try {
                consentCallback.accept(notObtained);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // The update request is built with under-age tagging off and no debug settings, and the
        // host activity is passed to it.
        ConsentRequest.Builder requestBuilder = new ConsentRequest.Builder();
        requestBuilder.tagUnderAge = false;
        requestBuilder.debugSettings = null;
        consentManager.consentInformation.requestConsentInfoUpdate(hostActivity, new ConsentRequest(requestBuilder), new i0_2(consentManager, hostActivity, 1), a0_2.j);
        // Consent counts as given unless the status read right after the update call is 2, and
        // that flag is handed to AppLovin for the host activity.
        boolean hasUserConsent = !(consentManager.consentInformation.getConsentStatus() == 2);
        String adTag = AdSettings.tag;
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, hostActivity);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.log(4, " HomeFragment ", " onResume scale " + getResources().getDisplayMetrics().density);
        // After resume the flag is always false; the log line only appears when it was true.
        if (this.isImageParsing) {
            this.isImageParsing = false;
            Logger.log(4, " HomeFragment ", StringBuilders.of(" onResume isImageParsing ").append(this.isImageParsing).toString());
        }
    }

    public final SharedViewModel getSharedViewModel() {
        return (SharedViewModel) this.sharedViewModelLazy.getValue();
    }

    @Override
    public final void onViewReady(Bundle bundle) {
        DeviceGpuInfo.init(getContext());
        SharedPreferences preferences = SharedPrefs.getInstance(AppApplication.appContext, "AppData");
        Intrinsics.checkNotNullExpressionValue(preferences, "getInstance(...)");
        // The empty default makes a missing key and a stored empty string equivalent: both lead to
        // the GL probe below.
        String string = preferences.getString("device_gpu_info", "");
        boolean gpuInfoMissing = true;
        if (string != null && string.length() != 0) {
            gpuInfoMissing = false;
        }
        if (!gpuInfoMissing) {
            Logger.log(6, "checkDeviceInfo", " renderer " + string);
            // The cached renderer string is classified and the result stored in a static field, so
            // no GL probe runs on this path.
            androidx.core.view.k0_2.a = DeviceGpuInfo.classify(string);
            this.hasGpuInfo = true;
            gpuInfoMissing = false;
        }
        if (gpuInfoMissing) {
            Logger.log(6, "checkDeviceInfo", " queryDeviceInfo ");
            // Without cached details, the GPU is probed by rendering through the GL view. On
            // devices without GL support, only a message is shown and no GPU details are gathered.
            if (GlSupport.isSupported(getContext())) {
                FragmentHomeBinding glVisibilityBinding = (FragmentHomeBinding) this.binding;
                Intrinsics.checkNotNull(glVisibilityBinding);
                glVisibilityBinding.glView.setVisibility(0);
                FragmentHomeBinding glVersionBinding = (FragmentHomeBinding) this.binding;
                Intrinsics.checkNotNull(glVersionBinding);
                // GLSurfaceView requires the client version to be set before setRenderer and
                // setRenderMode only after it, and fails in the other order. Render mode 0 draws
                // only when the surface is created or a render is requested.
                glVersionBinding.glView.setEGLContextClientVersion(2);
                GpuInfoRenderer renderer = new GpuInfoRenderer();
                renderer.listener = new d0_2(this, 3);
                FragmentHomeBinding glRendererBinding = (FragmentHomeBinding) this.binding;
                Intrinsics.checkNotNull(glRendererBinding);
                glRendererBinding.glView.setRenderer(renderer);
                FragmentHomeBinding glRenderModeBinding = (FragmentHomeBinding) this.binding;
                Intrinsics.checkNotNull(glRenderModeBinding);
                glRenderModeBinding.glView.setRenderMode(0);
            } else {
                Messages.show("This device does not support OpenGL ES 3.0.");
            }
        }
        // All three icons get the same square side in pixels, applied by editing their existing
        // layout params.
        int iconSize = (int) (ScreenUtils.getScreenWidth(getHostContext()) * this.iconSizeRatio);
        FragmentHomeBinding galleryIconBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(galleryIconBinding);
        View ivGallery = galleryIconBinding.ivGallery;
        ivGallery.getLayoutParams().width = iconSize;
        ivGallery.getLayoutParams().height = iconSize;
        FragmentHomeBinding cameraIconBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(cameraIconBinding);
        View ivCamera = cameraIconBinding.ivCamera;
        ivCamera.getLayoutParams().width = iconSize;
        ivCamera.getLayoutParams().height = iconSize;
        FragmentHomeBinding settingIconBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(settingIconBinding);
        View ivSetting = settingIconBinding.ivSetting;
        ivSetting.getLayoutParams().width = iconSize;
        ivSetting.getLayoutParams().height = iconSize;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Dividing by scaledDensity converts pixels to sp, and adding 0.5 rounds before
        // truncation: 1080 x 0.043 = 46.44 px, which at scaledDensity 3 is 15.48, plus 0.5 is
        // 15.98, so 15 sp.
        int textSize = (int) (ScreenUtils.getScreenWidth(getHostContext()) * this.textSizeRatio / scaledDensity + 0.5f);
        float textSizeSp = textSize;
        FragmentHomeBinding galleryTextBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(galleryTextBinding);
        // TextView.setTextSize(float) interprets its argument as sp, which matches the unit
        // computed above.
        galleryTextBinding.tvGallery.setTextSize(textSizeSp);
        FragmentHomeBinding cameraTextBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(cameraTextBinding);
        cameraTextBinding.tvCamera.setTextSize(textSizeSp);
        FragmentHomeBinding settingTextBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(settingTextBinding);
        settingTextBinding.tvSetting.setTextSize(textSizeSp);
        FragmentHomeBinding galleryStyleBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(galleryStyleBinding);
        TextView tvGallery = galleryStyleBinding.tvGallery;
        Intrinsics.checkNotNullExpressionValue(tvGallery, "tvGallery");
        TextViews.applyStyle(tvGallery);
        FragmentHomeBinding cameraStyleBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(cameraStyleBinding);
        TextView tvCamera = cameraStyleBinding.tvCamera;
        Intrinsics.checkNotNullExpressionValue(tvCamera, "tvCamera");
        TextViews.applyStyle(tvCamera);
        FragmentHomeBinding settingStyleBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(settingStyleBinding);
        TextView tvSetting = settingStyleBinding.tvSetting;
        Intrinsics.checkNotNullExpressionValue(tvSetting, "tvSetting");
        TextViews.applyStyle(tvSetting);
        FragmentHomeBinding navigationBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(navigationBinding);
        navigationBinding.editBottomNavigation.setAlpha(0.1f);
        FragmentHomeBinding galleryClickBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(galleryClickBinding);
        galleryClickBinding.cvGallery.setOnClickListener(new ViewClickAction(this, 4));
        FragmentHomeBinding cameraClickBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(cameraClickBinding);
        cameraClickBinding.cvCamera.setOnClickListener(new ViewClickHandler(this, 3));
        FragmentHomeBinding settingClickBinding = (FragmentHomeBinding) this.binding;
        Intrinsics.checkNotNull(settingClickBinding);
        settingClickBinding.cvSetting.setOnClickListener(new ClickDispatcher(this, 2));
        // Observers tied to the view lifecycle owner are removed when the view is destroyed, so a
        // recreated view does not accumulate duplicate observers.
        LiveData stateData = getSharedViewModel().state;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        HomeStateObserver stateObserver = new HomeStateObserver(this);
        stateData.observe(viewLifecycleOwner, new CallbackObserver(stateObserver, 11));
        // The list published in onCreate is already held by this LiveData, so the new observer
        // receives it as soon as the view lifecycle becomes active.
        LiveData itemsData = ((HomeViewModel) this.homeViewModelLazy.getValue()).items;
        HomeItemsObserver itemsObserver = new HomeItemsObserver(this);
        // Like the state observer, this one uses the view lifecycle as lifecycle owner.
        itemsData.observe(viewLifecycleOwner, new ObserverDispatcher(itemsObserver, 8));
    }
}
