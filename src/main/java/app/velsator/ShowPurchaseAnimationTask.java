package app.velsator;

import android.view.View;
import com.airbnb.lottie.LottieAnimationView;
import com.alnolix.midaza.widget.PurchaseItemView;

public final class ShowPurchaseAnimationTask implements Runnable {
   public ShowPurchaseAnimationTask(PurchaseItemView purchaseItemView) {
      this.itemView = purchaseItemView;
   }

   @Override
   public final void run() {
      PurchaseItemView purchaseItemView = this.itemView;
      LottieAnimationView lottieAnimationView = purchaseItemView.recommendAnim;
      // Sets the recommend animation visible before f() is called on it.
      // recommendAnim must be non-null by the time this runs.
      lottieAnimationView.setVisibility(View.VISIBLE);
      lottieAnimationView.playAnimation();
   }

   public final PurchaseItemView itemView;

}
