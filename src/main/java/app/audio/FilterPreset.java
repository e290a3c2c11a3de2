/*
 * Holds one color filter's strength, its grayscale flag and the function that applies it.
 */
package app.audio;

import kotlin.jvm.functions.Function1;

public final class FilterPreset {
   public final boolean grayscale;
   public final double strength;
   public final Function1 filter;

   public FilterPreset(double strength, boolean grayscale, Function1 filter) {
      this.strength = strength;
      this.grayscale = grayscale;
      this.filter = filter;
   }
}
