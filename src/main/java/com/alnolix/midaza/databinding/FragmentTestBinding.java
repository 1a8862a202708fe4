package com.alnolix.midaza.databinding;

import a2.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alnolix.midaza.widget.switchbutton.SwitchButton;

import midaza.bodyeditor.faceapp.R;

/**
 * View binding for the fragment_test layout. Each public field references one view in the inflated
 * tree and is set once, in bind. The fields are final, so rebinding means creating a new instance
 * from a new view tree.
 */
public final class FragmentTestBinding implements ViewBinding {
  /**
   * This is the same object as guidePageContainer. getRoot and that field return the same
   * LinearLayout.
   */
  private final LinearLayout rootView;

  public final FrameLayout aigc;

  public final SwitchButton aigcTestEnable;

  public final SwitchButton blockScreenCapture;

  public final AppCompatButton btnAdDebugger;

  public final AppCompatButton btnResetUpdateTime;

  public final RadioButton cloudAmazon;

  public final RadioButton cloudGoogle;

  public final RadioButton cloudGoogleAmazon;

  public final SwitchButton emptyPurchaseToken;

  public final SwitchButton enableBodyAutoAdjust;

  public final SwitchButton enableTestCrash;

  public final SwitchButton enableWhatsNew;

  public final FrameLayout enhance;

  public final SwitchButton enhanceTestEnable;

  public final FrameLayout expand;

  public final SwitchButton expandTestEnable;

  public final SwitchButton fakeGooglePaymentSwitchButton;

  public final SwitchButton firebaseRefreshIntervalSwitchButton;

  public final SwitchButton freeTrialAbtestRouteSwitchButton;

  public final RadioGroup groupCloudPriority;

  public final RadioGroup groupPromoteType;

  public final RadioGroup groupServerConfig;

  public final RadioGroup groupTestMode;

  public final RadioGroup groupUserConfig;

  public final LinearLayout guidePageContainer;

  public final FrameLayout hair;

  public final SwitchButton hairTestEnable;

  /**
   * This holds a nested binding and not a view. The toolbar's root view is available through
   * layoutTitle.getRoot().
   */
  public final LayoutToolbarBinding layoutTitle;

  public final RecyclerView listPurchases;

  public final FrameLayout muscle;

  public final SwitchButton muscleTestEnable;

  public final SwitchButton opengl30Enable;

  public final RadioButton promoteType0;

  public final RadioButton promoteType1;

  public final RadioButton promoteType2;

  public final RadioButton promoteType3;

  public final RadioButton promoteType4;

  public final RadioButton promoteTypeNormal;

  public final FrameLayout refine;

  public final SwitchButton refineTestEnable;

  public final FrameLayout relight;

  public final SwitchButton relightTestEnable;

  public final FrameLayout remove;

  public final SwitchButton removeTestEnable;

  public final FrameLayout search;

  public final SwitchButton searchTestEnable;

  public final RadioButton serverConfigDebug;

  public final RadioButton serverConfigRelease;

  public final RadioButton testModeDebug;

  public final RadioButton testModeNormal;

  public final TextView tvCloudPriority;

  public final TextView tvDeviceInfo;

  public final TextView tvEmptyPurchaseToken;

  public final TextView tvFirebaseRefreshInterval;

  public final TextView tvFreeTrialAbtestInfo;

  public final TextView tvGooglePaymentFailure;

  public final TextView tvPromoteType;

  public final TextView tvUserFromAd;

  public final FrameLayout ultraHd;

  public final SwitchButton ultraHdTestEnable;

  public final RadioButton userConfigNormal;

  public final RadioButton userConfigPro;

  public final SwitchButton userFromAdSwitchButton;

