/*
 * Fans one click out to a list of listeners. The constructor stores the instance as the view's
 * tag, where other code can find it and add listeners; it does not register itself as the view's
 * click listener.
 */
package app.image;

import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MultiClickListener implements View.OnClickListener {
   /**
    * A raw list, so every element must be a View.OnClickListener or onClick throws
    * ClassCastException. Copy-on-write lets listeners be added during dispatch.
    */
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

   public MultiClickListener(View view) {
      view.setTag(this);
   }

   // Dispatches to the registered listeners, last added first
   @Override
   public final void onClick(View view) {
      CopyOnWriteArrayList listeners = this.listeners;

      for(int i = listeners.size() - 1; i >= 0; --i) {
         ((View.OnClickListener)listeners.get(i)).onClick(view);
      }

   }
}
