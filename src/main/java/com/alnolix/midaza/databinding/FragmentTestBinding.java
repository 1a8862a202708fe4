/*
 * Connects the test-screen layout R.layout.fragment_test to typed fields, so callers reach its
 * switches, radio buttons, text views, frame containers, purchase list and nested toolbar without
 * repeated lookups. Callers use one of the inflate overloads, which inflate the layout and hand
 * the root to bind, or they call bind directly on a view they already hold. bind looks up each
 * required child by resource id in a fixed order. It stops at the first id it cannot find and
 * throws with that id's resource name. Otherwise it passes every view to the private constructor,
 * and the resulting instance holds those references in final fields and exposes the root through
 * getRoot.
 */
package com.alnolix.midaza.databinding;

import androidx.viewbinding.ViewBindings;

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
 * Instances exist only through bind, which passes views it has already found to the private
 * constructor. The class keeps references and has no other state, so one instance matches exactly
 * one view tree.
 */
public final class FragmentTestBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot. bind casts its argument to this type, so binding a tree
   * whose root is another View type fails with ClassCastException at that cast.
   */
  private final LinearLayout rootView;

  /**
   * FrameLayout found by id under the root. Like the other public view fields it is final and set
   * once, so after re-inflating the layout a caller must take widgets from a new binding, not from
   * an old one.
   */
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

  /**
   * One of five RadioGroup fields. The RadioButton fields are looked up separately by their own
   * ids, so the binding itself does not tie a button to a group; any nesting comes from the
   * layout.
   */
  public final RadioGroup groupCloudPriority;

  public final RadioGroup groupPromoteType;

  public final RadioGroup groupServerConfig;

  public final RadioGroup groupTestMode;

  public final RadioGroup groupUserConfig;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both. Changing the
   * view through this field changes the view that getRoot returns.
   */
  public final LinearLayout guidePageContainer;

  public final FrameLayout hair;

  public final SwitchButton hairTestEnable;

  /**
   * Holds a nested binding rather than a View. bind finds the included view by R.id.layout_title
   * and passes it to LayoutToolbarBinding.bind.
   */
  public final LayoutToolbarBinding layoutTitle;

  /**
   * RecyclerView taken from the layout; the binding sets no adapter or layout manager on it.
   */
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
   * Private, so code outside the class obtains instances through bind. Arguments arrive in the
   * order bind collected them, and many share a type, so swapping two SwitchButton or RadioButton
   * arguments would still compile but wire the wrong widget to a field.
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
    // Plain assignments with no checks. That the View arguments are non-null rests on bind's
    // lookups, not on this constructor.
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
   * Returns the LinearLayout given to the constructor, which is the same view passed to bind or
   * produced by inflate.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload. It passes a null parent and false, so the root gets no layout params
   * from a parent and is not attached; the caller adds it where needed.
   */
  public static FragmentTestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the method calls parent.addView
   * on it. With attachToParent false, a null parent is accepted and only affects layout params.
   */
  public static FragmentTestBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted. With a non-null parent the
    // inflater still builds the root's layout params from it. Attaching by hand below keeps root
    // as the view handed to bind, whereas inflating with attachToRoot true would return the parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_test, parent, false);
    if (attachToParent) {
      // Adds root as the last child of parent, keeping the layout params built during inflation.
      parent.addView(root);
    }
    // Binding happens after any attach. If a required view is missing, the exception is thrown
    // after root has already been added to parent, and root stays attached.
    return bind(root);
  }

  /**
   * Works on a View whose tree contains every id listed below. It checks each id, builds the
   * nested toolbar binding and returns a new instance. It neither inflates nor attaches anything.
   */
  public static FragmentTestBinding bind(View rootView) {
    // Updated before every lookup. When a lookup fails, this variable still holds the id that
    // failed, so the code after the labeled block can name it.
    int id;
    // Labeled block used as a single exit. Each failed lookup breaks to the error path after the
    // block, while full success returns from inside it, so reaching the code after the block
    // always means some id was missing.
    missingId: {
      id = R.id.aigc;
      // ViewBindings.findChildViewById searches rootView's descendants and returns null when none
      // matches. A view that exists with this id but has another type fails at the cast with
      // ClassCastException instead of reaching the null check.
      FrameLayout aigc = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      // First of many checks, and their order decides what is reported. For example, if both aigc
      // and hair were absent, the exception would name aigc because it is looked up first.
      if (aigc == null) {
        break missingId;
      }

      id = R.id.aigc_test_enable;
      SwitchButton aigcTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (aigcTestEnable == null) {
        break missingId;
      }

      id = R.id.block_screen_capture;
      SwitchButton blockScreenCapture = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (blockScreenCapture == null) {
        break missingId;
      }

      id = R.id.btn_ad_debugger;
      AppCompatButton btnAdDebugger = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnAdDebugger == null) {
        break missingId;
      }

      id = R.id.btn_reset_update_time;
      AppCompatButton btnResetUpdateTime = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (btnResetUpdateTime == null) {
        break missingId;
      }

      id = R.id.cloud_amazon;
      RadioButton cloudAmazon = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (cloudAmazon == null) {
        break missingId;
      }

      id = R.id.cloud_google;
      RadioButton cloudGoogle = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (cloudGoogle == null) {
        break missingId;
      }

      id = R.id.cloud_google_amazon;
      RadioButton cloudGoogleAmazon = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (cloudGoogleAmazon == null) {
        break missingId;
      }

      id = R.id.empty_purchase_token;
      SwitchButton emptyPurchaseToken = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (emptyPurchaseToken == null) {
        break missingId;
      }

      id = R.id.enable_body_auto_adjust;
      SwitchButton enableBodyAutoAdjust = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (enableBodyAutoAdjust == null) {
        break missingId;
      }

      id = R.id.enable_test_crash;
      SwitchButton enableTestCrash = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (enableTestCrash == null) {
        break missingId;
      }

      id = R.id.enable_whats_new;
      SwitchButton enableWhatsNew = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (enableWhatsNew == null) {
        break missingId;
      }

      id = R.id.enhance;
      FrameLayout enhance = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (enhance == null) {
        break missingId;
      }

      id = R.id.enhance_test_enable;
      SwitchButton enhanceTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (enhanceTestEnable == null) {
        break missingId;
      }

      id = R.id.expand;
      FrameLayout expand = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.expand_test_enable;
      SwitchButton expandTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (expandTestEnable == null) {
        break missingId;
      }

      id = R.id.fake_google_payment_switch_button;
      SwitchButton fakeGooglePaymentSwitchButton = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (fakeGooglePaymentSwitchButton == null) {
        break missingId;
      }

      id = R.id.firebase_refresh_interval_switch_button;
      SwitchButton firebaseRefreshIntervalSwitchButton = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (firebaseRefreshIntervalSwitchButton == null) {
        break missingId;
      }

      id = R.id.free_trial_abtest_route_switch_button;
      SwitchButton freeTrialAbtestRouteSwitchButton = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (freeTrialAbtestRouteSwitchButton == null) {
        break missingId;
      }

      // The RadioGroups are required like every other view. A layout that lacks any one of them
      // makes bind throw even if the rest of the screen is complete.
      id = R.id.group_cloud_priority;
      RadioGroup groupCloudPriority = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (groupCloudPriority == null) {
        break missingId;
      }

      id = R.id.group_promote_type;
      RadioGroup groupPromoteType = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (groupPromoteType == null) {
        break missingId;
      }

      id = R.id.group_server_config;
      RadioGroup groupServerConfig = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (groupServerConfig == null) {
        break missingId;
      }

      id = R.id.group_test_mode;
      RadioGroup groupTestMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (groupTestMode == null) {
        break missingId;
      }

      id = R.id.group_user_config;
      RadioGroup groupUserConfig = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (groupUserConfig == null) {
        break missingId;
      }

      // The root view doubles as the guide page container.
      LinearLayout guidePageContainer = (LinearLayout) rootView;

      id = R.id.hair;
      FrameLayout hair = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (hair == null) {
        break missingId;
      }

      id = R.id.hair_test_enable;
      SwitchButton hairTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (hairTestEnable == null) {
        break missingId;
      }

      // The included layout is fetched as a plain View, with no cast, because it only needs to be
      // handed to LayoutToolbarBinding.bind.
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Builds the nested binding before the remaining lookups. If that call throws, bind stops
      // here and the later ids are never checked.
      LayoutToolbarBinding binding_layoutTitle = LayoutToolbarBinding.bind(layoutTitle);

      id = R.id.list_purchases;
      RecyclerView listPurchases = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (listPurchases == null) {
        break missingId;
      }

      id = R.id.muscle;
      FrameLayout muscle = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (muscle == null) {
        break missingId;
      }

      id = R.id.muscle_test_enable;
      SwitchButton muscleTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (muscleTestEnable == null) {
        break missingId;
      }

      // The resource id R.id.opengl_3_0_enable and the field opengl30Enable are spelled
      // differently. Renaming the layout id means editing this lookup, and renaming the field
      // means editing the constructor.
      id = R.id.opengl_3_0_enable;
      SwitchButton opengl30Enable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (opengl30Enable == null) {
        break missingId;
      }

      // The six promote-type buttons, 0 through 4 plus normal, are each required. bind checks only
      // that they exist, not which one is checked.
      id = R.id.promote_type_0;
      RadioButton promoteType0 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteType0 == null) {
        break missingId;
      }

      id = R.id.promote_type_1;
      RadioButton promoteType1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteType1 == null) {
        break missingId;
      }

      id = R.id.promote_type_2;
      RadioButton promoteType2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteType2 == null) {
        break missingId;
      }

      id = R.id.promote_type_3;
      RadioButton promoteType3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteType3 == null) {
        break missingId;
      }

      id = R.id.promote_type_4;
      RadioButton promoteType4 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteType4 == null) {
        break missingId;
      }

      id = R.id.promote_type_normal;
      RadioButton promoteTypeNormal = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (promoteTypeNormal == null) {
        break missingId;
      }

      id = R.id.refine;
      FrameLayout refine = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (refine == null) {
        break missingId;
      }

      id = R.id.refine_test_enable;
      SwitchButton refineTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (refineTestEnable == null) {
        break missingId;
      }

      id = R.id.relight;
      FrameLayout relight = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (relight == null) {
        break missingId;
      }

      id = R.id.relight_test_enable;
      SwitchButton relightTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (relightTestEnable == null) {
        break missingId;
      }

      id = R.id.remove;
      FrameLayout remove = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.remove_test_enable;
      SwitchButton removeTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (removeTestEnable == null) {
        break missingId;
      }

      id = R.id.search;
      FrameLayout search = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_test_enable;
      SwitchButton searchTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (searchTestEnable == null) {
        break missingId;
      }

      id = R.id.server_config_debug;
      RadioButton serverConfigDebug = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (serverConfigDebug == null) {
        break missingId;
      }

      id = R.id.server_config_release;
      RadioButton serverConfigRelease = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (serverConfigRelease == null) {
        break missingId;
      }

      id = R.id.test_mode_debug;
      RadioButton testModeDebug = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (testModeDebug == null) {
        break missingId;
      }

      id = R.id.test_mode_normal;
      RadioButton testModeNormal = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (testModeNormal == null) {
        break missingId;
      }

      // TextViews are fetched but given no text here; what they display is set by code that uses
      // the binding.
      id = R.id.tv_cloud_priority;
      TextView tvCloudPriority = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCloudPriority == null) {
        break missingId;
      }

      id = R.id.tv_device_info;
      TextView tvDeviceInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInfo == null) {
        break missingId;
      }

      id = R.id.tv_empty_purchase_token;
      TextView tvEmptyPurchaseToken = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyPurchaseToken == null) {
        break missingId;
      }

      id = R.id.tv_firebase_refresh_interval;
      TextView tvFirebaseRefreshInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFirebaseRefreshInterval == null) {
        break missingId;
      }

      id = R.id.tv_free_trial_abtest_info;
      TextView tvFreeTrialAbtestInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTrialAbtestInfo == null) {
        break missingId;
      }

      id = R.id.tv_google_payment_failure;
      TextView tvGooglePaymentFailure = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePaymentFailure == null) {
        break missingId;
      }

      id = R.id.tv_promote_type;
      TextView tvPromoteType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPromoteType == null) {
        break missingId;
      }

      id = R.id.tv_user_from_ad;
      TextView tvUserFromAd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserFromAd == null) {
        break missingId;
      }

      id = R.id.ultra_hd;
      FrameLayout ultraHd = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ultraHd == null) {
        break missingId;
      }

      id = R.id.ultra_hd_test_enable;
      SwitchButton ultraHdTestEnable = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (ultraHdTestEnable == null) {
        break missingId;
      }

      id = R.id.user_config_normal;
      RadioButton userConfigNormal = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (userConfigNormal == null) {
        break missingId;
      }

      id = R.id.user_config_pro;
      RadioButton userConfigPro = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (userConfigPro == null) {
        break missingId;
      }

      // Last lookup. Passing this check means every required id was found, and control reaches the
      // return inside the block.
      id = R.id.user_from_ad_switch_button;
      SwitchButton userFromAdSwitchButton = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
      if (userFromAdSwitchButton == null) {
        break missingId;
      }

      // Passes the views in constructor order. The cast root and guidePageContainer are one
      // object, and binding_layoutTitle takes the place of the raw included view.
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
    // Reached only after a break. getResourceName turns the int id into a "package:type/entry"
    // string, so a missing hair view yields a name ending in id/hair.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException with the resource name appended. The crash
    // message thus identifies the first missing view rather than surfacing later as an unexplained
    // null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