  /**
   * Private so that bind is the only way to create an instance. Because of that, every argument
   * has already passed a null check, except the root, which comes from the caller.
   */
  private FragmentTestBinding(LinearLayout rootView, FrameLayout aigc,
      SwitchButton aigcTestEnable, SwitchButton blockScreenCapture,
      AppCompatButton btnAdDebugger, AppCompatButton btnResetUpdateTime,
      RadioButton cloudAmazon, RadioButton cloudGoogle,
      RadioButton cloudGoogleAmazon, SwitchButton emptyPurchaseToken,
      SwitchButton enableBodyAutoAdjust, SwitchButton enableTestCrash,
      SwitchButton enableWhatsNew, FrameLayout enhance,
      SwitchButton enhanceTestEnable, FrameLayout expand,
      SwitchButton expandTestEnable, SwitchButton fakeGooglePaymentSwitchButton,
      SwitchButton firebaseRefreshIntervalSwitchButton,
      SwitchButton freeTrialAbtestRouteSwitchButton,
      RadioGroup groupCloudPriority, RadioGroup groupPromoteType,
      RadioGroup groupServerConfig, RadioGroup groupTestMode,
      RadioGroup groupUserConfig, LinearLayout guidePageContainer,
      FrameLayout hair, SwitchButton hairTestEnable,
      LayoutToolbarBinding layoutTitle, RecyclerView listPurchases,
      FrameLayout muscle, SwitchButton muscleTestEnable,
      SwitchButton opengl30Enable, RadioButton promoteType0,
      RadioButton promoteType1, RadioButton promoteType2,
      RadioButton promoteType3, RadioButton promoteType4,
      RadioButton promoteTypeNormal, FrameLayout refine,
      SwitchButton refineTestEnable, FrameLayout relight,
      SwitchButton relightTestEnable, FrameLayout remove,
      SwitchButton removeTestEnable, FrameLayout search,
      SwitchButton searchTestEnable, RadioButton serverConfigDebug,
      RadioButton serverConfigRelease, RadioButton testModeDebug,
      RadioButton testModeNormal, TextView tvCloudPriority,
      TextView tvDeviceInfo, TextView tvEmptyPurchaseToken,
      TextView tvFirebaseRefreshInterval, TextView tvFreeTrialAbtestInfo,
      TextView tvGooglePaymentFailure, TextView tvPromoteType,
      TextView tvUserFromAd, FrameLayout ultraHd,
      SwitchButton ultraHdTestEnable, RadioButton userConfigNormal,
      RadioButton userConfigPro, SwitchButton userFromAdSwitchButton) {
    this.rootView = rootView;
    this.aigc = aigc;
    this.aigcTestEnable = aigcTestEnable;
    this.blockScreenCapture = blockScreenCapture;
    this.btnAdDebugger = btnAdDebugger;
    this.btnResetUpdateTime = btnResetUpdateTime;
    this.cloudAmazon = cloudAmazon;
    this.cloudGoogle = cloudGoogle;
    this.cloudGoogleAmazon = cloudGoogleAmazon;
    this.emptyPurchaseToken = emptyPurchaseToken;
    this.enableBodyAutoAdjust = enableBodyAutoAdjust;
    this.enableTestCrash = enableTestCrash;
    this.enableWhatsNew = enableWhatsNew;
    this.enhance = enhance;
    this.enhanceTestEnable = enhanceTestEnable;
    this.expand = expand;
    this.expandTestEnable = expandTestEnable;
    this.fakeGooglePaymentSwitchButton = fakeGooglePaymentSwitchButton;
    this.firebaseRefreshIntervalSwitchButton = firebaseRefreshIntervalSwitchButton;
    this.freeTrialAbtestRouteSwitchButton = freeTrialAbtestRouteSwitchButton;
    this.groupCloudPriority = groupCloudPriority;
    this.groupPromoteType = groupPromoteType;
    this.groupServerConfig = groupServerConfig;
    this.groupTestMode = groupTestMode;
    this.groupUserConfig = groupUserConfig;
    this.guidePageContainer = guidePageContainer;
    this.hair = hair;
    this.hairTestEnable = hairTestEnable;
    this.layoutTitle = layoutTitle;
    this.listPurchases = listPurchases;
    this.muscle = muscle;
    this.muscleTestEnable = muscleTestEnable;
    this.opengl30Enable = opengl30Enable;
    this.promoteType0 = promoteType0;
    this.promoteType1 = promoteType1;
    this.promoteType2 = promoteType2;
    this.promoteType3 = promoteType3;
    this.promoteType4 = promoteType4;
    this.promoteTypeNormal = promoteTypeNormal;
    this.refine = refine;
    this.refineTestEnable = refineTestEnable;
    this.relight = relight;
    this.relightTestEnable = relightTestEnable;
    this.remove = remove;
    this.removeTestEnable = removeTestEnable;
    this.search = search;
    this.searchTestEnable = searchTestEnable;
    this.serverConfigDebug = serverConfigDebug;
    this.serverConfigRelease = serverConfigRelease;
    this.testModeDebug = testModeDebug;
    this.testModeNormal = testModeNormal;
    this.tvCloudPriority = tvCloudPriority;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvEmptyPurchaseToken = tvEmptyPurchaseToken;
    this.tvFirebaseRefreshInterval = tvFirebaseRefreshInterval;
    this.tvFreeTrialAbtestInfo = tvFreeTrialAbtestInfo;
    this.tvGooglePaymentFailure = tvGooglePaymentFailure;
    this.tvPromoteType = tvPromoteType;
    this.tvUserFromAd = tvUserFromAd;
    this.ultraHd = ultraHd;
    this.ultraHdTestEnable = ultraHdTestEnable;
    this.userConfigNormal = userConfigNormal;
    this.userConfigPro = userConfigPro;
    this.userFromAdSwitchButton = userFromAdSwitchButton;
  }

