/*
 * Immutable record of one named, time-stamped summary: a samples array, a boolean validity array,
 * event and segment lists, and peak, mean and variance values. Each getter returns the stored
 * value or reference itself, so arrays and lists are shared with the caller rather than copied.
 */
package app.analysis;

import java.util.List;

public final class Summary {
   public final double timestamp;
   public final String name;
   public final double[] samples;
   public final boolean[] valid;
   public final List events;
   public final double peak;
   public final double mean;
   public final double variance;
   public final List segments;

   /**
    * Stores the arguments as given; nothing is checked or derived here.
    */
   public Summary(double timestamp, String name, double[] samples, boolean[] valid, List events, double peak, double mean, double variance, List segments) {
      super();
      this.timestamp = timestamp;
      this.name = name;
      this.samples = samples;
      this.valid = valid;
      this.events = events;
      this.peak = peak;
      this.mean = mean;
      this.variance = variance;
      this.segments = segments;
   }

   public final double getVariance() {
      return this.variance;
   }

   public final double getMean() {
      return this.mean;
   }

   public final double[] getSamples() {
      return this.samples;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean[] getValid() {
      return this.valid;
   }

   public final double getPeak() {
      return this.peak;
   }

   public final List getSegments() {
      return this.segments;
   }

   public final List getEvents() {
      return this.events;
   }

   public final double getTimestamp() {
      return this.timestamp;
   }
}
