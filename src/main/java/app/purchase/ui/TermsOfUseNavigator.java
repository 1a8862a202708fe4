/*
 * Opens the terms of use in a `WebViewFragment`, passing the page code and localized title as
 * arguments.
 */
package app.purchase.ui;

import android.os.Bundle;

import app.navigation.FragmentNavigator;
import midaza.bodyeditor.faceapp.R;

public final class TermsOfUseNavigator implements kotlin.jvm.functions.Function0 {
   public final ProFreeTrailFragment owner;

   public TermsOfUseNavigator(ProFreeTrailFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final Object invoke() {
      Bundle bundle = new Bundle();
      // Page code 1 selects the terms page, against 0 for the privacy policy.
      bundle.putInt("pageCode", 1);
      bundle.putString("pageTitle", owner.getString(R.string.about_item_terms_of_use));
      FragmentNavigator.navigate(
              this.owner,
              WebViewFragment.class,
              R.id.fragment_container,
              R.anim.slide_bottom_in,
              R.anim.slide_bottom_out,
              R.anim.slide_bottom_in,
              R.anim.slide_bottom_out,
              bundle,
              true,
              false);
      return kotlin.Unit.INSTANCE;
   }
}
