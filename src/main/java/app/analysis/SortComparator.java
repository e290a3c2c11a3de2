package app.analysis;

import java.util.Comparator;

import app.core.Comparison;

public final class SortComparator implements Comparator {
   public final int id;

   public SortComparator(int id) {
      this.id = id;
   }

   // Mode 0 orders int pairs by their difference; any other mode orders events by descending position.
   @Override
   public final int compare(Object n, Object n2) {
      switch (this.id) {
         default: {
            // The arguments are swapped so that larger positions sort first.
            return Comparison.compare(((Event)n2).position, ((Event)n).position);
         }
         case 0: {
            final int[] array = (int[])n;
            // For example, {5, 2} (difference 3) sorts before {4, 0} (difference 4).
            return Comparison.compare(array[0] - array[1], ((int[])n2)[0] - ((int[])n2)[1]);
         }
      }
   }
}
