/*
 * Opens the privacy policy in a `WebViewFragment`, passing the page code and localized title as
 * arguments.
 */
package app.purchase.ui;

import android.os.Bundle;

import app.navigation.FragmentNavigator;
import midaza.bodyeditor.faceapp.R;

public final class PrivacyPolicyNavigator implements kotlin.jvm.functions.Function0 {
   public final ProFreeTrailFragment owner;

   public PrivacyPolicyNavigator(ProFreeTrailFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final Object invoke() {
      Bundle bundle = new Bundle();
      // Page code 0 selects this page; the terms-of-use navigator passes 1 to the same fragment.
      bundle.putInt("pageCode", 0);
      bundle.putString("pageTitle", owner.getString(R.string.about_item_privacy_policy));
      FragmentNavigator.navigate(
         this.owner,
          WebViewFragment.class, R.id.fragment_container,
              R.anim.slide_bottom_in,
              R.anim.slide_bottom_out,
              R.anim.slide_bottom_in,
              R.anim.slide_bottom_out,
          bundle,
              true,
              false);
      // Returns `Unit` to satisfy Kotlin's `Function0`; callers get no value.
      return kotlin.Unit.INSTANCE;
   }
}