  /**
   * Returns the inflated root, which is the view a fragment hands back as its content. This is the
   * same instance as guidePageContainer.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached to anything. Layout params declared on
   * the root element of fragment_test are not applied until a parent adopts the view.
   */
  public static FragmentTestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_test and binds it in one step. If the layout lacks any required view, this
   * throws rather than returning, and the inflated view is left in place when attachToParent was
   * true.
   */
  public static FragmentTestBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false. It is added to the parent by hand
    // afterwards, so the returned root is the inflated view itself and not the parent. Passing the
    // parent still lets the inflater build layout params from it.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    // The parent must be non-null when attachToParent is true, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing view tree that must come from fragment_test or a layout with the same IDs.
   * The root must be a LinearLayout, and each found view must match its field's type. A type
   * mismatch throws ClassCastException and does not reach the missing-ID message below.
   */
  public static FragmentTestBinding bind(View rootView) {
    // Holds the ID of the lookup in progress. It is reassigned before every lookup, so when a
    // lookup breaks out of the block below, this still names the view that came back null, and the
    // message after the block can report it. Assign the ID before the lookup when adding a view,
    // or the error will name the previous view instead.
    int id;
    // Every required view is looked up in this labeled block. Any null result breaks out to the
    // throw below, and the normal path returns from inside the block, so code after the block runs
    // only on failure. Lookups run in field order and stop at the first miss, so only the first
    // missing view is reported.
    missingId: {
      id = R.ViewIds.aigc;
      FrameLayout aigc = (FrameLayout) b_2.a(id, rootView);
      // Any null lookup from here on takes the same path: break out of the block, leaving the
      // matching ID in the variable declared above.
      if (aigc == null) {
        break missingId;
      }

      id = R.ViewIds.aigc_test_enable;
      SwitchButton aigcTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (aigcTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.block_screen_capture;
      SwitchButton blockScreenCapture = (SwitchButton) b_2.a(id, rootView);
      if (blockScreenCapture == null) {
        break missingId;
      }

      id = R.ViewIds.btn_ad_debugger;
      AppCompatButton btnAdDebugger = (AppCompatButton) b_2.a(id, rootView);
      if (btnAdDebugger == null) {
        break missingId;
      }

      id = R.ViewIds.btn_reset_update_time;
      AppCompatButton btnResetUpdateTime = (AppCompatButton) b_2.a(id, rootView);
      if (btnResetUpdateTime == null) {
        break missingId;
      }

      id = R.ViewIds.cloud_amazon;
      RadioButton cloudAmazon = (RadioButton) b_2.a(id, rootView);
      if (cloudAmazon == null) {
        break missingId;
      }

      id = R.ViewIds.cloud_google;
      RadioButton cloudGoogle = (RadioButton) b_2.a(id, rootView);
      if (cloudGoogle == null) {
        break missingId;
      }

      id = R.ViewIds.cloud_google_amazon;
      RadioButton cloudGoogleAmazon = (RadioButton) b_2.a(id, rootView);
      if (cloudGoogleAmazon == null) {
        break missingId;
      }

      id = R.ViewIds.empty_purchase_token;
      SwitchButton emptyPurchaseToken = (SwitchButton) b_2.a(id, rootView);
      if (emptyPurchaseToken == null) {
        break missingId;
      }

      id = R.ViewIds.enable_body_auto_adjust;
      SwitchButton enableBodyAutoAdjust = (SwitchButton) b_2.a(id, rootView);
      if (enableBodyAutoAdjust == null) {
        break missingId;
      }

      id = R.ViewIds.enable_test_crash;
      SwitchButton enableTestCrash = (SwitchButton) b_2.a(id, rootView);
      if (enableTestCrash == null) {
        break missingId;
      }

      id = R.ViewIds.enable_whats_new;
      SwitchButton enableWhatsNew = (SwitchButton) b_2.a(id, rootView);
      if (enableWhatsNew == null) {
        break missingId;
      }

      id = R.ViewIds.enhance;
      FrameLayout enhance = (FrameLayout) b_2.a(id, rootView);
      if (enhance == null) {
        break missingId;
      }

      id = R.ViewIds.enhance_test_enable;
      SwitchButton enhanceTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (enhanceTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.expand;
      FrameLayout expand = (FrameLayout) b_2.a(id, rootView);
      if (expand == null) {
        break missingId;
      }

      id = R.ViewIds.expand_test_enable;
      SwitchButton expandTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (expandTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.fake_google_payment_switch_button;
      SwitchButton fakeGooglePaymentSwitchButton = (SwitchButton) b_2.a(id, rootView);
      if (fakeGooglePaymentSwitchButton == null) {
        break missingId;
      }

      id = R.ViewIds.firebase_refresh_interval_switch_button;
      SwitchButton firebaseRefreshIntervalSwitchButton = (SwitchButton) b_2.a(id, rootView);
      if (firebaseRefreshIntervalSwitchButton == null) {
        break missingId;
      }

      id = R.ViewIds.free_trial_abtest_route_switch_button;
      SwitchButton freeTrialAbtestRouteSwitchButton = (SwitchButton) b_2.a(id, rootView);
      if (freeTrialAbtestRouteSwitchButton == null) {
        break missingId;
      }

      id = R.ViewIds.group_cloud_priority;
      RadioGroup groupCloudPriority = (RadioGroup) b_2.a(id, rootView);
      if (groupCloudPriority == null) {
        break missingId;
      }

      id = R.ViewIds.group_promote_type;
      RadioGroup groupPromoteType = (RadioGroup) b_2.a(id, rootView);
      if (groupPromoteType == null) {
        break missingId;
      }

      id = R.ViewIds.group_server_config;
      RadioGroup groupServerConfig = (RadioGroup) b_2.a(id, rootView);
      if (groupServerConfig == null) {
        break missingId;
      }

      id = R.ViewIds.group_test_mode;
      RadioGroup groupTestMode = (RadioGroup) b_2.a(id, rootView);
      if (groupTestMode == null) {
        break missingId;
      }

      id = R.ViewIds.group_user_config;
      RadioGroup groupUserConfig = (RadioGroup) b_2.a(id, rootView);
      if (groupUserConfig == null) {
        break missingId;
      }

      // The root view doubles as the guide page container.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.ViewIds.hair;
      FrameLayout hair = (FrameLayout) b_2.a(id, rootView);
      if (hair == null) {
        break missingId;
      }

      id = R.ViewIds.hair_test_enable;
      SwitchButton hairTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (hairTestEnable == null) {
        break missingId;
      }

      // The toolbar is an included layout. Only its root is looked up here, and its own children
      // are checked inside LayoutToolbarBinding.bind.
      id = R.ViewIds.layout_title;
      View layoutTitle = b_2.a(id, rootView);
      if (layoutTitle == null) {
        break missingId;
      }
      // LayoutToolbarBinding.bind runs its own checks. A view missing inside the toolbar surfaces
      // from that call, not from the throw at the end of this method.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      id = R.ViewIds.list_purchases;
      RecyclerView listPurchases = (RecyclerView) b_2.a(id, rootView);
      if (listPurchases == null) {
        break missingId;
      }

      id = R.ViewIds.muscle;
      FrameLayout muscle = (FrameLayout) b_2.a(id, rootView);
      if (muscle == null) {
        break missingId;
      }

      id = R.ViewIds.muscle_test_enable;
      SwitchButton muscleTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (muscleTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.opengl_3_0_enable;
      SwitchButton opengl30Enable = (SwitchButton) b_2.a(id, rootView);
      if (opengl30Enable == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_0;
      RadioButton promoteType0 = (RadioButton) b_2.a(id, rootView);
      if (promoteType0 == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_1;
      RadioButton promoteType1 = (RadioButton) b_2.a(id, rootView);
      if (promoteType1 == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_2;
      RadioButton promoteType2 = (RadioButton) b_2.a(id, rootView);
      if (promoteType2 == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_3;
      RadioButton promoteType3 = (RadioButton) b_2.a(id, rootView);
      if (promoteType3 == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_4;
      RadioButton promoteType4 = (RadioButton) b_2.a(id, rootView);
      if (promoteType4 == null) {
        break missingId;
      }

      id = R.ViewIds.promote_type_normal;
      RadioButton promoteTypeNormal = (RadioButton) b_2.a(id, rootView);
      if (promoteTypeNormal == null) {
        break missingId;
      }

      id = R.ViewIds.refine;
      FrameLayout refine = (FrameLayout) b_2.a(id, rootView);
      if (refine == null) {
        break missingId;
      }

      id = R.ViewIds.refine_test_enable;
      SwitchButton refineTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (refineTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.relight;
      FrameLayout relight = (FrameLayout) b_2.a(id, rootView);
      if (relight == null) {
        break missingId;
      }

      id = R.ViewIds.relight_test_enable;
      SwitchButton relightTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (relightTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.remove;
      FrameLayout remove = (FrameLayout) b_2.a(id, rootView);
      if (remove == null) {
        break missingId;
      }

      id = R.ViewIds.remove_test_enable;
      SwitchButton removeTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (removeTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.search;
      FrameLayout search = (FrameLayout) b_2.a(id, rootView);
      if (search == null) {
        break missingId;
      }

      id = R.ViewIds.search_test_enable;
      SwitchButton searchTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (searchTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.server_config_debug;
      RadioButton serverConfigDebug = (RadioButton) b_2.a(id, rootView);
      if (serverConfigDebug == null) {
        break missingId;
      }

      id = R.ViewIds.server_config_release;
      RadioButton serverConfigRelease = (RadioButton) b_2.a(id, rootView);
      if (serverConfigRelease == null) {
        break missingId;
      }

      id = R.ViewIds.test_mode_debug;
      RadioButton testModeDebug = (RadioButton) b_2.a(id, rootView);
      if (testModeDebug == null) {
        break missingId;
      }

      id = R.ViewIds.test_mode_normal;
      RadioButton testModeNormal = (RadioButton) b_2.a(id, rootView);
      if (testModeNormal == null) {
        break missingId;
      }

      id = R.ViewIds.tv_cloud_priority;
      TextView tvCloudPriority = (TextView) b_2.a(id, rootView);
      if (tvCloudPriority == null) {
        break missingId;
      }

      id = R.ViewIds.tv_device_info;
      TextView tvDeviceInfo = (TextView) b_2.a(id, rootView);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_empty_purchase_token;
      TextView tvEmptyPurchaseToken = (TextView) b_2.a(id, rootView);
      if (tvEmptyPurchaseToken == null) {
        break missingId;
      }

      id = R.ViewIds.tv_firebase_refresh_interval;
      TextView tvFirebaseRefreshInterval = (TextView) b_2.a(id, rootView);
      if (tvFirebaseRefreshInterval == null) {
        break missingId;
      }

      id = R.ViewIds.tv_free_trial_abtest_info;
      TextView tvFreeTrialAbtestInfo = (TextView) b_2.a(id, rootView);
      if (tvFreeTrialAbtestInfo == null) {
        break missingId;
      }

      id = R.ViewIds.tv_google_payment_failure;
      TextView tvGooglePaymentFailure = (TextView) b_2.a(id, rootView);
      if (tvGooglePaymentFailure == null) {
        break missingId;
      }

      id = R.ViewIds.tv_promote_type;
      TextView tvPromoteType = (TextView) b_2.a(id, rootView);
      if (tvPromoteType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_user_from_ad;
      TextView tvUserFromAd = (TextView) b_2.a(id, rootView);
      if (tvUserFromAd == null) {
        break missingId;
      }

      id = R.ViewIds.ultra_hd;
      FrameLayout ultraHd = (FrameLayout) b_2.a(id, rootView);
      if (ultraHd == null) {
        break missingId;
      }

      id = R.ViewIds.ultra_hd_test_enable;
      SwitchButton ultraHdTestEnable = (SwitchButton) b_2.a(id, rootView);
      if (ultraHdTestEnable == null) {
        break missingId;
      }

      id = R.ViewIds.user_config_normal;
      RadioButton userConfigNormal = (RadioButton) b_2.a(id, rootView);
      if (userConfigNormal == null) {
        break missingId;
      }

      id = R.ViewIds.user_config_pro;
      RadioButton userConfigPro = (RadioButton) b_2.a(id, rootView);
      if (userConfigPro == null) {
        break missingId;
      }

      id = R.ViewIds.user_from_ad_switch_button;
      SwitchButton userFromAdSwitchButton = (SwitchButton) b_2.a(id, rootView);
      if (userFromAdSwitchButton == null) {
        break missingId;
      }

      // This is reached only if every lookup above returned non-null, so every field of the new
      // binding is set. The root is passed twice: as rootView and as guidePageContainer.
      return new FragmentTestBinding((LinearLayout) rootView, aigc, aigcTestEnable,
          blockScreenCapture, btnAdDebugger, btnResetUpdateTime, cloudAmazon, cloudGoogle,
          cloudGoogleAmazon, emptyPurchaseToken, enableBodyAutoAdjust, enableTestCrash,
          enableWhatsNew, enhance, enhanceTestEnable, expand, expandTestEnable,
          fakeGooglePaymentSwitchButton, firebaseRefreshIntervalSwitchButton,
          freeTrialAbtestRouteSwitchButton, groupCloudPriority, groupPromoteType,
          groupServerConfig, groupTestMode, groupUserConfig, guidePageContainer, hair,
          hairTestEnable, binding_layoutTitle, listPurchases, muscle, muscleTestEnable,
          opengl30Enable, promoteType0, promoteType1, promoteType2, promoteType3, promoteType4,
          promoteTypeNormal, refine, refineTestEnable, relight, relightTestEnable, remove,
          removeTestEnable, search, searchTestEnable, serverConfigDebug, serverConfigRelease,
          testModeDebug, testModeNormal, tvCloudPriority, tvDeviceInfo, tvEmptyPurchaseToken,
          tvFirebaseRefreshInterval, tvFreeTrialAbtestInfo, tvGooglePaymentFailure,
          tvPromoteType, tvUserFromAd, ultraHd, ultraHdTestEnable, userConfigNormal,
          userConfigPro, userFromAdSwitchButton);
    }
    // This runs only after a break, with the ID of the first view that came back null. If that ID
    // cannot be resolved to a name, getResourceName throws Resources.NotFoundException instead of
    // the exception below.
    String missingId = rootView.getResources().getResourceName(id);
    // The layout is missing a required view, so no binding is created. Callers get this exception
    // instead of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
