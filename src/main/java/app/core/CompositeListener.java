/*
 * Fans each event out, in list order, to a list that starts with one ConfigListener built from the
 * context and settings.
 */
package app.core;

import android.content.Context;

import androidx.emoji2.text.r_2;
import java.util.ArrayList;

public final class CompositeListener implements Listener {
   public final ArrayList listeners = new ArrayList<>();

   public CompositeListener(Context context, ListenerSettings settings) {
      this.listeners.add(new ConfigListener(context, settings));
   }

   @Override
   public void onEvent(r_2 event) {
      ArrayList listeners = this.listeners;
      // Size is read once, so a listener appended during dispatch is not called for the current
      // event.
      int size = listeners.size();
      int i = 0;
      while (i < size) {
         Object element = listeners.get(i);
         i++;
         ((Listener) element).onEvent(event);
      }
   }
}
